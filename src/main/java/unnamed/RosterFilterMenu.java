/*
 * Builds the roster filter sections for a dropdown menu and hands them to the parent menu through
 * setItems. A load starts with loadFilters, and again on each refresh completion, because the menu
 * registers itself as its own refresh listener. For admin or teacher accounts, a course consultant
 * request runs first, and its answer decides whether a consultant section leads the list. The
 * fixed sex, schedule, create-date and sign-in sections then follow. Every section goes into the
 * shared checkedFilters list, which is cleared at the start of each load so sections don't pile up
 * across refreshes.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCourseConsultantModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterCheckedDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class RosterFilterMenu extends CheckedFilterMenu implements Completable {

    private Context context;
    private StudentRosterRepository rosterService = DataServiceManager.getInstance().getGroupMsgService();
    /**
     * Filled by addFilterSection, emptied by loadFilters, and passed whole to setItems.
     */
    private List<TXFilterCheckedDataModel> checkedFilters = new ArrayList<>();
    /**
     * Title and value arrays are paired by index; addFilterSection reads title k together with
     * value k, so each value array must be at least as long as its title array.
     */
    private String[] sexTitles = new String[2];
    private int[] sexValues = new int[2];
    private String[] scheduleTitles = new String[2];
    private int[] scheduleValues = new int[2];
    private String[] classHourHints = new String[2];
    private int[] classHourValues = new int[2];
    private String[] dateTitles;
    private int[] dateValues;
    private String [] createDateTitles;
    private int [] createDateValues;
    private String [] signInTitles;
    private int [] signInValues;
    public RosterFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.context = context;
        // Each refresh completion then calls onComplete, which reruns loadFilters.
        setOnRefreshListener(this);
        sexTitles[0] = this.context.getString(R.string.roster_main_list_filter_sex_man);
        sexTitles[1] = this.context.getString(R.string.roster_main_list_filter_sex_woman);
        sexValues[0] = 1; //1男
        sexValues[1] = 2; //2女
        scheduleTitles[0] = this.context.getString(R.string.roster_main_list_filter_isSchedule_no_tag);
        scheduleTitles[1] = this.context.getString(R.string.roster_main_list_filter_isSchedule_yes_tag);
        scheduleValues[0] = 2; //无排课
        scheduleValues[1] = 1; //有排课
        classHourHints[0] = this.context.getString(R.string.txc_roster_main_list_filter_classHour_min_hint);
        classHourHints[1] = this.context.getString(R.string.txc_roster_main_list_filter_classHour_max_hint);
        dateTitles = this.context.getResources().getStringArray(R.array.txc_roster_main_list_filter_date);
        dateValues = this.context.getResources().getIntArray(R.array.txc_roster_main_list_filter_date_value);
        // The create-date and sign-in options come from the same date resource arrays, so changing
        // those resources changes both option sets.
        createDateTitles = this.context.getResources().getStringArray(R.array.txc_roster_main_list_filter_date);
        createDateValues = this.context.getResources().getIntArray(R.array.txc_roster_main_list_filter_date_value);
        signInTitles = this.context.getResources().getStringArray(R.array.txc_roster_main_list_filter_date);
        signInValues = this.context.getResources().getIntArray(R.array.txc_roster_main_list_filter_date_value);
    }

    public void loadFilters() {
        checkedFilters.clear();
        // Only these roles get the consultant section, which needs a network request; other roles
        // go straight to the static sections.
        boolean enable = AccountManager.getInstance().isAdminRole() || AccountManager.getInstance().isTeacherRole();
        if (enable) {
            // The course consultant filter comes first, the static filters follow once it has loaded
            appendRequest(rosterService.getCourseConsultant(context, new ServiceCallback<TXCourseConsultantModel>() {
                @Override
                public void onSuccess(ApiError error, TXCourseConsultantModel model, Object extra) {
                    // A null or empty consultant list skips the consultant section; the static
                    // ones are still shown.
                    if (model != null && model.list != null && model.list.size() != 0) {
                        String cTitle = context.getString(R.string.txc_roster_main_list_filter_course_consultant_title);
                        // Both arrays are sized to the list and filled in order, e.g. consultants
                        // with ids 12 and 30 give cKey {12, 30} and their titles at the same
                        // indexes in cValue.
                        String[] cValue = new String[model.list.size()];
                        int[] cKey = new int[model.list.size()];
                        for (int k = 0; k < model.list.size(); k++) {
                            cValue[k] = model.list.get(k).getTitle();
                            // The long id is narrowed to int to fit the int key array that
                            // addFilterSection takes.
                            cKey[k] = (int) model.list.get(k).getId();
                        }
                        // This is added before addStaticFilters runs, so the consultant section is
                        // the first item in checkedFilters, with position id 1.
                        addFilterSection(cTitle, 4, cValue, cKey, 1);

                        addStaticFilters();
                    } else {
                        addStaticFilters();
                    }
                }

                @Override
                public void onError(RequestError error, Object extra) {
                    // On failure no section is added and setItems is not called; the error code
                    // and message go to loadList instead.
                    loadList((int)error.code, error.message);
                }
            }));
        } else {
            addStaticFilters();
        }
    }

    /**
     * Appends the four fixed sections with position ids 2, 3, 6 and 7, then publishes the whole
     * list, including any consultant section added before them. It must run last in each load,
     * because setItems sees only what checkedFilters holds at that moment.
     */
    private void addStaticFilters() {
        addFilterSection(context.getString(R.string
				.roster_main_list_filter_title_sex), 2, sexTitles, sexValues, 2);
        addFilterSection(context.getString(R.string
                .roster_main_list_filter_isSchedule_title), 2, scheduleTitles, scheduleValues, 3);
        addFilterSection(context.getString(R.string
                .roster_main_list_filter_createDate_title), 4, createDateTitles, createDateValues, 6);
        addFilterSection(context.getString(R.string
                .roster_main_list_filter_sign_in_title), 4, signInTitles, signInValues, 7);
        setItems(checkedFilters);
    }

    /**
     * Turns paired title and id arrays into one checked section. Each option is an anonymous model
     * that reads key[index], value[index] and index when asked, and the section wraps the options
     * with the span count and uses the position as its id. The arrays are read lazily, so value
     * must be at least as long as key, and neither array should change afterwards.
     */
    private void addFilterSection(String title, int spanCount, final String[] key, final int[] value, final int position) {
        final CheckedFilterMenu.GroupCell.GroupData dataModel = new CheckedFilterMenu.GroupCell.GroupData();
        dataModel.spanCount = spanCount;
        List<TXFilterDataModel> list = new ArrayList<>();
        for (int k = 0; k < key.length; k++) {
            // A final copy of k lets each anonymous option capture its own index.
            final int index = k;
            list.add(new TXFilterDataModel() {
                @Override
                public String getTitle() {
                    return key[index];
                }

                @Override
                public long getId() {
                    return value[index];
                }

                @Override
                public int getType() {
                    // An option's type is its index within the section, e.g. the second sex option
                    // reports 1.
                    return index;
                }
            });
        }
        dataModel.options = list;

        final String finalTitle = title;
        TXFilterCheckedDataModel checkModel = new TXFilterCheckedDataModel() {
            @Override
            public int getType() {
                // Sections built here report type 1, while RosterFilterHintItem reports 2.
                return 1;
            }

            @Override
            public String getTitle() {
                return finalTitle;
            }

            @Override
            public Object getData() {
                return dataModel;
            }

            @Override
            public long getId() {
                return position;
            }
        };
        checkedFilters.add(checkModel);
    }

    @Override
    public void onComplete() {
        loadFilters();
    }

}

/*
 * Builds the grouped options of a clue-list filter menu. loadFilters requests the consultation
 * sources from the data service. It turns them and several resource-backed title/value arrays into
 * option groups collected in checkedFilters, then hands that list to setItems. For the Underling
 * type, a consultant request runs only after the sources succeed, and it puts a consultant group
 * at the front before setItems. A generation counter ties each reply to the loadFilters call that
 * started it, so a reload from setClueType, onComplete or a direct call discards replies from
 * earlier loads.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCConsultSourceListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCourseConsultantModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterCheckedDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class ClueFilterMenu extends CheckedFilterMenu implements Completable {

    private Context context;

    /**
     * Stays null until setClueType is first called; a load that runs while it is null adds only
     * the sex and source groups.
     */
    private TXCrmModelConst.ClueType clueType;

    /**
     * Each title array pairs with the value array below it by index, and addSelectFilter reads
     * both with the same index, so a value array must be at least as long as its titles.
     */
    private String[] sexTitles;
    private int[] sexValues;

    private String[] intentionTitles;
    private int[] intentionValues;

    private String[] followStateTitles;
    private int[] followStateValues;

    private String[] lastFollowTitles;
    private int[] lastFollowValues;

    /**
     * Holds the min hint at index 0 and the max hint at index 1, the two slots addHintsFilter
     * reads.
     */
    private String[] leftFollowHints = new String[2];
    private int[] leftFollowValues = new int[2];

    private CrmConsultService dataRepo = DataServiceManager.getInstance().getTodoService();

    /**
     * Filled by addSelectFilter and addHintsFilter, emptied at the start of every loadFilters, and
     * passed as a whole to setItems.
     */
    private List<TXFilterCheckedDataModel> checkedFilters = new ArrayList<>();

    // Incremented by each loadFilters call; replies from an earlier call are ignored.
    private int loadGeneration;

    public ClueFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.context = context;

        // Registers this menu as its own refresh listener, so a refresh reaches onComplete and
        // reruns loadFilters.
        setOnRefreshListener(this);

        sexTitles = context.getResources().getStringArray(R.array.txc_consult_sex);
        sexValues = context.getResources().getIntArray(R.array.txc_consult_sex_value);

        intentionTitles = context.getResources().getStringArray(R.array.txc_consult_intention_level);
        intentionValues = context.getResources().getIntArray(R.array.txc_consult_intention_level_value);

        followStateTitles = context.getResources().getStringArray(R.array.txc_consult_follow_state);
        followStateValues = context.getResources().getIntArray(R.array.txc_consult_follow_state_value);

        lastFollowTitles = context.getResources().getStringArray(R.array.txc_consult_last_follow_time);
        lastFollowValues = context.getResources().getIntArray(R.array.txc_consult_last_follow_time_value);

        leftFollowHints[0] = context.getString(R.string.txc_consult_list_filter_left_follow_time_hints_min);
        leftFollowHints[1] = context.getString(R.string.txc_consult_list_filter_left_follow_time_hints_max);
    }

    /**
     * The groups depend on the clue type, so they are loaded when the type is first set or
     * changes.
     */
    public void setClueType(TXCrmModelConst.ClueType clueType) {
        // Enum values compare by identity, so setting the same type again skips the reload.
        if (this.clueType != clueType) {
            this.clueType = clueType;
            loadFilters();
        }
    }

    public void loadFilters() {
        // Cleared before the request is sent, so groups from the previous load are not appended
        // twice when the reply builds them again.
        checkedFilters.clear();
        final int generation = ++loadGeneration;

        TXDataService.ModelCallback<TXCConsultSourceListDataModel> callback = new TXDataService.ModelCallback<TXCConsultSourceListDataModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXCConsultSourceListDataModel data, Object loadMark) {
                // A newer loadFilters has started since this request, so this reply is dropped.
                if (generation != loadGeneration) {
                    return;
                }
                if (apiError.code == 0) {
                    // With no sources the menu gets no groups at all, not even the sex group,
                    // because setItems receives null.
                    if (data == null || data.list == null || data.list.size() == 0) {
                        setItems((List) null);
                        return;
                    }

                    String sourceTitle = context.getString(R.string.txc_consult_list_filter_title_clue_source);

                    // The source titles and ids are copied into parallel arrays; each id is
                    // narrowed to int to fit the int value array used by addSelectFilter.
                    String[] sourceTitles = new String[data.list.size()];
                    int[] sourceValues = new int[data.list.size()];

                    for (int i = 0; i < data.list.size(); i++) {
                        sourceTitles[i] = data.list.get(i).getTitle();
                        sourceValues[i] = (int) data.list.get(i).getId();
                    }

                    // The first int is the group's span count and the last is the group id. For
                    // Underling the final order is consultant (1), sex (2), source (3), intention
                    // (4), follow state (5), last follow (6), left follow (7).
                    addSelectFilter(context.getString(R.string.txc_consult_list_filter_title_sex), 2, sexTitles, sexValues, 2, false);
                    addSelectFilter(sourceTitle, 3, sourceTitles, sourceValues, 3, false);

                    // Only Mime and Underling get the intention, follow-state, last-follow and
                    // left-follow groups; any other type, or null, ends with sex and source.
                    if (clueType == TXCrmModelConst.ClueType.Mime || clueType == TXCrmModelConst.ClueType.Underling) {
                        addSelectFilter(context.getString(R.string.txc_consult_list_filter_title_intention_level), 3, intentionTitles, intentionValues, 4, false);
                        addSelectFilter(context.getString(R.string.txc_consult_list_filter_title_follow_state), 3, followStateTitles, followStateValues, 5, false);
                        addSelectFilter(context.getString(R.string.txc_consult_list_filter_title_last_follow_time), 4, lastFollowTitles, lastFollowValues, 6, false);
                        addHintsFilter(context.getString(R.string.txc_consult_list_filter_title_left_follow_time), leftFollowHints, lastFollowValues, 7);
                    }

                    // For Underling, nothing is shown until the consultant request also succeeds,
                    // because setItems is called from that reply.
                    if (clueType == TXCrmModelConst.ClueType.Underling) {
                        loadConsultants();
                    } else {
                        setItems(checkedFilters);
                    }
                } else {
                    // A non-zero code shows no groups; the code and message go to loadList.
                    loadList(apiError.code, apiError.message);
                }
            }
        };

        appendRequest(dataRepo.loadConsultSources(context, -1, 0, callback, null));
    }

    /**
     * Reuses the current generation without incrementing it, so its reply is accepted only if no
     * loadFilters call has started since the sources reply.
     */
    private void loadConsultants() {
        final int generation = loadGeneration;
        TXDataService.ModelCallback<TXCourseConsultantModel> callback = new TXDataService.ModelCallback<TXCourseConsultantModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXCourseConsultantModel data, Object loadMark) {
                if (generation != loadGeneration) {
                    return;
                }
                if (apiError.code == 0) {
                    // An empty consultant list also drops the source-based groups already built,
                    // because setItems receives null instead of checkedFilters.
                    if (data == null || data.list == null || data.list.size() == 0) {
                        setItems((List) null);
                        return;
                    }

                    String consultantTitle = context.getString(R.string.txc_consult_list_filter_title_course_consultant);

                    String[] consultantTitles = new String[data.list.size()];
                    int[] consultantValues = new int[data.list.size()];
                    for (int i = 0; i < data.list.size(); i++) {
                        consultantTitles[i] = data.list.get(i).getTitle();
                        consultantValues[i] = (int) data.list.get(i).getId();
                    }

                    // Passing true inserts this group at index 0, so the consultant group is first
                    // even though it is added last.
                    addSelectFilter(consultantTitle, 4, consultantTitles, consultantValues, 1, true);
                    setItems(checkedFilters);
                } else {
                    loadList(apiError.code, apiError.message);
                }
            }
        };

        appendRequest(dataRepo.loadCourseConsultants(context, 4, -1L, callback, null));
    }

    /**
     * Wraps the parallel titles and ids arrays as option models inside a GroupData with the given
     * span count, then adds a group model of type 1 to checkedFilters. Each option reads the
     * arrays by its index when asked, and reports that index as its type. For example, the option
     * at index 1 reports titles[1], ids[1] and type 1. The group reports position as its id.
     */
    private void addSelectFilter(String title, int spanCount, final String[] titles, final int[] ids, final int position, boolean first) {
        GroupCell.GroupData groupData = new GroupCell.GroupData();
        groupData.spanCount = spanCount;

        List<TXFilterDataModel> filterDataList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;

            TXFilterDataModel filterDataModel = new TXFilterDataModel() {
                @Override
                public String getTitle() {
                    return titles[index];
                }

                @Override
                public long getId() {
                    return (long) ids[index];
                }

                @Override
                public int getType() {
                    return index;
                }
            };

            filterDataList.add(filterDataModel);
        }

        groupData.options = filterDataList;

        final String finalTitle = title;
        final GroupCell.GroupData data = groupData;
        TXFilterCheckedDataModel checkedDataModel = new TXFilterCheckedDataModel() {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public String getTitle() {
                return finalTitle;
            }

            @Override
            public Object getData() {
                return data;
            }

            @Override
            public long getId() {
                return position;
            }
        };

        // A true first flag makes this group lead the list; otherwise groups keep the order of the
        // calls.
        if (first) {
            checkedFilters.add(0, checkedDataModel);
        } else {
            checkedFilters.add(checkedDataModel);
        }
    }

    /**
     * Adds a type 2 group whose data is an IntervalHint with titles[0] as the min hint and
     * titles[1] as the max hint, so titles needs at least two entries.
     */
    private void addHintsFilter(String title, String[] titles, int[] ids, final int position) {

        IntervalHint hintData = new IntervalHint();
        IntervalValue valueData = new IntervalValue();

        hintData.minHint = titles[0];
        hintData.maxHint = titles[1];

        valueData.minValue = String.valueOf(ids[0]);
        valueData.maxValue = String.valueOf(ids[1]);

        final String finalTitle = title;
        final IntervalHint hintDataModel = hintData;

        TXFilterCheckedDataModel checkedDataModel = new TXFilterCheckedDataModel() {
            @Override
            public int getType() {
                return 2;
            }

            @Override
            public String getTitle() {
                return finalTitle;
            }

            @Override
            public Object getData() {
                return hintDataModel;
            }

            @Override
            public long getId() {
                return position;
            }
        };
        checkedFilters.add(checkedDataModel);
    }

    /**
     * A refresh reloads every group from scratch and starts a new generation.
     */
    @Override
    public void onComplete() {
        loadFilters();
    }
}

/*
 * Shows a workmate picker. It loads the workmate list for a source and consulter through the
 * consult service, inserts initial-letter group titles, and hands the flat list to the base list
 * view, which builds title or workmate cells. In mode 2, checking or unchecking a row updates
 * chosenList and a strip of removable name chips, and the confirm button returns chosenList as
 * JSON to the caller. In mode 1 the bottom bar is hidden and onClick returns nothing. Callers
 * launch it through the static start methods, whose extras onCreate reads.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWorkmateListDataModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.GroupTitleItem;
import unnamed.JsonUtils;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;
import unnamed.WorkmateItem;

/**
 * Description  选择同事page
 */

public class TXWorkmateActivity extends BaseListActivity3 implements View.OnClickListener,
        WorkmateItem.WorkmateSelectionListener {

    /**
     * 1 or 2, from the "mode" extra; 2 enables the chip bar and confirm button, and onCreateCell
     * passes whether this is 1 to each WorkmateItem.
     */
    private int mode = 1;
    private int source;
    private long consulterId;
    private boolean hasDefault;
    private HorizontalScrollView scrollView;
    private LinearLayout chipLayout;
    private TextView saveButton;
    /**
     * Workmates selected so far, seeded from the "chooseIdList" extra, matched by cascadeId on
     * removal and returned as JSON on confirm.
     */
    private ArrayList<TXWorkmateListDataModel.Data> chosenList = new ArrayList<>();

    private CrmConsultService workmateService = DataServiceManager.getInstance().getTodoService();

    private String currentInitial = "";             // 当前处理的数据单元的汉语拼音开头字母

    public void onItemBound(TXGroupDataModel model) {
    }

    protected int getListViewId() {
        return R.id.tx_workmate_list;
    };

    public int getItemViewType(@Nullable  Object item) {
        return getCellViewType((TXGroupDataModel)item);
    };
    public void onLoadMore(Object item) { onItemBound((TXGroupDataModel) item);}

    /**
     * Type 1 marks a group title row and 2 a workmate row, and onCreateCell relies on these same
     * numbers.
     */
    public int getCellViewType(@Nullable TXGroupDataModel model){
        return model.isGroupTitle ? 1 : 2;
    }

    public Cell<TXGroupDataModel> onCreateCell(int type) {
        return type == 1 ? new GroupTitleItem()
                : new WorkmateItem(this, this, mode == 1);
    }

    public static void start(Activity context,
                             TXCrmModelConst.AccountSource source,
                             long consulterId,
                             int requestCode) {
        // Single mode passes no preselected list, so onCreate starts with an empty chosenList.
        Intent starter = new Intent(context, TXWorkmateActivity.class);
        starter.putExtra("mode", 1);
        starter.putExtra("source", source.getValue());
        starter.putExtra("consulterId", consulterId);
        context.startActivityForResult(starter, requestCode);
    }

    public static void startWithList(Activity context,
                             TXCrmModelConst.AccountSource source,
                             long consulterId,
                             ArrayList<TXWorkmateListDataModel.Data> chooseList,
                             int requestCode) {
        // Multi-select without hasDefault, so confirming with nothing chosen shows the
        // empty-selection tip.
        startForMultiSelect(context, source, consulterId, chooseList, false, requestCode);
    }

    public static void startForMultiSelect(Activity context,
                                           TXCrmModelConst.AccountSource source,
                                           long consulterId,
                                           List<TXWorkmateListDataModel.Data> chooseList,
                                           boolean hasDefault,
                                           int requestCode) {
        Intent starter = new Intent(context, TXWorkmateActivity.class);
        starter.putExtra("mode", 2);
        starter.putExtra("source", source.getValue());
        starter.putExtra("consulterId", consulterId);
        // A null list becomes an empty string, which onCreate treats as no preselection.
        String chooseIdList = chooseList == null ? "" : new Gson().toJson(chooseList);
        starter.putExtra("chooseIdList", chooseIdList);
        starter.putExtra("isHasDefault", hasDefault);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.tx_activity_workmate);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so mode and the other fields already hold the
        // caller's values when base-class setup runs. Missing extras default to mode 1, source 1
        // and consulterId 1.
        mode = getIntent().getIntExtra("mode", 1);
        source = getIntent().getIntExtra("source", 1);
        consulterId = getIntent().getLongExtra("consulterId", 1);
        String chooseIdList = getIntent().getStringExtra("chooseIdList");
        hasDefault = getIntent().getBooleanExtra("isHasDefault", false);
        super.onCreate(savedInstanceState);

        scrollView = (HorizontalScrollView) findViewById(R.id.txc_workmate_show_hsv);
        chipLayout = (LinearLayout) findViewById(R.id.txc_workmate_show_layout);
        saveButton = (TextView) findViewById(R.id.txc_workmate_save);
        saveButton.setOnClickListener(this);
        saveButton.setText(getString(R.string.tx_confirm));
        if (mode == 1) {
            findViewById(R.id.txc_workmate_bottom).setVisibility(View.GONE);
        }

        // Preselected workmates are parsed back from JSON and each gets a chip. A parse that
        // yields null falls back to an empty list, so later add and remove calls still have a list
        // to work on.
        if (!TextUtils.isEmpty(chooseIdList)) {
            Type groupType = new TypeToken<ArrayList<TXWorkmateListDataModel.Data>>() {
            }.getType();
            chosenList = new Gson().fromJson(chooseIdList, groupType);
            if (chosenList == null) {
                chosenList = new ArrayList<>();
            }
            for (TXWorkmateListDataModel.Data data : chosenList) {
                addChip(data);
            }

        }
        setPageTitle(getString(R.string.txc_workmate_title));
        startRefresh();
    }

    public void onRefresh() {
        loadWorkmates();
    }

    private void loadWorkmates() {
        workmateService.loadWorkmateList(this, source, consulterId, new ServiceCallback<TXWorkmateListDataModel>() {
            @Override
            public void onSuccess(ApiResult response, TXWorkmateListDataModel data, Object bindData) {
                // groupByInitial turns the flat response list into title rows plus workmate rows
                // before the list view receives it.
                listView.setAllData(groupByInitial(data.list));
            }

            @Override
            public void onError(ApiError error, Object bindData) {
                listView.showError(TXWorkmateActivity.this, error.code, error.message);
            }
        }, null);
    }

    @Override
    public ArrayList<TXWorkmateListDataModel.Data> getCheckedWorkmates() {
        // Returns the live list rather than a copy, so any cell holding it sees later adds and
        // removals.
        return chosenList;
    }

    @Override
    public void onWorkmateChecked(TXWorkmateListDataModel.Data data) {
        chosenList.add(data);
        addChip(data);
    }

    @Override
    public void onWorkmateUnchecked(TXWorkmateListDataModel.Data data) {
        // Unchecking removes the chip first and then the list entry, both matched by cascadeId.
        removeChip(data);
        removeFromList(data);
    }

    @Override
    public boolean isSelfLocked() {
        return hasDefault;
    }

    public void removeFromList(TXWorkmateListDataModel.Data data) {
        if (chosenList != null) {
            // Removes only the first entry whose cascadeId matches, then stops.
            for (int i = 0; i < chosenList.size(); i++) {
                if (data.cascadeId == chosenList.get(i).cascadeId) {
                    chosenList.remove(i);
                    break;
                }
            }
        }
    }

    public void addChip(final TXWorkmateListDataModel.Data data) {
        if (data == null || TextUtils.isEmpty(data.name)) {
            return;
        }
        // Names over 8 characters are cut, so a 10-character name shows its first 8 characters
        // followed by "...".
        String showName = data.name.length() > 8 ? data.name.substring(0, 8) + "..." : data.name;
        View view = getLayoutInflater().inflate(R.layout.txc_choose_text, null);
        TextView name = (TextView) view.findViewById(R.id.txc_show_text);
        name.setText(showName);
        // The tag carries cascadeId so removeChip can find this chip later.
        view.setTag(data.cascadeId);
        chipLayout.addView(view);
        // The scroll is posted so it runs after the new chip has been laid out, which keeps the
        // newest chip in view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChip(data);
                removeFromList(data);
                // Tapping a chip drops that selection, and the refresh lets the list rows redraw
                // their checked state.
                listView.notifyDataChanged();
            }
        });
        // The label shows the chip count, so three chips fill the format with 3.
        saveButton.setText(String.format(getString(R.string.txc_workmate_yes), chipLayout.getChildCount()));
    }

    public void removeChip(TXWorkmateListDataModel.Data data) {
        if (data != null) {
            for (int i = 0; i < chipLayout.getChildCount(); i++) {
                // Matches on the tag set in addChip, and only the first matching chip is removed.
                if ((long) chipLayout.getChildAt(i).getTag() == data.cascadeId) {
                    chipLayout.removeViewAt(i);
                    break;
                }
            }
            // With no chips left, the label goes back to the plain confirm text.
            if (chipLayout.getChildCount() > 0) {
                saveButton.setText(String.format(getString(R.string.txc_workmate_yes), chipLayout.getChildCount()));
            } else {
                saveButton.setText(getString(R.string.tx_confirm));
            }
        }
    }

    public void onClick(View view) {
        // Only mode 2 returns a result. An empty selection is refused unless hasDefault is set,
        // and in that case an empty JSON list is returned.
        if (mode == 2) {
            if (chosenList.isEmpty() && !hasDefault) {
                ToastHelper.showResId(TXWorkmateActivity.this, R.string.txc_workmate_save_tip_empty);
            } else {
                Intent intent = new Intent();
                intent.putExtra("chooseId", JsonUtils.toJson(chosenList));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Walks the list in its given order and inserts a title item each time the normalized initial
     * changes, ignoring case. Null initials count as "" and non-letter initials as "#". For
     * example, initials A, a, b, 3 give title A with two items, then title b with one item, then
     * title # with one item. Because currentInitial is reset to "", leading items with a null
     * initial get no title.
     */
    public ArrayList<TXGroupDataModel> groupByInitial (List<? extends TXGroupDataModel> list) {

        ArrayList<TXGroupDataModel> grouprstlist = new ArrayList<>();
        currentInitial = "";

        // 按首字母分组，首字母变化时先插入一个分组标题项
        for (TXGroupDataModel dataModel : list) {

            // groupTitle becomes "" for a null initial and "#" for a non-letter one, while items
            // with letter initials keep whatever groupTitle they already had.
            if (dataModel.getInitial()==null){

                dataModel.groupTitle = "";

            }   else{
                if (!isAlphabetic(dataModel.getInitial())){
                    dataModel.groupTitle = "#";
                }
            }

            String initial = dataModel.getInitial();
            if (initial == null) {
                initial = "";
            } else if (!isAlphabetic(initial)) {
                initial = "#";
            }

            if (!initial.equalsIgnoreCase(currentInitial)) {

                // Title rows are anonymous models whose getInitial returns null.
                TXGroupDataModel gt = new TXGroupDataModel() {
                    @Override
                    public String getInitial() {
                        return null;
                    }
                };

                gt.isGroupTitle = true;
                gt.groupTitle = initial;
                grouprstlist.add(gt);
                dataModel.isGroupTitle = false;
                // isFirst flags the first workmate under each new title.
                dataModel.isFirst = true;
                grouprstlist.add(dataModel);
                currentInitial = initial;
            } else {
                dataModel.isGroupTitle = false;
                grouprstlist.add(dataModel);

            }
        }

        return grouprstlist;
    }

    /**
     * True only when the whole string is one or more ASCII letters, so "" and "中" both give false
     * and an empty initial is grouped under "#".
     */
    public boolean isAlphabetic(String s) {
        Pattern pat = Pattern.compile("[a-zA-Z]+");
        Matcher mc = pat.matcher(s);
        return mc.matches();
    }

}

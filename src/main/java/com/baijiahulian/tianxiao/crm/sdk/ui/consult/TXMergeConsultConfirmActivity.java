/*
 * Shows two consult records side by side so the user can pick which one is kept when they are
 * merged, then submits the merge. onCreate reads two ids from the intent and loads the first
 * record's clue info; only after it arrives does it load the second. compareCustomFields then
 * matches the fields by key, and each type-specific compare method adds a row to both cards where
 * the two non-empty values differ, setting nameDiffers or otherFieldsDiffer. updateCardVisibility
 * reads those flags to hide both cards or to prepend a name row. submitMerge turns the checkbox
 * choice into source and destination ids and posts a FinishEvent on success.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode;
import com.baijiahulian.tianxiao.crm.sdk.model.TXMergeConsultInfoModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.FinishEvent;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

/**
 * 合并咨询
 */
public class TXMergeConsultConfirmActivity extends BaseActivity {

    private LinearLayout card1Root;
    private LinearLayout card2Root;
    private CheckBox card1CheckBox;
    private CheckBox card2CheckBox;
    private LinearLayout card1Container;
    private LinearLayout card2Container;
    /**
     * Read from the intent extras "id1" and "id2", and 0 when an extra is absent.
     */
    private long firstId;
    private long secondId;
    /**
     * Filled in by submitMerge just before the request: the checked card's id becomes
     * destConsulter and the other id becomes sourceConsulter.
     */
    private TXMergeConsultInfoModel mergeInfo = new TXMergeConsultInfoModel();//合并信息
    /**
     * Replaced by the models the two load callbacks receive, so the compare methods run on server
     * data rather than on these initial instances.
     */
    private TXClueInfoDataModel firstClue = new TXClueInfoDataModel();
    private TXClueInfoDataModel secondClue = new TXClueInfoDataModel();
    /**
     * Set only by the compare methods, and only when a row is added. nameDiffers is set by the
     * "name" text field and otherFieldsDiffer by every other type; updateCardVisibility decides
     * the card layout from the pair.
     */
    private boolean nameDiffers = false;
    private boolean otherFieldsDiffer = false;
    /**
     * Captured only when the "name" values match or one side is empty, so updateCardVisibility can
     * still label each card with its name when only other fields differ.
     */
    private TXCustomFieldMode.Field nameFieldFirst;
    private TXCustomFieldMode.Field nameFieldSecond;
    /**
     * Turn the millisecond timestamps of Date and DateTime fields into row text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private CrmConsultService crmService = DataServiceManager.getInstance().getTodoService();

    /**
     * Only the two ids go into the intent; the name argument is not passed on.
     */
    public static void start(Context context, long id1, long id2, String name) {
        Intent intent = new Intent(context, TXMergeConsultConfirmActivity.class);
        intent.putExtra("id1", id1);
        intent.putExtra("id2", id2);
        context.startActivity(intent);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_merge_confirm);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButton(getString(R.string.txc_merge_consult_done), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitMerge();
            }
        });
        firstId = getIntent().getLongExtra("id1", 0);
        secondId = getIntent().getLongExtra("id2", 0);
        setTitleText(getString(R.string.txc_merge_consult_title_text));
        card1Root = ((LinearLayout) findViewById(R.id.merge_confirm_card1_root_layout));
        card2Root = ((LinearLayout) findViewById(R.id.merge_confirm_card2_root_layout));
        card1CheckBox = ((CheckBox) findViewById(R.id.merge_confirm_card1_checkBox));
        card2CheckBox = ((CheckBox) findViewById(R.id.merge_confirm_card2_checkBox));
        card1Container = ((LinearLayout) findViewById(R.id.merge_confirm_card1_layout));
        card2Container = ((LinearLayout) findViewById(R.id.merge_confirm_card2_layout));
        // The two listeners make the checkboxes behave like a radio pair: checking one unchecks
        // the other, while unchecking one leaves both clear, which submitMerge rejects.
        card1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) card2CheckBox.setChecked(false);
            }
        });
        card2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) card1CheckBox.setChecked(false);
            }
        });
        // Card 1 starts selected, so by default the first record is the merge destination.
        card1CheckBox.setChecked(true);

        // One loading dialog covers both requests. The second load starts only inside the first
        // success callback, so compareCustomFields always sees both models set.
        LoadingDialog.show(this, getString(R.string.add_consult_progress_title));
        crmService.loadClueInfo(this, firstId, new ServiceCallback<TXClueInfoDataModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXClueInfoDataModel clueInfoDataModel, Object o) {
                // Each callback does its work only while isActive() returns true.
                if (isActive()) {
                    firstClue = clueInfoDataModel;
                    crmService.loadClueInfo(this, secondId, new ServiceCallback<TXClueInfoDataModel>() {
                        @Override
                        public void onSuccess(ApiResult apiResult2, TXClueInfoDataModel clueInfoDataModel2, Object o) {
                            if (isActive()) {
                                LoadingDialog.dismiss();
                                secondClue = clueInfoDataModel2;
                                compareCustomFields();
                            }
                        }

                        @Override
                        public void onError(ApiError apiError2, Object o) {
                            if (isActive()) {
                                LoadingDialog.dismiss();
                                ToastHelper.showText(TXMergeConsultConfirmActivity.this, apiError2.message);
                                finish();
                            }
                        }
                    }, null);
                }
            }

            @Override
            public void onError(ApiError apiError, Object o) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXMergeConsultConfirmActivity.this, apiError.message);
                    finish();
                }
            }
        }, null);
    }

    /**
     * When the cards are shown, exactly one checkbox must be checked; otherwise a tip is shown and
     * nothing is sent. For example, with card 2 checked and ids 5 and 9, source is 5 and dest is
     * 9. When updateCardVisibility has hidden the cards, there is no choice to read and the first
     * id is the destination.
     */
    private void submitMerge() {
        if (card1Root.getVisibility() == View.VISIBLE || card1Root.getVisibility() == View.VISIBLE) {
            if (card1CheckBox.isChecked() && card2CheckBox.isChecked()) {
                ToastHelper.showText(TXMergeConsultConfirmActivity.this, getString(R.string.txc_merge_single_choice_tip));
                return;
            }
            if (!card1CheckBox.isChecked() && !card2CheckBox.isChecked()) {
                ToastHelper.showText(TXMergeConsultConfirmActivity.this, getString(R.string.txc_merge_single_choice_tip));
                return;
            }
            if (card1CheckBox.isChecked()) {
                mergeInfo.sourceConsulter = secondId;
                mergeInfo.destConsulter = firstId;
            } else {
                mergeInfo.sourceConsulter = firstId;
                mergeInfo.destConsulter = secondId;
            }
        } else {
            mergeInfo.sourceConsulter = secondId;
            mergeInfo.destConsulter = firstId;
        }
        // The dialog is dismissed in both callbacks, each guarded by isActive.
        LoadingDialog.show(this, getString(R.string.add_consult_progress_title));
        crmService.mergeConsult(this, mergeInfo, new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXBooleanDataModel rsp, Object data) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // On success the screen closes, a success tip is shown, and a FinishEvent is
                    // posted through EventUtils.
                    finish();
                    ToastHelper.showText(TXMergeConsultConfirmActivity.this, getString(R.string.txc_merge_success_tip));
                    EventUtils.postEvent(new FinishEvent());
                }
            }

            @Override
            public void onError(ApiError e, Object data) {
                // On failure the screen stays open with the current choice, so the user can press
                // the button again.
                if (isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXMergeConsultConfirmActivity.this, e.message);
                }
            }
        }, null);
    }

    /**
     * Indexes the first record's fields by key, then walks the second record's fields, so rows
     * follow the second record's field order. Keys found in only one record are skipped, and for a
     * duplicate key in the first list the last field wins. Types not listed here add nothing.
     * updateCardVisibility runs only after every row has been added.
     */
    private void compareCustomFields() {
        HashMap<String, TXCustomFieldMode.Field> fiedlList = new HashMap<String, TXCustomFieldMode.Field>();
        for (TXCustomFieldMode.Field field : firstClue.fields) {
            fiedlList.put(field.key, field);
        }
        for (TXCustomFieldMode.Field field2 : secondClue.fields) {
            if (fiedlList.containsKey(field2.key)) {
                if (field2.type == TXCrmModelConst.FieldType.Text) {
                    compareTextField(fiedlList.get(field2.key), field2);
                } else if (field2.type == TXCrmModelConst.FieldType.Radio) {
                    compareRadioField(fiedlList.get(field2.key), field2);
                } else if (field2.type == TXCrmModelConst.FieldType.Checkbox) {
                    compareCheckboxField(fiedlList.get(field2.key), field2);
                } else if (field2.type == TXCrmModelConst.FieldType.Date) {
                    compareDateField(fiedlList.get(field2.key), field2);
                } else if (field2.type == TXCrmModelConst.FieldType.DateTime) {
                    compareDateTimeField(fiedlList.get(field2.key), field2);
                } else if (field2.type == TXCrmModelConst.FieldType.Number_Int) {
                    compareIntField(fiedlList.get(field2.key), field2);
                } else if (field2.type == TXCrmModelConst.FieldType.Number_Float) {
                    compareFloatField(fiedlList.get(field2.key), field2);
                } else if (field2.type == TXCrmModelConst.FieldType.Img) {
                    compareImgField(fiedlList.get(field2.key), field2);
                } else if (field2.type == TXCrmModelConst.FieldType.Location) {
                    compareLocationField(fiedlList.get(field2.key), field2);
                } else if (field2.type == TXCrmModelConst.FieldType.Tag) {
                    compareTagField(fiedlList.get(field2.key), field2);
                }
            }
        }
        updateCardVisibility();
    }

    /**
     * Empty content on either side, or equal content, counts as no difference. For the "name" key
     * that case saves both fields; a differing name adds a row and sets nameDiffers rather than
     * otherFieldsDiffer.
     */
    private void compareTextField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        if (f1 == null || f2 == null) return;
        TXCustomFieldMode.TextValue value1 = f1.getFieldValue(TXCustomFieldMode.TextValue.class);
        TXCustomFieldMode.TextValue value2 = f2.getFieldValue(TXCustomFieldMode.TextValue.class);
        if (value1 == null || value2 == null) return;
        if ("".equals(value1.content) || "".equals(value2.content) || value1.content.equals(value2.content)) {
            if ("name".equals(f2.key)) {
                nameFieldFirst = f1;
                nameFieldSecond = f2;
            }
            return;
        }
        addComparedRow(f1.label, card1Container, value1.content, card2Container, value2.content);
        if ("name".equals(f2.key)) {
            nameDiffers = true;
        }
    }

    /**
     * Compares the raw value strings, and an empty value on either side is not a difference.
     */
    private void compareRadioField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        if (f1 == null || f2 == null) return;
        TXCustomFieldMode.RadioValue value1 = f1.getFieldValue(TXCustomFieldMode.RadioValue.class);
        TXCustomFieldMode.RadioValue value2 = f2.getFieldValue(TXCustomFieldMode.RadioValue.class);
        if (value1 == null || value2 == null) return;
        if ("".equals(value1.value) || "".equals(value2.value))
            return;
        if (value1.value.equals(value2.value)) return;
        addComparedRow(f1.label, card1Container, value1.value, card2Container, value2.value);
        otherFieldsDiffer = true;
    }

    /**
     * Joins each side's option values with commas and counts the options of the second list whose
     * id is in the first list with an equal value. The lists match only when both sizes equal that
     * count. For example, first {1:A,2:B} and second {2:B,1:A} give a count of 2 and no row;
     * second {1:A,3:C} gives a count of 1 and the row "A,B" vs "A,C". An empty list on either side
     * is skipped.
     */
    private void compareCheckboxField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        if (f1 == null || f2 == null) return;
        TXCustomFieldMode.CheckboxValue value1 = f1.getFieldValue(TXCustomFieldMode.CheckboxValue.class);
        TXCustomFieldMode.CheckboxValue value2 = f2.getFieldValue(TXCustomFieldMode.CheckboxValue.class);
        if (value1 == null || value2 == null) return;
        if (value1.options == null || value2.options == null) return;
        if (value1.options.size() <= 0 || value2.options.size() <= 0) return;
        StringBuffer oldBuffer = new StringBuffer();
        StringBuffer newBuffer = new StringBuffer();
        // Maps each option id of the first list to its value.
        HashMap containers = new HashMap();
        for (TXCustomFieldMode.Option option : value1.options) {
            containers.put(option.id, option.value);
            oldBuffer.append(option.value);
            oldBuffer.append(",");
        }
        int equalCount = 0;//相同的个数
        for (TXCustomFieldMode.Option option : value2.options) {
            if (containers.containsKey(option.id) && option.value.equals(containers.get(option.id))) {
                equalCount++;
            }
            newBuffer.append(option.value);
            newBuffer.append(",");
        }
        int oldLength = oldBuffer.length();
        int newLength = newBuffer.length();
        // Removes the comma appended after the last entry.
        if (oldLength > 0) oldBuffer.deleteCharAt(oldLength - 1);
        if (newLength > 0) newBuffer.deleteCharAt(newLength - 1);
        int count1 = value1.options.size();
        int count2 = value2.options.size();
        if (count1 == count2 && count1 == equalCount) {
            return;
        }
        addComparedRow(f1.label, card1Container, oldBuffer.toString(), card2Container, newBuffer.toString());
        otherFieldsDiffer = true;
    }

    /**
     * Timestamps of zero or below count as unset. Otherwise exact millisecond equality decides,
     * and the row shows only yyyy-MM-dd.
     */
    private void compareDateField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        if (f1 == null || f2 == null) return;
        TXCustomFieldMode.DateValue value1 = f1.getFieldValue(TXCustomFieldMode.DateValue.class);
        TXCustomFieldMode.DateValue value2 = f2.getFieldValue(TXCustomFieldMode.DateValue.class);
        if (value1 == null || value2 == null) return;
        if (value1.content <= 0 || value2.content <= 0)
            return;
        if (value1.content == value2.content) return;

        addComparedRow(f1.label, card1Container, dateFormat.format(new Date(value1.content)), card2Container, dateFormat.format(new Date(value2.content)));
        otherFieldsDiffer = true;
    }

    /**
     * Same rule as compareDateField, but the row shows yyyy-MM-dd HH:mm.
     */
    private void compareDateTimeField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        if (f1 == null || f2 == null) return;
        TXCustomFieldMode.DateTimeValue value1 = f1.getFieldValue(TXCustomFieldMode.DateTimeValue.class);
        TXCustomFieldMode.DateTimeValue value2 = f2.getFieldValue(TXCustomFieldMode.DateTimeValue.class);
        if (value1 == null || value2 == null) return;
        if (value1.content <= 0 || value2.content <= 0) return;
        if (value1.content == value2.content) return;

        addComparedRow(f1.label, card1Container, dateTimeFormat.format(new Date(value1.content)), card2Container, dateTimeFormat.format(new Date(value2.content)));
        otherFieldsDiffer = true;
    }

    /**
     * Values of zero or below count as unset, so 0 vs 5 adds no row, while 3 vs 5 does.
     */
    private void compareIntField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        if (f1 == null || f2 == null) return;
        TXCustomFieldMode.IntValue value1 = f1.getFieldValue(TXCustomFieldMode.IntValue.class);
        TXCustomFieldMode.IntValue value2 = f2.getFieldValue(TXCustomFieldMode.IntValue.class);
        if (value1 == null || value2 == null) return;
        if (value1.content <= 0 || value2.content <= 0) return;
        if (value1.content == value2.content) return;

        addComparedRow(f1.label, card1Container, String.valueOf(value1.content), card2Container, String.valueOf(value2.content));
        otherFieldsDiffer = true;
    }

    /**
     * Values within 0.001 of each other count as equal, so 2.0004 vs 2.0 adds no row. Non-positive
     * values count as unset.
     */
    private void compareFloatField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        if (f1 == null || f2 == null) return;
        TXCustomFieldMode.FloatValue value1 = f1.getFieldValue(TXCustomFieldMode.FloatValue.class);
        TXCustomFieldMode.FloatValue value2 = f2.getFieldValue(TXCustomFieldMode.FloatValue.class);
        if (value1 == null || value2 == null) return;
        if (value1.content <= 0 || value2.content <= 0) return;
        if (Math.abs(value1.content - value2.content) <= 0.001F) //相同
            return;

        addComparedRow(f1.label, card1Container, String.valueOf(value1.content), card2Container, String.valueOf(value2.content));
        otherFieldsDiffer = true;
    }

    /**
     * Has an empty body, so image fields never add a row or set a flag.
     */
    private void compareImgField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        //图片字段不做比较
    }

    /**
     * Compares only the address strings, and an empty address on either side is not a difference.
     */
    private void compareLocationField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        if (f1 == null || f2 == null) return;
        TXCustomFieldMode.LocationValue value1 = f1.getFieldValue(TXCustomFieldMode.LocationValue.class);
        TXCustomFieldMode.LocationValue value2 = f2.getFieldValue(TXCustomFieldMode.LocationValue.class);
        if (value1 == null || value2 == null) return;
        if ("".equals(value1.address) || "".equals(value2.address))
            return;
        if (value1.address.equals(value2.address)) return;

        addComparedRow(f1.label, card1Container, String.valueOf(value1.address), card2Container, String.valueOf(value2.address));
        otherFieldsDiffer = true;
    }

    /**
     * Uses the same counting as compareCheckboxField, but tags are plain strings, so a tag matches
     * by its text. For example, first [a,b] and second [b,a] add no row; second [a,c] gives a
     * count of 1 and the row "a,b" vs "a,c".
     */
    private void compareTagField(TXCustomFieldMode.Field f1, TXCustomFieldMode.Field f2) {
        if (f1 == null || f2 == null) return;
        TXCustomFieldMode.TagValue value1 = f1.getFieldValue(TXCustomFieldMode.TagValue.class);
        TXCustomFieldMode.TagValue value2 = f2.getFieldValue(TXCustomFieldMode.TagValue.class);
        if (value1 == null || value2 == null) return;
        if (value1.tags == null || value2.tags == null) return;
        if (value1.tags.size() <= 0 || value2.tags.size() <= 0) return;
        StringBuffer oldBuffer = new StringBuffer();
        StringBuffer newBuffer = new StringBuffer();
        HashMap<String, String> containers = new HashMap<String, String>();
        for (String option : value1.tags) {
            containers.put(option, option);
            oldBuffer.append(option);
            oldBuffer.append(",");
        }
        int equalCount = 0;//相同的个数
        for (String option : value2.tags) {
            if (containers.containsKey(option)) {
                equalCount++;
            }
            newBuffer.append(option);
            newBuffer.append(",");
        }
        int oldLength = oldBuffer.length();
        int newLength = newBuffer.length();
        if (oldLength > 0) oldBuffer.deleteCharAt(oldLength - 1);
        if (newLength > 0) newBuffer.deleteCharAt(newLength - 1);
        int count1 = value1.tags.size();
        int count2 = value2.tags.size();
        if (count1 == count2 && count1 == equalCount) {
            return;
        }
        addComparedRow(f1.label, card1Container, oldBuffer.toString(), card2Container, newBuffer.toString());
        otherFieldsDiffer = true;
    }

    /**
     * With no differences both cards are hidden, and submitMerge then merges the second id into
     * the first without asking. When only non-name fields differ, the name rows go in at index 0
     * of each card, so the cards can be told apart; this needs both name fields saved by
     * compareTextField. When the name itself differs, its row is already among the compared rows.
     */
    private void updateCardVisibility() {
        if (nameDiffers == false && otherFieldsDiffer == false) {//不展示列表
            card1Root.setVisibility(View.GONE);
            card2Root.setVisibility(View.GONE);
            return;
        }
        if (nameDiffers == false && otherFieldsDiffer == true) {
            if (nameFieldFirst == null || nameFieldSecond == null) {
                return;
            }
            TXCustomFieldMode.TextValue value1 = nameFieldFirst.getFieldValue(TXCustomFieldMode.TextValue.class);
            TXCustomFieldMode.TextValue value2 = nameFieldSecond.getFieldValue(TXCustomFieldMode.TextValue.class);
            if (value1 == null || value2 == null) return;
            addRow(card1Container, nameFieldFirst.label, value1.content, 0);
            addRow(card2Container, nameFieldSecond.label, value2.content, 0);
        }
    }

    /**
     * Adds the same label to both cards at the end, so rows at the same index on each card belong
     * to the same field.
     */
    private void addComparedRow(String name, LinearLayout container1, String value1, LinearLayout container2, String value2) {
        addRow(container1, name, value1, -1);
        addRow(container2, name, value2, -1);
    }

    /**
     * Inflates one label/value row and makes both texts single-line with an end ellipsis. A
     * non-negative position inserts the row at that index; a negative one appends it.
     */
    private void addRow(LinearLayout container, String name, String value, int position) {
        View item1 = getLayoutInflater().inflate(R.layout.tx_item_merge_confirm, null);
        TextView nameView = (TextView) item1.findViewById(R.id.item_merge_confirm_name);
        nameView.setText(name + ":");
        nameView.setGravity(Gravity.LEFT);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        TextView valueView = (TextView) item1.findViewById(R.id.item_merge_confirm_value);
        valueView.setText(value);
        valueView.setSingleLine(true);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        if (position >= 0) {
            container.addView(item1,position);
        } else {
            container.addView(item1);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}

/*
 * Builds a form of custom fields at runtime from a list of sections and fields, then gathers and
 * checks what the user entered. newInstance stores both lists as JSON in the arguments, and
 * onCreateView parses them back. It then inflates one titled block per section and adds one row
 * per field to the block whose tag matches the field's sectionId. Each field's current answer
 * lives in its own values member, written through saveValue when the row is built, when a dialog,
 * picker, other screen or upload returns, and finally in collectFields. Image and location picks
 * come back through onActivityResult, which uses the pending view and the field key held in its
 * tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.pickerview.TimePickerView;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst.FieldType;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.CheckboxValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.DateTimeValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.DateValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.Field;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.FieldValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.FloatValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.ImgValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.IntValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.LocationValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.Option;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.RadioValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.Section;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.TagValue;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode.TextValue;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXLabelActivity;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.map.addeditaddress.TXAddressAddEditActivity;
import com.baijiahulian.tianxiao.utils.TXTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Arguments must be set, as newInstance does, before onCreateView runs, because the form is parsed
 * from them there. collectFields returns null until that has happened.
 */
public class CustomFieldFragment extends BaseFragment {
    /**
     * Root layout returned as the fragment view. Section blocks are added straight to it, and
     * buildFields finds them again by tag.
     */
    private LinearLayout container;
    /**
     * Parsed copy of the arguments. Its Field objects are the only store of answers: saveValue
     * replaces their values, and collectFields returns this same list.
     */
    private FieldsArgs fieldsData;
    /**
     * EditText of each Text, Number_Int and Number_Float row, keyed by field key. collectFields
     * reads these boxes directly, so each field of those types needs an entry here.
     */
    private HashMap<String, EditText> inputViews = new HashMap<>();
    /**
     * Value TextView of radio, checkbox, date, date-time and location rows, keyed by field key.
     * Tag rows do not register here. selectOption uses this map to show a choice made from
     * outside.
     */
    private HashMap<String, TextView> choiceViews = new HashMap<>();
    /**
     * Image view of each image row, keyed by field key, so showImage can fill it later.
     */
    private HashMap<String, CommonImageView> imageViews = new HashMap<>();
    /**
     * Used both to show a picked date-time and to parse the shown text back when the picker opens,
     * so the two must use the same pattern.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Image row waiting for a picked and uploaded image; its tag holds the field key. The click
     * handler sets it and uploadPickedImage reads it, so only the most recent click is remembered.
     */
    private CommonImageView pendingImageView;
    /**
     * Location TextView waiting for an address result; its tag holds the field key read back in
     * onActivityResult.
     */
    private TextView pendingLocationView;
    private FileUploadManager uploader = DataServiceManager.getInstance().getSettingsService();
    /**
     * Passed with each upload request; cleared in onDestroy.
     */
    private Object uploadTag = new Object();
    /**
     * Compression started in onActivityResult, kept so onDestroy can stop it.
     */
    private Subscription uploadSubscription;
    public ChangeListener listener;

    /**
     * Sections and fields travel as one JSON string under "fieldsMode". Answers are therefore read
     * back through collectFields rather than from the lists passed in here.
     */
    public static CustomFieldFragment newInstance(ArrayList<Section> sections, ArrayList<Field> fields) {
        CustomFieldFragment fragment = new CustomFieldFragment();
        FieldsArgs args = new FieldsArgs();
        args.sections = sections;
        args.fields = fields;
        Bundle bundle = new Bundle();
        bundle.putString("fieldsMode", JsonUtils.toJson(args));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and this layout is the root that section blocks are added to.
        this.container = (LinearLayout) inflater.inflate(R.layout.tx_fragment_custom_fields, null);
        // Parsed again each time the view is created. Answers saved into an earlier parsed copy
        // are not carried over, because the arguments still hold the JSON first stored.
        fieldsData = JsonUtils.fromJson(getArguments().getString("fieldsMode"), FieldsArgs.class);
        buildFields();
        // Fires only after every row and view map exists, so the listener can call setInputText,
        // showImage or selectOption. It must be set before the view is created to be called.
        if (listener != null) listener.onChanged();
        return this.container;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the key has no image row or the URL is empty. It only shows the image and
     * does not change the stored answer.
     */
    public void showImage(String key, String imgUrl) {
        CommonImageView img = imageViews.get(key);
        if (img != null && !TextUtils.isEmpty(imgUrl)) {
            ImageLoader.displayImage(imgUrl, img, ImageOptionsFactory.placeholderOptions());
        }
    }

    /**
     * Only fills the box. The text becomes an answer when collectFields reads it. An empty value
     * is ignored, so this cannot clear a box.
     */
    public void setInputText(String key, String value) {
        EditText input = inputViews.get(key);
        if (input != null && !TextUtils.isEmpty(value)) {
            input.setText(value);
        }
    }

    /**
     * Finds the field by key ignoring case, then the option by id. For example, with option id 3
     * labelled "Yes", it saves a RadioValue of 3 and "Yes" and shows "Yes". An unknown key or id
     * changes nothing.
     */
    public void selectOption(String fieldKey, int optionId) {
        Field f = null;
        for (Field item : fieldsData.fields) {
            if (item.key.equalsIgnoreCase(fieldKey)) {
                f = item;
                break;
            }
        }
        if (f == null) return;
        for (Option item : f.options) {
            if (item.id == optionId) {
                saveValue(fieldKey, new RadioValue(item.id, item.value));
                TextView tv = choiceViews.get(fieldKey);
                if (tv != null) tv.setText(item.value);
                return;
            }
        }
    }

    /**
     * Works in two passes: every section block is added before any field, so a field can find its
     * block whatever order the lists come in. If any of the lists is missing, nothing is built.
     */
    private void buildFields() {
        if (fieldsData == null || fieldsData.sections == null || fieldsData.fields == null) return;
        for (Section section : fieldsData.sections) {
            LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.txc_view_section, null);
            // findViewWithTag compares tags with equals, so a field's sectionId must be equal to
            // this id, including its boxed type.
            layout.setTag(section.id);
            TextView tv = (TextView) layout.findViewById(R.id.txc_add_student_section_title);
            tv.setText(section.name);
            container.addView(layout);
        }
        for (Field field : fieldsData.fields) {
            // If a field's sectionId matches no section, this is null, and addFieldRow then calls
            // addView on it.
            LinearLayout parentLayout = (LinearLayout) container.findViewWithTag(field.sectionId);
            // Field types not listed here get no row.
            if (field.type == FieldType.Text) { // 单行文本
                addTextField(parentLayout, field);
            } else if (field.type == FieldType.Radio) { // 单选
                addRadioField(parentLayout, field);
            } else if (field.type == FieldType.Checkbox) { // 多选
                addCheckboxField(parentLayout, field);
            } else if (field.type == FieldType.Date) { // 日期
                addDateField(parentLayout, field);
            } else if (field.type == FieldType.DateTime) { // 日期时间
                addDateTimeField(parentLayout, field);
            } else if (field.type == FieldType.Number_Int) { // 整数
                addIntField(parentLayout, field);
            } else if (field.type == FieldType.Number_Float) { // 浮点
                addFloatField(parentLayout, field);
            } else if (field.type == FieldType.Img) { // 图片
                addImageField(parentLayout, field);
            } else if (field.type == FieldType.Location) { // 位置
                addLocationField(parentLayout, field);
            } else if (field.type == FieldType.Tag) { // 标签
                addTagField(parentLayout, field);
            }
        }
    }

    /*==============================================================
     * 单行文本 add field.type == FieldType.Text view
     *============================================================*/
    private void addTextField(LinearLayout parentLayout, final Field field) {
        // Mobile and parentMobile keys get a numeric keyboard and an 11-character limit; any other
        // text field is limited to 30 characters.
        View view = addFieldRow(parentLayout, R.layout.txc_view_input, R.id.txc_add_student_input_title, field);
        EditText et = (EditText) view.findViewById(R.id.txc_add_student_input_value);
        inputViews.put(field.key, et);
        if (field.isRequired == 1) {
            et.setHint(getString(R.string.txc_custom_field_require));
        }
        TextValue t = field.getFieldValue(TextValue.class);
        if ("mobile".equalsIgnoreCase(field.key) || "parentMobile".equalsIgnoreCase(field.key)) { // 学生手机号，家长手机号，最大11位
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            limitLength(et, 11);
        } else {
            limitLength(et, 30);
        }
        // Only a non-empty preset is saved. Otherwise the stored value is left as it came, since
        // collectFields always overwrites text answers with a fresh TextValue.
        if (t != null && !TextUtils.isEmpty(t.content)) {
            saveValue(field.key, t);
            et.setText(t.content);
        }
    }

    /*==============================================================
     * 单选 add field.type == FieldType.Radio view
     *============================================================*/
    private void addRadioField(LinearLayout parentLayout, final Field field) {
        View view = addFieldRow(parentLayout, R.layout.txc_view_choose, R.id.txc_add_student_choose_title, field);
        final TextView tv = (TextView) view.findViewById(R.id.txc_add_student_choose_value);
        choiceViews.put(field.key, tv);
        if (field.isRequired == 1) {
            tv.setHint(getString(R.string.txc_custom_field_require));
        }
        // When there is no preset label, the answer is replaced with a plain FieldValue. Every
        // field type uses this as its empty marker, and the required checks in collectFields
        // reject it.
        RadioValue r = field.getFieldValue(RadioValue.class);
        if (r != null && !TextUtils.isEmpty(r.value)) {
            saveValue(field.key, r);
            tv.setText(r.value);
        } else {
            saveValue(field.key, new FieldValue());
        }
        // The picker opens only when there are at least two options. With none or one, the row is
        // not clickable and shows the no-arrow icon instead.
        if (field.options != null && field.options.size() > 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TextView choiceView = (TextView) v.findViewById(R.id.txc_add_student_choose_value);
                    RadioDialogFragment fragment = new RadioDialogFragment();
                    fragment.setOptions(field.options, new RadioDialogFragment.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(Option item) {
                            saveValue(field.key, new RadioValue(item.id, item.value));
                            choiceView.setText(item.value);
                        }
                    });
                    // commitAllowingStateLoss lets the dialog be added even if the activity has
                    // already saved its state, where a plain commit would throw
                    // IllegalStateException.
                    getActivity().getSupportFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
                }
            });
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tx_ic_arrow_right_none, 0);
        }
    }

    /*==============================================================
     * 多选 add field.type == FieldType.Checkbox view
     *============================================================*/
    private void addCheckboxField(LinearLayout parentLayout, final Field field) {
        View view = addFieldRow(parentLayout, R.layout.txc_view_choose, R.id.txc_add_student_choose_title, field);
        final TextView tv = (TextView) view.findViewById(R.id.txc_add_student_choose_value);
        choiceViews.put(field.key, tv);
        if (field.isRequired == 1) {
            tv.setHint(getString(R.string.txc_custom_field_require));
        }
        // Joins the labels of the preset options with commas, skipping null entries; for example,
        // options A and B show "A,B". If every entry is null, the text is empty and the field is
        // stored as unset.
        CheckboxValue r = field.getFieldValue(CheckboxValue.class);
        if (r != null && r.options != null && r.options.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Option option;
            for (int i = 0; i < r.options.size(); i++) {
                option = r.options.get(i);
                if (option != null) {
                    if (i == r.options.size() - 1) {
                        sb.append(option.value);
                    } else {
                        sb.append(option.value).append(",");
                    }
                }
            }
            if (TextUtils.isEmpty(sb.toString())) {
                saveValue(field.key, new FieldValue());
            } else {
                saveValue(field.key, r);
                tv.setText(sb.toString());
            }
        } else {
            saveValue(field.key, new FieldValue());
        }
        if (field.options != null && field.options.size() > 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the stored answer on each click, so the dialog opens with the most
                    // recent selection ticked.
                    CheckboxValue r = field.getFieldValue(CheckboxValue.class);
                    CheckboxDialogFragment fragment = new CheckboxDialogFragment();
                    fragment.setup(field.label, field.options, r != null ? r.options : new ArrayList<Option>(), new CheckboxDialogFragment.OnOptionsSelectedListener() {
                        @Override
                        public void onSelected(ArrayList<Option> options) {
                            // The dialog's list replaces the whole selection. An empty list is
                            // saved as a CheckboxValue with no options and shows empty text, which
                            // collectFields treats as missing when the field is required.
                            CheckboxValue value = new CheckboxValue(options);
                            saveValue(field.key, value);
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < options.size(); i++) {
                                if (i == options.size() - 1) {
                                    sb.append(options.get(i).value);
                                } else {
                                    sb.append(options.get(i).value).append(",");
                                }
                            }
                            tv.setText(sb.toString());
                        }
                    });
                    getActivity().getSupportFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
                }
            });
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tx_ic_arrow_right_none, 0);
        }
    }

    /*==============================================================
     * 日期 add field.type == FieldType.Date view
     *============================================================*/
    private void addDateField(LinearLayout parentLayout, final Field field) {
        View view = addFieldRow(parentLayout, R.layout.txc_view_choose, R.id.txc_add_student_choose_title, field);
        final TextView tv = (TextView) view.findViewById(R.id.txc_add_student_choose_value);
        choiceViews.put(field.key, tv);
        if (field.isRequired == 1) {
            tv.setHint(getString(R.string.txc_custom_field_require));
        }
        DateValue r = field.getFieldValue(DateValue.class);
        // content is in epoch milliseconds. Zero or less is treated as no date.
        if (r != null && r.content > 0) {
            saveValue(field.key, r);
            tv.setText(dateFormat.format(new Date(r.content)));
        } else {
            saveValue(field.key, new FieldValue());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the picker at the date now shown. If the text is empty or fails to parse
                // with dateFormat, it starts at the current time.
                String defaultTime = tv.getText().toString();
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(defaultTime)) {
                    try {
                        calendar.setTime(dateFormat.parse(defaultTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DateTimePickerView pickerView = new DateTimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
                pickerView.setDate(calendar.getTime());
                pickerView.setCyclic(true);
                pickerView.setCancelable(true);
                pickerView.setTitle(field.label);
                // The cancel button acts as "clear": it removes the answer and empties the text,
                // rather than only closing the picker.
                pickerView.setCancelButton(getString(R.string.txc_custom_field_datetime_clear), new DateTimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(DateTimePickerView view, Date date) {
                        view.dismiss();
                        saveValue(field.key, new FieldValue());
                        tv.setText("");
                    }
                });
                pickerView.setSubmitButton(getString(R.string.txc_custom_field_datetime_finish), new DateTimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(DateTimePickerView view, Date date) {
                        view.dismiss();
                        // Saves the picked instant in milliseconds, but shows only its date part.
                        saveValue(field.key, new DateTimeValue(date.getTime()));
                        tv.setText(dateFormat.format(date.getTime()));
                    }
                });
                pickerView.show();
            }
        });
    }

    /*==============================================================
     * 日期时间 add field.type == FieldType.DateTime view
     *============================================================*/
    private void addDateTimeField(LinearLayout parentLayout, final Field field) {
        View view = addFieldRow(parentLayout, R.layout.txc_view_choose, R.id.txc_add_student_choose_title, field);
        final TextView tv = (TextView) view.findViewById(R.id.txc_add_student_choose_value);
        choiceViews.put(field.key, tv);
        if (field.isRequired == 1) {
            tv.setHint(getString(R.string.txc_custom_field_require));
        }
        DateTimeValue r = field.getFieldValue(DateTimeValue.class);
        if (r != null && r.content > 0) {
            saveValue(field.key, r);
            // Uses the same pattern as dateTimeFormat, so the text can be parsed back to start the
            // picker.
            tv.setText(TXTimeUtils.format2("yyyy-MM-dd HH:mm", new Date(r.content)));
        } else {
            saveValue(field.key, new FieldValue());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String defaultTime = tv.getText().toString();
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(defaultTime)) {
                    try {
                        calendar.setTime(dateTimeFormat.parse(defaultTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DateTimePickerView pickerView = new DateTimePickerView(getActivity(), TimePickerView.Type.ALL);
                pickerView.setDate(calendar.getTime());
                pickerView.setCyclic(true);
                pickerView.setCancelable(true);
                pickerView.setTitle(field.label);
                pickerView.setCancelButton(getString(R.string.txc_custom_field_datetime_clear), new DateTimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(DateTimePickerView view, Date date) {
                        view.dismiss();
                        saveValue(field.key, new FieldValue());
                        tv.setText("");
                    }
                });
                pickerView.setSubmitButton(getString(R.string.txc_custom_field_datetime_finish), new DateTimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(DateTimePickerView view, Date date) {
                        view.dismiss();
                        saveValue(field.key, new DateTimeValue(date.getTime()));
                        tv.setText(dateTimeFormat.format(date.getTime()));
                    }
                });
                pickerView.show();
            }
        });
    }

    /*==============================================================
     * 整数 add field.type == FieldType.Number_Int view
     *============================================================*/
    private void addIntField(LinearLayout parentLayout, final Field field) {
        View view = addFieldRow(parentLayout, R.layout.txc_view_input, R.id.txc_add_student_input_title, field);
        EditText et = (EditText) view.findViewById(R.id.txc_add_student_input_value);
        inputViews.put(field.key, et);
        // The number class without the signed flag gives a digit-only keyboard.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        limitLength(et, 30);
        IntValue i = field.getFieldValue(IntValue.class);
        // A preset of 0 or less is shown as an empty box and saved as unset.
        if (i != null && i.content > 0) {
            saveValue(field.key, i);
            et.setText("" + i.content);
        } else {
            saveValue(field.key, new FieldValue());
        }
    }

    /*==============================================================
     * 浮点 add field.type == FieldType.Number_Float view
     *============================================================*/
    private void addFloatField(LinearLayout parentLayout, final Field field) {
        View view = addFieldRow(parentLayout, R.layout.txc_view_input, R.id.txc_add_student_input_title, field);
        EditText et = (EditText) view.findViewById(R.id.txc_add_student_input_value);
        inputViews.put(field.key, et);
        // The decimal flag allows a point. A preset is shown with Float.toString, so 3 appears as
        // "3.0" and 2.5 as "2.5".
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        limitLength(et, 30);
        FloatValue f = field.getFieldValue(FloatValue.class);
        if (f != null && f.content > 0) {
            saveValue(field.key, f);
            et.setText("" + f.content);
        } else {
            saveValue(field.key, new FieldValue());
        }
    }

    /*==============================================================
     * 图片 add field.type == FieldType.Img view
     *============================================================*/
    private void addImageField(LinearLayout parentLayout, final Field field) {
        View view = addFieldRow(parentLayout, R.layout.txc_view_img, R.id.txc_add_student_img_title, field);
        ImgValue r = field.getFieldValue(ImgValue.class);
        CommonImageView imageView = (CommonImageView) view.findViewById(R.id.txc_add_student_img_head);
        imageViews.put(field.key, imageView);
        if (r != null && !TextUtils.isEmpty(r.url)) {
            saveValue(field.key, r);
            // The first image uses studentHeadOptions, while showImage and uploads use
            // placeholderOptions.
            ImageLoader.displayImage(r.url, imageView, ImageOptionsFactory.studentHeadOptions());
        } else {
            saveValue(field.key, new FieldValue());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which row and field key should receive the result. The request code
                // 1001 is matched in onActivityResult.
                pendingImageView = (CommonImageView) v.findViewById(R.id.txc_add_student_img_head);
                pendingImageView.setTag(field.key);
                ImagePickerHelper.pickCroppedImage(CustomFieldFragment.this, 1.0F, 1.0F, 1001);
            }
        });
    }

    /*==============================================================
     * 位置 add field.type == FieldType.Location view
     *============================================================*/
    private void addLocationField(LinearLayout parentLayout, final Field field) {
        View view = addFieldRow(parentLayout, R.layout.txc_view_location, R.id.txc_add_student_location_title, field);
        final TextView tv = (TextView) view.findViewById(R.id.txc_add_student_location_value);
        choiceViews.put(field.key, tv);
        if (field.isRequired == 1) {
            tv.setHint(getString(R.string.txc_custom_field_require));
        }
        LocationValue r = field.getFieldValue(LocationValue.class);
        if (r != null && !TextUtils.isEmpty(r.address)) {
            saveValue(field.key, r);
            tv.setText(r.address);
        } else {
            saveValue(field.key, new FieldValue());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row and key the address result belongs to before the address
                // screen opens.
                pendingLocationView = tv;
                pendingLocationView.setTag(field.key);
                // Reads the stored answer, so after one pick the next click opens the edit screen
                // with that address. An address without a name opens the add screen instead.
                LocationValue value = field.getFieldValue(LocationValue.class);
                if (value != null && value.addressDetail != null && !TextUtils.isEmpty(value.addressDetail.name)) {
                    TXAddressAddEditActivity.launchEditForStudentClue(getActivity(), value.addressDetail, 100);
                } else {
                    TXAddressAddEditActivity.launchAddForStudentClue(getActivity(), 100);
                }
            }
        });
    }

    /*==============================================================
     * 标签 add field.type == FieldType.Tag view
     *============================================================*/
    private void addTagField(LinearLayout parentLayout, final Field field) {
        View view = addFieldRow(parentLayout, R.layout.txc_view_choose, R.id.txc_add_student_choose_title, field);
        final TextView tv = (TextView) view.findViewById(R.id.txc_add_student_choose_value);
        if (field.isRequired == 1) {
            tv.setHint(getString(R.string.txc_custom_field_require));
        }
        TagValue r = field.getFieldValue(TagValue.class);
        // Joins the preset tags with commas, for example "x,y"; an empty result leaves the field
        // unset.
        if (r != null && r.tags != null && r.tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < r.tags.size(); i++) {
                if (i == r.tags.size() - 1) {
                    sb.append(r.tags.get(i));
                } else {
                    sb.append(r.tags.get(i)).append(",");
                }
            }
            if (TextUtils.isEmpty(sb.toString())) {
                saveValue(field.key, new FieldValue());
            } else {
                saveValue(field.key, r);
                tv.setText(sb.toString());
            }
        } else {
            saveValue(field.key, new FieldValue());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tags now stored, or a new empty list when there are none.
                ArrayList<String> tags = new ArrayList<String>();
                TagValue value = field.getFieldValue(TagValue.class);
                if (value != null && value.tags != null) {
                    tags = value.tags;
                }

                TXLabelActivity.start(getActivity(), tags);
                // The chosen tags come back through the "tags" event, and a callback is registered
                // on each click. The result is cast to a list of strings. A null list is saved as
                // a TagValue holding null and shows empty text.
                EventDispatcher.getInstance().register("tags", new EventDispatcher.Callback() {
                    @Override
                    public void onResult(String key, Object o) {
                        ArrayList<String> tags = (ArrayList<String>) o;
                        StringBuilder sb = new StringBuilder();
                        if (tags != null && tags.size() > 0) {
                            for (int i = 0; i < tags.size(); i++) {
                                if (i == tags.size() - 1) {
                                    sb.append(tags.get(i));
                                } else {
                                    sb.append(tags.get(i)).append(",");
                                }
                            }
                        }
                        saveValue(field.key, new TagValue(tags));
                        tv.setText(sb.toString());
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a compression still running so that uploadPickedImage is not started after the
        // fragment is destroyed.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        uploadTag = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked image is used. The loading dialog shown here is dismissed in the
        // upload callbacks.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) { // 单张图片处理
            ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
            if (images == null || images.isEmpty()) return;
            LoadingDialog.show(getContext());
            TXImageModel image = images.get(0);
            uploadSubscription = ImageCompressor.compressImage(getContext(), image).subscribe(new Action1<TXImageModel>() {
                @Override
                public void call(TXImageModel image) {
                    uploadPickedImage(image);
                }
            });
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) { // return from map select location
            // The address comes back in the "address" extra.
            TXMapAddressModel addressModel = (TXMapAddressModel) data.getSerializableExtra("address");
            if (addressModel != null) {
                pendingLocationView.setText(addressModel.getAddressStr());
            }
            // Saved even when no address came back. That gives a LocationValue with no address
            // detail, which the required check in collectFields rejects.
            LocationValue locationValue = new LocationValue();
            locationValue.addressDetail = addressModel;
            // The field key comes from the tag set when the row was clicked.
            saveValue((String) pendingLocationView.getTag(), locationValue);
        }
    }

    private void uploadPickedImage(TXImageModel image) {
        // On success, the returned URL is shown in the pending image view, and an ImgValue with
        // the file id and URL is saved under the key in that view's tag. A null model only closes
        // the loading dialog and keeps the old answer.
        uploader.uploadFile(uploadTag, false, null, image.getFilePath(), new ServiceCallback<TXFileUploadModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXFileUploadModel model, Object tag) {
                LoadingDialog.dismiss();
                if (model != null) {
                    ImageLoader.displayImage(model.fileUrl, pendingImageView, ImageOptionsFactory.placeholderOptions());
                    ImgValue con = new ImgValue();
                    con.storageId = model.fileId;
                    con.url = model.fileUrl;
                    String key = (String) pendingImageView.getTag();
                    saveValue(key, con);
                }
            }

            @Override
            public void onError(ApiError apiError, Object o) {
                LoadingDialog.dismiss();
                // Shows the error message as a toast; the stored answer is not changed.
                ToastHelper.showText(getContext(), apiError.message);
            }
        }, null);
    }

    /*==============================================================
     * 私有工具方法
     *============================================================*/
    private View addFieldRow(LinearLayout parent, @LayoutRes int rId, @IdRes int labelRid, Field field) {
        // The row's tag is the field key, and the label is set from field.label. The row is
        // returned so the caller can find its value view.
        View view = getActivity().getLayoutInflater().inflate(rId, null);
        view.setTag(field.key);
        parent.addView(view);
        TextView tv = (TextView) view.findViewById(labelRid);
        tv.setText(field.label);
        return view;
    }

    private void limitLength(EditText et, int length) { //文本长度限制
        // Replaces any existing filters with a single length filter counted in characters, for
        // example 11 for mobile fields.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Matches keys ignoring case and stops at the first match. An unknown key does nothing. It
     * replaces the field's values object rather than editing it.
     */
    private void saveValue(String fieldKey, FieldValue value) { // 保存字段输入或者选择后的值
        if (fieldsData.fields == null) return;
        for (Field field : fieldsData.fields) {
            if (fieldKey.equalsIgnoreCase(field.key)) {
                field.values = value;
                return;
            }
        }
    }

    /**
     * Walks the fields in list order and stops at the first failure: a toast names the field's
     * label and null is returned. Text, integer and float answers already read before that point
     * stay saved. On success it returns the same list that holds every answer.
     */
    public ArrayList<Field> collectFields() {
        if (fieldsData == null) return null;
        for (Field field : fieldsData.fields) {
            if (field.type == FieldType.Text) { // 单行文本
                String value = inputViews.get(field.key).getText().toString();
                // Saved before the required check, so even a failed run stores what is in the box.
                saveValue(field.key, new TextValue(value));
                if (field.isRequired == 1) {
                    if (TextUtils.isEmpty(value)) {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }
                if ("mobile".equalsIgnoreCase(field.key) || "parentMobile".equalsIgnoreCase(field.key)) {
                    // A non-empty phone number must start with "1" and be exactly 11 characters.
                    // For example, "12345678901" passes, while "1234567" and "22345678901" fail.
                    if (!TextUtils.isEmpty(value) && (!value.startsWith("1") || value.length() != 11)) {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_phone_format_error), field.label));
                        return null;
                    }
                }
            } else if (field.type == FieldType.Radio) { // 单选
                // Choice-type fields are checked only against stored answers, because their
                // pickers save as soon as a choice is made.
                if (field.isRequired == 1) {
                    RadioValue r = field.getFieldValue(RadioValue.class);
                    if (r != null && !TextUtils.isEmpty(r.value)) {
                        // correct
                    } else {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }

            } else if (field.type == FieldType.Checkbox) { // 多选
                if (field.isRequired == 1) {
                    CheckboxValue r = field.getFieldValue(CheckboxValue.class);
                    if (r != null && r.options != null && r.options.size() != 0) {
                        // correct
                    } else {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }
            } else if (field.type == FieldType.Date) { // 日期
                if (field.isRequired == 1) {
                    DateValue r = field.getFieldValue(DateValue.class);
                    if (r != null && r.content > 0) {
                        // correct
                    } else {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }
            } else if (field.type == FieldType.DateTime) { // 日期时间
                if (field.isRequired == 1) {
                    DateTimeValue r = field.getFieldValue(DateTimeValue.class);
                    if (r != null && r.content > 0) {
                        // correct
                    } else {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }
            } else if (field.type == FieldType.Number_Int) { // 整数
                String value = inputViews.get(field.key).getText().toString();
                if (TextUtils.isEmpty(value)) {
                    saveValue(field.key, new FieldValue());
                } else {
                    // Parsed as a long. The box allows up to 30 digits, so a number too long for
                    // a long is saved as an empty value.
                    try {
                        saveValue(field.key, new IntValue(Long.parseLong(value)));
                    } catch (NumberFormatException e) {
                        saveValue(field.key, new FieldValue());
                        value = "";
                    }
                }
                if (field.isRequired == 1) {
                    if (TextUtils.isEmpty(value)) {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }
            } else if (field.type == FieldType.Number_Float) { // 浮点
                // Float.parseFloat accepts input such as "1." as 1.0, but a lone "." throws and is
                // saved as empty.
                String value = inputViews.get(field.key).getText().toString();
                if (TextUtils.isEmpty(value)) {
                    saveValue(field.key, new FieldValue());
                } else {
                    try {
                        saveValue(field.key, new FloatValue(Float.parseFloat(value)));
                    } catch (NumberFormatException e) {
                        saveValue(field.key, new FieldValue());
                        value = "";
                    }
                }
                if (field.isRequired == 1) {
                    if (TextUtils.isEmpty(value)) {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }
            } else if (field.type == FieldType.Img) { // 必选图片
                // A required image needs a non-empty URL, either from the preset or from a
                // finished upload.
                if (field.isRequired == 1) {
                    ImgValue r = field.getFieldValue(ImgValue.class);
                    if (r == null || TextUtils.isEmpty(r.url)) {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }
            } else if (field.type == FieldType.Location) { // 地址
                if (field.isRequired == 1) {
                    LocationValue r = field.getFieldValue(LocationValue.class);
                    // A required location needs an address detail with a non-empty name.
                    if (r != null && r.addressDetail != null && !TextUtils.isEmpty(r.addressDetail.name)) {
                        // correct
                    } else {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }
            } else if (field.type == FieldType.Tag) { // 标签
                if (field.isRequired == 1) {
                    TagValue r = field.getFieldValue(TagValue.class);
                    if (r != null && r.tags != null && r.tags.size() != 0) {
                        // correct
                    } else {
                        ToastHelper.showText(getActivity(), String.format(getString(R.string.txc_field_empty_tip), field.label));
                        return null;
                    }
                }
            }
        }
        return fieldsData.fields;
    }

    /**
     * Holds the two lists so they can be written to and read from JSON as one object.
     */
    static class FieldsArgs {
        public ArrayList<Section> sections;
        public ArrayList<Field> fields;

        private FieldsArgs() {
        }
    }

    /**
     * Called once from onCreateView, after all rows and view maps are ready.
     */
    public interface ChangeListener {
        void onChanged();
    }
}

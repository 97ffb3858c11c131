/*
 * Renders a customer's custom fields as read-only rows grouped under section headers. bindData
 * first rebuilds one inflated section view per section, tagged with its id. It then inflates a
 * title/value row for each field and appends it to the section whose tag equals the field's
 * sectionId. The value text is chosen by field type: dates, numbers, images, checkbox options and
 * tags are each formatted differently. attachView must run first to supply the container that
 * bindData fills.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCFieldInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

public class CustomerFieldInfoCell implements Cell<TXCFieldInfoModel> {

    private LinearLayout fieldContainer;
    private Activity activity;

    public CustomerFieldInfoCell(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void bindData(TXCFieldInfoModel data, boolean isDarkMode) {
        if (data == null) return;

        // Both lists are needed; if either is null, the container keeps whatever it showed before.
        if (data.sections == null || data.fields == null) {
            return;
        }

        // Clearing first keeps a repeat bind from stacking a second copy of every section and
        // field.
        fieldContainer.removeAllViews();
        for (TXCustomFieldMode.Section s : data.sections) {
            LinearLayout sectionLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.txc_view_section, null);
            // The tag is the lookup key used below to place each field under its section, so every
            // section is added before any field.
            sectionLayout.setTag(s.id);
            ((TextView) (sectionLayout.findViewById(R.id.txc_add_student_section_title))).setText(s.name);
            fieldContainer.addView(sectionLayout);
        }

        for (TXCustomFieldMode.Field field : data.fields) {

            // abandon
            if(field.key.equalsIgnoreCase("avatarUrl,storageId") || field.key.equalsIgnoreCase("name")
                    || field.key.equalsIgnoreCase("nextRemindTime") || field.key.equalsIgnoreCase("consultStatus")
                    || field.key.equalsIgnoreCase("consultSource")){
                    continue;
                }

            // findViewWithTag compares tags with equals, so the field goes under the section whose
            // id equals its sectionId. The local name shadows the outer container field.
            LinearLayout fieldContainer = (LinearLayout) this.fieldContainer.findViewWithTag(field.sectionId);
            // Each field gets a freshly inflated row, so a branch that sets no value, or continues
            // early, leaves the value text as inflated.
            View fieldView = activity.getLayoutInflater().inflate(R.layout.txc_view_field_info_show, null);
            fieldContainer.addView(fieldView);
            TextView title = ((TextView) (fieldView.findViewById(R.id.txc_view_show_text_title)));
            title.setText(field.label);

            TextView value = ((TextView) (fieldView.findViewById(R.id.txc_view_show_text_value)));
            //单行文本

            if (field.type == TXCrmModelConst.FieldType.Text) {
                TXCustomFieldMode.TextValue textValue = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                if (textValue != null && !TextUtils.isEmpty(textValue.content)) {
                    value.setText(textValue.content);
                }
            }

            //单选
            else if (field.type == TXCrmModelConst.FieldType.Radio) {
                TXCustomFieldMode.RadioValue radioValue = field.getFieldValue(TXCustomFieldMode.RadioValue.class);

                if (radioValue != null && !TextUtils.isEmpty(radioValue.value)) {
                    value.setText(radioValue.value);
                }
            }

            //多选
            else if (field.type == TXCrmModelConst.FieldType.Checkbox) {
                TXCustomFieldMode.CheckboxValue checkboxValue = field.getFieldValue(TXCustomFieldMode.CheckboxValue.class);
                // Without a value or an options list, the row keeps only its title; continue skips
                // the rest of this field's handling.
                if (checkboxValue == null || checkboxValue.options == null) {
                    continue;
                }

                String result = "";
                // Joins option values with commas and puts no comma after the last one, so options
                // A, B, C give "A,B,C". The loop stops at the first null option and keeps what was
                // joined up to it.
                for (int i = 0; i < checkboxValue.options.size(); i++) {
                    if (i == checkboxValue.options.size() - 1) {

                        if (checkboxValue.options.get(i) == null) {
                            break;
                        }

                        result += checkboxValue.options.get(i).value;
                    } else {
                        if (checkboxValue.options.get(i) == null) {
                            break;
                        }
                        result += checkboxValue.options.get(i).value + ",";

                    }
                }

                value.setText(result);
            }

            else if (field.type == TXCrmModelConst.FieldType.Date) {

                TXCustomFieldMode.DateValue dateTimeValue = field.getFieldValue(TXCustomFieldMode.DateValue.class);
                // A missing or non-positive timestamp leaves the value empty; a positive one is
                // handed to DateValue and shown through formatDate.
                if (dateTimeValue == null || dateTimeValue.content <= 0) continue;

                DateValue dateValue = new DateValue(dateTimeValue.content);
                String result = dateValue.formatDate();
                value.setText(result);
            }

            else if (field.type == TXCrmModelConst.FieldType.DateTime) {

                TXCustomFieldMode.DateTimeValue dateTimeValue = field.getFieldValue(TXCustomFieldMode.DateTimeValue.class);

                // Same rule as the date branch, but the text comes from formatDateTime, which
                // includes the time.
                if (dateTimeValue == null || dateTimeValue.content <= 0) continue;

                DateValue dateValue = new DateValue(dateTimeValue.content);
                String result = dateValue.formatDateTime();
                value.setText(result);

            }

            //int
            else if (field.type == TXCrmModelConst.FieldType.Number_Int) {
                TXCustomFieldMode.IntValue intValue = field.getFieldValue(TXCustomFieldMode.IntValue.class);
                // Zero and negative numbers count as absent and leave the value blank: 0 shows
                // nothing, while 3 shows "3".
                if (intValue != null && intValue.content > 0) {
                    value.setText(String.valueOf(intValue.content));
                }

            }

            // float
            else if (field.type == TXCrmModelConst.FieldType.Number_Float) {
                TXCustomFieldMode.FloatValue floatValue = field.getFieldValue(TXCustomFieldMode.FloatValue.class);
                // Same positive-only rule as the integer branch; the float is printed with
                // String.valueOf, so 2.5 shows "2.5".
                if (floatValue != null && floatValue.content > 0) {
                    value.setText(String.valueOf(floatValue.content));
                }
            }

            // image
            else if (field.type == TXCrmModelConst.FieldType.Img) {
                // Image fields hide the text value and show the round image view instead. The
                // image view is made visible even when no image is loaded into it.
                value.setVisibility(View.GONE);

                TXCustomFieldMode.ImgValue imgValue = field.getFieldValue(TXCustomFieldMode.ImgValue.class);
                TXRoundImageView roundImageView = (TXRoundImageView)fieldView.findViewById(R.id.txc_view_show_text_head);
                roundImageView.setVisibility(View.VISIBLE);
                if (imgValue != null && imgValue.url.length() > 0) {
                    ImageLoader.displayImage(imgValue.url, roundImageView, ImageOptionsFactory.placeholderOptions());
                }
            }

            // location
            else if (field.type == TXCrmModelConst.FieldType.Location) {
                TXCustomFieldMode.LocationValue locationValue = field.getFieldValue(TXCustomFieldMode.LocationValue.class);

                if (locationValue != null && !TextUtils.isEmpty(locationValue.address)) {
                    value.setText(locationValue.address);
                }

            }

            //tag
            else if (field.type == TXCrmModelConst.FieldType.Tag) {
                TXCustomFieldMode.TagValue tagValue = field.getFieldValue(TXCustomFieldMode.TagValue.class);
                if (tagValue != null && tagValue.tags != null) {
                    StringBuilder builder = new StringBuilder();
                    // Tags are comma-joined with no trailing comma, so tags a and b give "a,b"; an
                    // empty list shows an empty string.
                    for (int i = 0; i < tagValue.tags.size(); i++) {
                        if (i == tagValue.tags.size() - 1) {
                            builder.append(tagValue.tags.get(i));
                        } else {
                            builder.append(tagValue.tags.get(i)).append(",");
                        }
                    }
                    value.setText(builder.toString());
                }
            }
        }
    }

    @Override
    public int getCount2() {
        // Returns the layout resource for this cell; attachView expects that layout to contain the
        // field container id.
        return R.layout.txc_fragment_cusomer_field_info_cell;
    }

    @Override
    public void attachView(View view) {
        // Holds the container that bindData clears and refills on each bind.
        fieldContainer = (LinearLayout) view.findViewById(R.id.txc_ragment_customer_field_info_layout);
    }
}

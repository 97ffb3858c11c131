package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultInfoModel;

/**
 * Binds the add/edit consult form to a TXConsultInfoModel: fills the inputs from the model, and
 * on validate checks them and writes them back.
 */
public class ConsultFormHelper {
    private final Activity activity;
    private final TXConsultInfoModel model;
    private final long consulterId;
    private EditText nameInput;
    private EditText mobileInput;
    private EditText parentNameInput;
    private EditText parentMobileInput;
    private EditText schoolInput;
    private CheckBox saveStudentBox;

    public ConsultFormHelper(Activity activity, TXConsultInfoModel model, long consulterId) {
        this.activity = activity;
        this.model = model;
        this.consulterId = consulterId;
        nameInput = (EditText) activity.findViewById(R.id.add_consult_name_et);
        mobileInput = (EditText) activity.findViewById(R.id.add_consult_mobile_et);
        parentNameInput = (EditText) activity.findViewById(R.id.add_consult_parent_name_et);
        parentMobileInput = (EditText) activity.findViewById(R.id.add_consult_parent_mobile_et);
        schoolInput = (EditText) activity.findViewById(R.id.add_consult_school_et);
        saveStudentBox = (CheckBox) activity.findViewById(R.id.add_consult_save_student_cb);
        fill();
    }

    private void fill() {
        setText(nameInput, model.studentName);
        setText(mobileInput, model.mobile);
        setText(parentNameInput, model.parentName);
        setText(parentMobileInput, model.parentMobile);
        setText(schoolInput, model.school);
        if (saveStudentBox != null) {
            // Saving as a student is offered for new consulters only.
            saveStudentBox.setVisibility(consulterId == 0 ? View.VISIBLE : View.GONE);
            saveStudentBox.setChecked(model.saveStudent == TXCrmModelConst.SaveStudent.YES);
        }
    }

    private static void setText(EditText input, String text) {
        if (input != null && text != null) {
            input.setText(text);
        }
    }

    private static String read(EditText input) {
        return input == null ? "" : input.getText().toString().trim();
    }

    /**
     * A name and an 11-digit mobile are required; a parent mobile, when given, must be 11 digits
     * too. A failed check shows a toast and leaves the model unchanged.
     */
    public boolean validate() {
        String name = read(nameInput);
        String mobile = read(mobileInput);
        String parentMobile = read(parentMobileInput);
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showText(activity, "请输入学员姓名");
            return false;
        }
        if (!isMobile(mobile)) {
            ToastHelper.showText(activity, "请输入正确的手机号");
            return false;
        }
        if (!TextUtils.isEmpty(parentMobile) && !isMobile(parentMobile)) {
            ToastHelper.showText(activity, "请输入正确的家长手机号");
            return false;
        }
        model.studentName = name;
        model.mobile = mobile;
        model.parentName = read(parentNameInput);
        model.parentMobile = parentMobile;
        model.school = read(schoolInput);
        return true;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public boolean isSaveStudentChecked() {
        return saveStudentBox != null && saveStudentBox.getVisibility() == View.VISIBLE && saveStudentBox.isChecked();
    }
}

package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTagListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXTraineeDetailType;

/**
 * Form of a roster trainee: name, mobile, parent, parent mobile and school. In edit mode the
 * trainee is loaded first and the form starts from its values. getRosterInfo checks the form and
 * gives the trainee to save, or null (after a toast) when the form is not valid.
 */
public class TraineeDetailFragment extends Fragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_ID = "trainee_id";

    private TXTraineeDetailType type = TXTraineeDetailType.ADD_MANUAL;
    private long traineeId;
    private TXRosterInfoDataModel trainee = new TXRosterInfoDataModel();

    private EditText nameInput;
    private EditText mobileInput;
    private EditText parentNameInput;
    private EditText parentMobileInput;
    private EditText schoolInput;

    public static TraineeDetailFragment newInstance(TXTraineeDetailType type, long traineeId) {
        TraineeDetailFragment fragment = new TraineeDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type == null ? TXTraineeDetailType.ADD_MANUAL.ordinal() : type.ordinal());
        args.putLong(ARG_ID, traineeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = TXTraineeDetailType.values()[args.getInt(ARG_TYPE, 0)];
            traineeId = args.getLong(ARG_ID, 0);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private EditText addField(LinearLayout form, String label, int inputType) {
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setPadding(0, dp(12), 0, dp(4));
        form.addView(labelView);
        EditText input = new EditText(getContext());
        input.setInputType(inputType);
        input.setSingleLine(true);
        form.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(15), dp(5), dp(15), dp(15));
        scroll.addView(form);
        nameInput = addField(form, "姓名", InputType.TYPE_CLASS_TEXT);
        mobileInput = addField(form, "手机号", InputType.TYPE_CLASS_PHONE);
        parentNameInput = addField(form, "家长姓名", InputType.TYPE_CLASS_TEXT);
        parentMobileInput = addField(form, "家长手机号", InputType.TYPE_CLASS_PHONE);
        schoolInput = addField(form, "学校", InputType.TYPE_CLASS_TEXT);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (type == TXTraineeDetailType.EDIT_MODE && traineeId > 0) {
            RosterDataService service = (RosterDataService) ServiceLocator.getService(RosterDataService.SERVICE_KEY);
            if (service == null) {
                service = new RosterDataService();
            }
            service.getRoster(this, traineeId, new TXDataService.ModelCallback<TXRosterInfoDataModel>() {
                @Override
                public void onResult(ApiError serviceResult, TXRosterInfoDataModel model, Object tag) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (serviceResult.code == 0L && model != null) {
                        trainee = model;
                        fill();
                    } else {
                        ToastHelper.showText(getActivity(), serviceResult.msg);
                    }
                }
            }, null);
        } else {
            fill();
        }
    }

    private void fill() {
        if (nameInput == null) {
            return;
        }
        nameInput.setText(trainee.name == null ? "" : trainee.name);
        mobileInput.setText(trainee.mobile == null ? "" : trainee.mobile);
        parentNameInput.setText(trainee.parentName == null ? "" : trainee.parentName);
        parentMobileInput.setText(trainee.parentMobile == null ? "" : trainee.parentMobile);
        schoolInput.setText(trainee.school == null ? "" : trainee.school);
    }

    private static String read(EditText input) {
        return input == null ? "" : input.getText().toString().trim();
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    public TXRosterInfoDataModel getRosterInfo() {
        String name = read(nameInput);
        String mobile = read(mobileInput);
        String parentMobile = read(parentMobileInput);
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showText(getActivity(), "请输入学员姓名");
            return null;
        }
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(parentMobile)) {
            ToastHelper.showText(getActivity(), "请输入手机号");
            return null;
        }
        if ((!TextUtils.isEmpty(mobile) && !isMobile(mobile)) || (!TextUtils.isEmpty(parentMobile) && !isMobile(parentMobile))) {
            ToastHelper.showText(getActivity(), "请输入正确的手机号");
            return null;
        }
        trainee.name = name;
        trainee.mobile = mobile;
        trainee.parentName = read(parentNameInput);
        trainee.parentMobile = parentMobile;
        trainee.school = read(schoolInput);
        if (trainee.tagsResp == null) {
            trainee.tagsResp = new TXTagListDataModel.Tag[0];
        }
        return trainee;
    }
}

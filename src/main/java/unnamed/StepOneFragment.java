package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * First step of the password retrieval: the mobile number, to which the verification code is sent.
 * The code is requested here; a sent code moves on to the second step.
 */
public class StepOneFragment extends StepFragment {

    private EditText mobileInput;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = column(inflater.getContext());
        mobileInput = input(inflater.getContext(), "请输入手机号", TYPE_PHONE);
        String saved = AppServices.getInstance().getRoomService().getMobile();
        if (!TextUtils.isEmpty(saved)) {
            mobileInput.setText(saved);
        }
        layout.addView(mobileInput);
        layout.addView(button(inflater.getContext(), "获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        }));
        return layout;
    }

    private void requestCode() {
        final String mobile = mobileInput.getText().toString().trim();
        if (!mobile.matches("[0-9]{11}")) {
            ToastHelper.showText(getContext(), "请输入正确的手机号");
            return;
        }
        LoadingDialog.show(getActivity());
        AppServices.getInstance().getRoomService().sendSmsCode(this, mobile, new BaseDataService2.DataCallback() {
            @Override
            public void onResult(ApiError apiError, Object extra) {
                if (!isActive()) {
                    return;
                }
                LoadingDialog.dismiss();
                if (apiError.code == 0) {
                    retrievingMobile = mobile;
                    next(mobile);
                } else {
                    ToastHelper.showText(getActivity(), apiError.msg);
                }
            }
        });
    }
}

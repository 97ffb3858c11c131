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
 * Second step of the password retrieval: the verification code sent to the mobile and the new
 * password. A reset password finishes the retrieval.
 */
public class StepTwoFragment extends StepFragment {

    private EditText codeInput;
    private EditText passwordInput;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = column(inflater.getContext());
        codeInput = input(inflater.getContext(), "请输入验证码", TYPE_NUMBER);
        passwordInput = input(inflater.getContext(), "请输入新密码", TYPE_PASSWORD);
        layout.addView(codeInput);
        layout.addView(passwordInput);
        layout.addView(button(inflater.getContext(), "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        }));
        return layout;
    }

    private void resetPassword() {
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showText(getContext(), "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showText(getContext(), "请输入新密码");
            return;
        }
        final String mobile = retrievingMobile;
        LoadingDialog.show(getActivity());
        AppServices.getInstance().getRoomService().resetPassword(this, mobile, password, code, new BaseDataService2.DataCallback() {
            @Override
            public void onResult(ApiError apiError, Object extra) {
                if (!isActive()) {
                    return;
                }
                LoadingDialog.dismiss();
                if (apiError.code == 0) {
                    AppServices.getInstance().getRoomService().saveMobile(mobile);
                    ToastHelper.showText(getActivity(), "密码已重置，请重新登录");
                    next();
                } else {
                    ToastHelper.showText(getActivity(), apiError.msg);
                }
            }
        });
    }
}

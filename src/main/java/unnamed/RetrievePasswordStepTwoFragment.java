package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.R;

/**
 * Second step of retrieving the password: the new password, typed twice. It is sent with the
 * mobile and code the first step kept in the host's intent; on success the host goes on (and so
 * closes, asking for a new sign-in).
 */
public class RetrievePasswordStepTwoFragment extends BaseFragment implements View.OnClickListener {

    private EditText passwordEt;
    private EditText confirmEt;
    private TextView completeTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrieve_password_step_two, container, false);
        passwordEt = (EditText) view.findViewById(R.id.retrieve_password_new_password_et);
        confirmEt = (EditText) view.findViewById(R.id.retrieve_password_confirm_password_et);
        completeTv = (TextView) view.findViewById(R.id.retrieve_password_complete);
        completeTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String password = passwordEt.getText().toString().trim();
        String confirm = confirmEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showText(getActivity(), getString(R.string.retrieve_password_input_new));
            return;
        }
        if (!password.equals(confirm)) {
            ToastHelper.showText(getActivity(), getString(R.string.retrieve_password_not_same));
            return;
        }
        String mobile = getActivity().getIntent().getStringExtra(RetrievePasswordStepOneFragment.EXTRA_MOBILE);
        String code = getActivity().getIntent().getStringExtra(RetrievePasswordStepOneFragment.EXTRA_CODE);
        completeTv.setEnabled(false);
        LoginApi.resetPassword(getActivity(), mobile, code, password, new ApiClient.Callback<BaseResultModel>() {
            @Override
            public void onSuccess(BaseResultModel model) {
                if (!isActive()) {
                    return;
                }
                completeTv.setEnabled(true);
                ToastHelper.showText(getActivity(), getString(R.string.retrieve_password_success));
                if (getActivity() instanceof OnStepListener) {
                    ((OnStepListener) getActivity()).goNext();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isActive()) {
                    return;
                }
                completeTv.setEnabled(true);
                ToastHelper.showText(getActivity(), msg);
            }
        });
    }
}

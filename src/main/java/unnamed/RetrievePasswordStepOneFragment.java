package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
 * First step of retrieving the password: the mobile and the SMS code sent to it. The code button
 * counts down 60 seconds after a code was sent. "Next" keeps mobile and code in the host's intent
 * (extras "mobile" and "code", where the second step reads them) and moves on.
 */
public class RetrievePasswordStepOneFragment extends BaseFragment implements View.OnClickListener {

    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_CODE = "code";

    private static final int COUNTDOWN_SECONDS = 60;

    private EditText mobileEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private TextView nextTv;

    private int remainingSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                getCodeTv.setEnabled(true);
                getCodeTv.setText(getString(R.string.retrieve_password_get_code));
            } else {
                getCodeTv.setEnabled(false);
                getCodeTv.setText(String.format(getString(R.string.retrieve_password_code_countdown), remainingSeconds));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrieve_password_step_one, container, false);
        mobileEt = (EditText) view.findViewById(R.id.retrieve_password_mobile_et);
        codeEt = (EditText) view.findViewById(R.id.retrieve_password_sms_code_et);
        getCodeTv = (TextView) view.findViewById(R.id.retrieve_password_get_sms_code_tv);
        nextTv = (TextView) view.findViewById(R.id.retrieve_password_next_tv);
        getCodeTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);

        String mobile = getActivity().getIntent().getStringExtra(EXTRA_MOBILE);
        if (TextUtils.isEmpty(mobile)) {
            mobile = AccountManager2.getInstance().getMainAccountName();
        }
        if (!TextUtils.isEmpty(mobile)) {
            mobileEt.setText(mobile);
            mobileEt.setSelection(mobile.length());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileEt.getText().toString().trim();
        if (!mobile.matches("[0-9]{11}")) {
            ToastHelper.showText(getActivity(), getString(R.string.retrieve_password_input_mobile));
            return;
        }
        if (v.getId() == R.id.retrieve_password_get_sms_code_tv) {
            sendCode(mobile);
        } else if (v.getId() == R.id.retrieve_password_next_tv) {
            String code = codeEt.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastHelper.showText(getActivity(), getString(R.string.retrieve_password_input_code));
                return;
            }
            getActivity().getIntent().putExtra(EXTRA_MOBILE, mobile);
            getActivity().getIntent().putExtra(EXTRA_CODE, code);
            if (getActivity() instanceof OnStepListener) {
                ((OnStepListener) getActivity()).goNext(mobile, code);
            }
        }
    }

    private void sendCode(String mobile) {
        getCodeTv.setEnabled(false);
        LoginApi.sendSmsCode(getActivity(), mobile, new ApiClient.Callback<BaseResultModel>() {
            @Override
            public void onSuccess(BaseResultModel model) {
                if (!isActive()) {
                    return;
                }
                remainingSeconds = COUNTDOWN_SECONDS + 1;
                handler.post(countdownTask);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isActive()) {
                    return;
                }
                getCodeTv.setEnabled(true);
                ToastHelper.showText(getActivity(), msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(countdownTask);
        super.onDestroyView();
    }
}

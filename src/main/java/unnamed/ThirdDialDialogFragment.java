/*
 * Shows a centered, title-less dialog that confirms the mobile number to dial from and lets the
 * user edit it first. newInstance stores the dial model in the arguments under "intent.data";
 * onCreateView reads it back, shows its mobile and wires the modify, cancel and dial buttons. Dial
 * checks the typed number and saves it through the consult service, then dismisses the dialog and
 * starts the dial activity with the updated model.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCThirdDialModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.thirddial.TXCThirdDialActivity;

public class ThirdDialDialogFragment extends DialogFragment implements View.OnClickListener {

    private Context context;
    private View normalLayout;
    private EditText mobileInput;
    private TXCThirdDialModel dialModel;

    public static ThirdDialDialogFragment newInstance(@NonNull TXCThirdDialModel dialModel) {
        ThirdDialDialogFragment fragment = new ThirdDialDialogFragment();
        Bundle bundle = new Bundle();
        // Passing the model as a Serializable argument lets the fragment read it back in
        // onCreateView, also when the fragment is recreated.
        bundle.putSerializable("intent.data", dialModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // This must happen before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        View root = inflater.inflate(R.layout.txc_dialog_third_dial, container);

        normalLayout = root.findViewById(R.id.ll_normal);
        TextView mobile = (TextView) root.findViewById(R.id.tv_mobile);
        mobileInput = (EditText) root.findViewById(R.id.et_mobile);

        Bundle arguments = getArguments();
        if (arguments != null) {
            dialModel = (TXCThirdDialModel) arguments.getSerializable("intent.data");
            // The buttons are wired only when a model is present; without one the dialog still
            // shows, but its buttons do nothing.
            if (dialModel != null) {

                // An empty mobile leaves both the label and the input at their layout defaults.
                if (!TextUtils.isEmpty(dialModel.mobile)) {
                    mobile.setText(dialModel.mobile);
                    mobileInput.setText(dialModel.mobile);
                }

                root.findViewById(R.id.tv_modify).setOnClickListener(this);
                root.findViewById(R.id.tv_cancel).setOnClickListener(this);
                root.findViewById(R.id.tv_dial).setOnClickListener(this);
            }
        }
        return root;
    }

    /**
     * Returns true only for a trimmed 11-digit string whose first digit is 1, e.g. 12345678901
     * passes, while 1234567890 shows a toast and returns false. On success the model's mobile is
     * replaced and saved as the dial mobile, which ThirdDialUtil reads the next time it builds a
     * model.
     */
    private boolean validateMobile() {
        boolean check = false;
        String input = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastHelper.showText(context, context.getString(R.string.txc_please_input_mobile));
        } else if (!input.matches("[1][0-9]{10}")) {
            ToastHelper.showText(context, context.getString(R.string.txc_please_input_right_mobile));
        } else {
            dialModel.mobile = input;
            CrmConsultService crmConsultService = DataServiceManager.getInstance().getTodoService();
            if (crmConsultService != null) {
                crmConsultService.saveDialMobile(dialModel.mobile);
            }
            check = true;
        }
        return check;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_modify) {
            // Modify swaps the read-only layout for the input field and opens the keyboard on it.
            normalLayout.setVisibility(View.GONE);
            mobileInput.setVisibility(View.VISIBLE);
            InputMethodUtils.showSoftInput(mobileInput);
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_dial) {
            if (validateMobile()) {
                // The keyboard is hidden and the dialog closed before the dial activity starts
                // with the checked number.
                InputMethodUtils.hideSoftInput(mobileInput);
                dismiss();
                TXCThirdDialActivity.start(context, dialModel);
            }
        }
    }
}

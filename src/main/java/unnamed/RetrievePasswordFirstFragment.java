package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baijiahulian.common.utils.InputMethodUtils;

/**
 * First step of the password retrieval: the mobile number ("intent.data" pre-fills it). A valid
 * number is handed to the host activity, whose second step sends the code to it.
 */
public class RetrievePasswordFirstFragment extends BaseFragment {

    private EditText mobileInput;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        mobileInput = new EditText(inflater.getContext());
        mobileInput.setHint("请输入手机号");
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileInput.setSingleLine();
        Bundle args = getArguments();
        if (args != null && args.getString("intent.data") != null) {
            mobileInput.setText(args.getString("intent.data"));
        }
        layout.addView(mobileInput);
        Button next = new Button(inflater.getContext());
        next.setText("下一步");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString().trim();
                if (!mobile.matches("[0-9]{11}")) {
                    ToastHelper.showText(getContext(), "请输入正确的手机号");
                } else if (getActivity() instanceof VarargsCallback) {
                    InputMethodUtils.hideSoftInput(getActivity());
                    ((VarargsCallback) getActivity()).call(mobile);
                }
            }
        });
        layout.addView(next);
        return layout;
    }
}

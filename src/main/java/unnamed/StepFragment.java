package unnamed;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * One page of the password retrieval. The host activity is its StepListener; the mobile that the
 * first step verified is kept here for the second step.
 */
public abstract class StepFragment extends BaseFragment {

    /**
     * The mobile of the retrieval in progress, set by the first step.
     */
    protected static String retrievingMobile;

    protected void next(Object... params) {
        if (getActivity() instanceof StepListener) {
            ((StepListener) getActivity()).nextStep(params);
        }
    }

    protected static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    protected static EditText input(Context context, String hint, int inputType) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine();
        return editText;
    }

    protected static Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    protected static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    protected static final int TYPE_PHONE = InputType.TYPE_CLASS_PHONE;
    protected static final int TYPE_NUMBER = InputType.TYPE_CLASS_NUMBER;
    protected static final int TYPE_PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
}

/*
 * Shows a single text field in a pull-up dialog 154dp high with the top and bottom bars hidden,
 * and reports confirmed text through TextInputListener. The soft keyboard is shown as the dialog
 * opens. Submit stays disabled while the field is empty and calls the listener only with trimmed,
 * non-empty text. The dialog is passed along so the caller decides when to close it;
 * KeywordReplyCell, for example, keeps it open when the input is too long.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;

public class TextInputHelper {
  /**
   * title may be null. listener may also be null, in which case submitting does nothing.
   */
  public static void showTextInput(FragmentActivity activity, @Nullable String title, final TextInputListener listener) {
    View rootView = LayoutInflater.from(activity).inflate(R.layout.tx_window_text, null);
    PullUpMenuFactory.PullUpMenuParams params = new PullUpMenuFactory.PullUpMenuParams();
    params.setTopHidden(true);
    params.setBottomHidden(true);
    params.setHeight(DisplayUtils.dip2px(activity, 154.0f));
    final PullUpMenuDialog dialog = PullUpMenuFactory.createDialog(activity, rootView, params);
    final EditText field = ((EditText) rootView.findViewById(R.id.tx_window_text_edit));
    TextView titleTV = (TextView) rootView.findViewById(R.id.tx_window_text_title);
    //弹出键盘
    InputMethodUtils.showSoftInput(activity);
    dialog.setBottomVisibility(View.GONE);
    titleTV.setText(title);
    rootView.findViewById(R.id.tx_window_text_cancel_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel closes the dialog without calling the listener.
        dialog.dismiss();
      }
    });
    final Button submitButton = (Button) rootView.findViewById(R.id.tx_window_text_complete_btn);
    field.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button follows the raw length, so spaces alone enable it; the click handler then
        // ignores whitespace-only input.
        if (s.length() == 0) {
          submitButton.setEnabled(false);
        } else {
          submitButton.setEnabled(true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    // The button is disabled at the start because the watcher fires only when the text changes.
    submitButton.setEnabled(false);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(field.getText().toString().trim())) {
          if (listener != null) listener.onTextConfirmed(field.getText().toString().trim(), dialog);
        }
      }
    });
  }

  public interface TextInputListener {
    void onTextConfirmed(String value, PullUpMenuDialog dialog);
  }
}

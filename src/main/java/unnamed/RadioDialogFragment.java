/*
 * Dialog anchored to the bottom of the screen that lists TXCustomFieldMode options one per row and
 * reports the one the user taps. The caller stores the options and the listener through
 * setOptions. The adapter reads both fields each time a row is counted, built or tapped. Tapping a
 * row calls the listener and then dismisses; the cancel button and the cancel area only dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode;

import java.util.ArrayList;

public class RadioDialogFragment extends DialogFragment {
    private ArrayList<TXCustomFieldMode.Option> options;
    private ListView optionList;
    private RadioDialogFragment.OnOptionSelectedListener listener;

    public RadioDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tx_dialog_view_radio, container);
        optionList = (ListView) view.findViewById(R.id.tx_dialog_view_radio_listview);

        // Window setup: zero decor padding together with MATCH_PARENT width lets the dialog span
        // the full screen width, the transparent background replaces the default dialog
        // background, and bottom gravity with the drop-menu animation anchors it to the bottom
        // edge.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);

        view.findViewById(R.id.tx_dialog_view_radio_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        view.findViewById(R.id.tx_dialog_view_radio_cancel_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setupAdapter();
        return view;
    }

    /**
     * Only stores the references; nothing is redrawn here, so rows reflect these values when the
     * adapter next counts and builds them.
     */
    public void setOptions(ArrayList<TXCustomFieldMode.Option> options, OnOptionSelectedListener listener) {
        this.options = options;
        this.listener = listener;
    }

    private void setupAdapter() {
        optionList.setAdapter(new BaseAdapter() {

            @Override
            public Object getItem(int i) {
                return getOption(i);
            }

            @Override
            public int getCount() {
                // A null options list gives an empty dialog instead of an exception.
                return options == null ? 0 : options.size();
            }

            public TXCustomFieldMode.Option getOption(int position) {
                return options.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so rows are told apart only by position.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call, ignoring convertView, and its click
                // listener captures this position.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tx_consult_detail_add_item, null);
                TextView textView = (TextView) convertView.findViewById(R.id.txc_tv);
                textView.setText(getOption(position).value);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener the tap does nothing and the dialog stays open;
                        // dismissal happens only after the listener has run.
                        if (listener != null) {
                            listener.onOptionSelected(getOption(position));
                            dismiss();
                        }
                    }
                });
                return convertView;
            }
        });
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(TXCustomFieldMode.Option option);
    }
}

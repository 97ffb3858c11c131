/*
 * Shows a bottom-anchored multi-select list of options in a dialog and hands the chosen options to
 * a listener. Call setup before the dialog is shown, because onCreateView and bindList read the
 * title, options and selection that setup stores. Each row's checkbox starts checked when the
 * selection holds an option with the same id. Toggling a checkbox adds that option to, or removes
 * it from, that same selection list. Confirm dismisses and passes the list to the listener; cancel
 * only dismisses, but any toggles already made stay in the list.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode;

import java.util.ArrayList;

/**
 * 多选 window
 */

public class CheckboxDialogFragment extends DialogFragment {
    private TextView titleView;
    private Button cancelButton;
    private ListView listView;

    private String title;
    /**
     * Rows of the list, one per option, in this order; never null after setup.
     */
    private ArrayList<TXCustomFieldMode.Option> options;
    /**
     * The exact list object passed to setup, or a new empty one. Checkbox toggles change it in
     * place, so the caller's own list is changed too.
     */
    private ArrayList<TXCustomFieldMode.Option> selectedOptions;

    private OnOptionsSelectedListener listener;

    private Button confirmButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tx_window_checkbox, container);
        listView = (ListView) view.findViewById(R.id.tx_dialog_view_checkbox_listview);
        cancelButton = (Button) view.findViewById(R.id.tx_dialog_view_checkbox_cancel);
        confirmButton = (Button) view.findViewById(R.id.tx_dialog_view_checkbox_yes);
        titleView = (TextView) view.findViewById(R.id.tx_dialog_view_checkbox_title);


        // requestWindowFeature must run before setContentView below, since Android rejects window
        // features once content has been added.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The multiplication comes before the division so integer math keeps the value: a 1920 px
        // display gives 1920 * 2 / 3 = 1280, whereas 2 / 3 alone would be 0.
        wl.height = wm.getDefaultDisplay().getHeight() * 2 / 3;
        window.setAttributes(wl);
        // The transparent background, full width and bottom gravity leave only the inflated layout
        // visible, sliding in from the bottom edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);
        window.setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (view != null) {
                    // Hands over the shared selection list itself, so the listener sees every
                    // toggle made while the dialog was open.
                    listener.onSelected(selectedOptions);
                }
            }
        });

        bindList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Null lists become empty lists, so bindList and the checkbox listeners can iterate without
     * null checks.
     */
    public void setup(String title, ArrayList<TXCustomFieldMode.Option> options, ArrayList<TXCustomFieldMode.Option> selectedOptions, OnOptionsSelectedListener listener) {
        this.title = title;
        this.options = (options == null ? new ArrayList<TXCustomFieldMode.Option>() : options);
        this.selectedOptions = (selectedOptions == null ? new ArrayList<TXCustomFieldMode.Option>() : selectedOptions);
        this.listener = listener;
    }


    private void bindList() {
        titleView.setText(title);
        // The adapter reads options and selectedOptions live, so it needs no copy of either list.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public Object getItem(int position) {
                return getOption(position);
            }

            @Override
            public int getCount() {
                return options.size();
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
                // A new row is inflated on each call and convertView is not reused, so no listener
                // or checked state carries over from another row.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.tx_window_checkbox_item, null);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.tx_window_checkbox_item_checkbox);
                checkBox.setText(getOption(position).value);
                // The old listener is removed before setChecked so that setting the initial state
                // does not add to or remove from the selection.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);

                // Matching is by id, not by object: a selected option with id 7 checks the row
                // whose option has id 7, even if it is a different object.
                for (TXCustomFieldMode.Option option: selectedOptions) {
                    if (option.id == getOption(position).id) {
                        checkBox.setChecked(true);
                        break;
                    }
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
                        if (!checked) {

                            // Only the first option with a matching id is removed. The break
                            // leaves the for-each right after remove, because continuing to
                            // iterate after a removal would throw ConcurrentModificationException.
                            for (TXCustomFieldMode.Option option: selectedOptions) {
                                if (option.id == getOption(position).id) {
                                    selectedOptions.remove(option);
                                    break;
                                }
                            }
                            return;
                        }
                        // The listener fires only on a real change, so a row is added only when it
                        // goes from unchecked to checked.
                        selectedOptions.add(getOption(position));
                    }
                });


                return view;
            }

        });
    }

    public interface OnOptionsSelectedListener {
        void onSelected(ArrayList<TXCustomFieldMode.Option> options);
    }

}

/*
 * Shows the clue pull history for one consulter and offers a submit action. launch starts it for a
 * result with the consulter id. onCreate binds the header views, the submit button and a list with
 * an empty-state view, then calls loadHistory, which shows a loading dialog and calls
 * CrmService.loadClueHistory with a ClueHistoryCallback. Results come in through the static
 * showHistory, which calls bindHistory to fill the header and install a new adapter. A tap on
 * submit shows another loading dialog and calls submitClueHistory with a ClueFromCallback.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.common.image.CircleImageView;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueHistoryModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BaseActivity;
import unnamed.ClueFromCallback;
import unnamed.ClueHistoryCallback;
import unnamed.CrmService;
import unnamed.ServiceLocator;

public class TXClueGetHistoryActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView portraitView;
    private TextView nameView;
    private TextView fromView;
    private Button submitButton;
    private ListView historyList;
    private long consulterId;
    private CrmService presenter = (CrmService) ServiceLocator.get(CrmService.KEY);

    /**
     * Needs an Activity because it uses startActivityForResult. The requestCode comes back to that
     * activity when this screen finishes with a result.
     */
    public static void launch(Activity activity, long consulterId, int requestCode) {
        Intent intent = new Intent(activity, TXClueGetHistoryActivity.class);
        intent.putExtra("consulterId", consulterId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.clue_get_history_title), -1);
        setupTitleBar();

        // Reads 0 when the extra is missing, and that value is passed on to both service calls.
        consulterId = getIntent().getLongExtra("consulterId", 0);

        portraitView = (CircleImageView) findViewById(R.id.clue_get_history_logo);

        nameView = (TextView) findViewById(R.id.clue_get_history_name);

        fromView = (TextView) findViewById(R.id.clue_get_history_from);

        submitButton = (Button) findViewById(R.id.clue_get_history_submit_btn);
        // This is the only view registered with this listener, so onClick does not check the view
        // id.
        submitButton.setOnClickListener(this);

        historyList = (ListView) findViewById(R.id.invalid_clue_list);
        // A ListView shows its empty view while it has no adapter or the adapter has no rows. So
        // the empty view stays visible until bindHistory installs an adapter with entries, and it
        // stays for good when data.list is null.
        historyList.setEmptyView(findViewById(R.id.invalid_clue_list_empty));

        loadHistory();
    }

    private void loadHistory() {
        TXDialog progressDialog = TXDialogTemplate.showLoading(this, getString(R.string.consult_progress_title));
        // The dialog is handed to the callback together with the activity, and the last argument
        // is passed as null.
        presenter.loadClueHistory(this, consulterId, new ClueHistoryCallback(this, progressDialog), null);
    }

    private void bindHistory(TXClueHistoryModel data) {
        if (!TextUtils.isEmpty(data.portrait)) {
            portraitView.setImageURI(Uri.parse(data.portrait));
        }
        nameView.setText("" + data.name);
        if (data.consultSource != null) {
            fromView.setText(data.consultSource.getValue());
        }
        if (data.list != null) {
            // Copies the list into an array of exactly its size. Later changes to data.list do not
            // reach the adapter.
            historyList.setAdapter(new ClueHistoryAdapter(data.list.toArray(new TXClueHistoryModel.ClueHistory[data.list.size()])));
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_clue_get_history);
        return true;
    }

    /**
     * Each tap opens a new loading dialog and sends a new submit request.
     */
    @Override
    public void onClick(View v) {
        TXDialog progressDialog = TXDialogTemplate.showLoading(this, getString(R.string.consult_progress_title));
        presenter.submitClueHistory(this, consulterId, new ClueFromCallback(this, progressDialog), null);
    }

    public static void showHistory(TXClueGetHistoryActivity activity, TXClueHistoryModel model) {
        activity.bindHistory(model);
    }

    /**
     * Serves a fixed array, and each item id is simply its position.
     */
    public class ClueHistoryAdapter extends BaseAdapter {
        public TXClueHistoryModel.ClueHistory[] histories;

        public ClueHistoryAdapter(TXClueHistoryModel.ClueHistory[] data) {
            histories = data;
        }

        @Override
        public int getCount() {
            // Called only from bindHistory with an array built from a non-null list.
            return histories.length;
        }

        @Override
        public Object getItem(int i) {
            return getHistory(i);
        }

        public TXClueHistoryModel.ClueHistory getHistory(int i) {
            return histories[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Follows the view-holder pattern: a new row is inflated and its four text views are
         * looked up once and stored in the tag, and recycled rows reuse that holder.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ClueHistoryViewHolder holder;
            if (view == null) {
                holder = new ClueHistoryViewHolder();
                view = getLayoutInflater().inflate(R.layout.tx_item_clue_get_history, null);
                holder.belongsView = (TextView) view.findViewById(R.id.clue_get_history_list_belogs);
                holder.getTimeView = (TextView) view.findViewById(R.id.clue_get_history_list_getTime);
                holder.backTimeView = (TextView) view.findViewById(R.id.clue_get_history_list_backTime);
                holder.backTypeView = (TextView) view.findViewById(R.id.clue_get_history_list_backType);
                view.setTag(holder);
            } else {
                holder = (ClueHistoryViewHolder) view.getTag();
            }

            // An empty owner name or a non-positive time clears the view's text.
            if (!TextUtils.isEmpty(getHistory(i).ownerName)) {
                holder.belongsView.setText(getHistory(i).ownerName);
            } else {
                holder.belongsView.setText("");
            }
            // A new formatter is made for each row. It shows minutes on a 24-hour clock, using the
            // device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Every branch sets the text, so a recycled row never keeps the previous row's times.
            // A null time, or one at or before 0 milliseconds, leaves the field blank.
            if (getHistory(i).pulltime != null && getHistory(i).pulltime.getTime() > 0) {
                holder.getTimeView.setText(format.format(new Date(getHistory(i).pulltime.getTime())));
            } else {
                holder.getTimeView.setText("");
            }

            if (getHistory(i).backtime != null && getHistory(i).backtime.getTime() > 0) {
                holder.backTimeView.setText(format.format(new Date(getHistory(i).backtime.getTime())));
            } else {
                holder.backTimeView.setText("");
            }

            // Set on every call, so a recycled row is always overwritten, including when
            // backTypeStr is null.
            holder.backTypeView.setText(getHistory(i).backTypeStr);

            return view;
        }
    }

    /**
     * Holds the four text views of one row so recycled rows skip the findViewById lookups.
     */
    class ClueHistoryViewHolder {
        public TextView belongsView;
        public TextView getTimeView;
        public TextView backTimeView;
        public TextView backTypeView;
    }
}

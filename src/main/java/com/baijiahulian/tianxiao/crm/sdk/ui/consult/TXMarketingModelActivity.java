/*
 * Shows the CRM conversations stored on the device in a list, with a switch for the account's
 * marketing status. The switch starts from the account's crmMarkingStatus and reports changes
 * through MarketingSwitchChangeListener, while updateMarketingStatus sends a new status to
 * MarketingService. The list is rebuilt from CrmDbManager on create, on refresh and on load retry.
 * Tapping a conversation or its action marks it updated in the database and opens a chat with the
 * other user.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCConversation;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCUser;
import com.baijiahulian.tianxiao.views.FakeSwitchButton;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.BaseListActivity;
import unnamed.CrmDbManager;
import unnamed.ChatLauncher;
import unnamed.MarketingConversationCell;
import unnamed.MarketingService;
import unnamed.MarketingStatusResultListener;
import unnamed.MarketingSwitchChangeListener;
import unnamed.ServiceLocator;

public class TXMarketingModelActivity extends BaseListActivity implements View.OnClickListener {

    private ArrayList<TXCConversation> conversations;
    public FakeSwitchButton switchButton;
    private MarketingService modelService;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TXMarketingModelActivity.class);
        context.startActivity(intent);
    }

    /**
     * The service is fetched once, when the activity object is built, so updateMarketingStatus
     * uses that same instance for the activity's whole life.
     */
    public TXMarketingModelActivity() {
        modelService = (MarketingService) ServiceLocator.getService(MarketingService.SERVICE_NAME);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_marketing_model_list);

        switchButton = (FakeSwitchButton) findViewById(R.id.activity_marketing_model_list_btn_switch);
        switchButton.setOnChangeListener(new MarketingSwitchChangeListener(this));

        // A status of 0 shows the switch as open; any other value, such as 1, shows it closed.
        int statusValue = AccountManager.getInstance().getUserAccount().crmMarkingStatus;
        switchButton.setOpen(statusValue == 0);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.activity_marketing_model_title));
        conversations = new ArrayList<>();
        loadConversations();
    }

    @Override
    protected int getListViewId() {
        return R.id.activity_marketing_model_list_lv;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new ConversationListAdapter();
    }

    @Override
    protected void onLoadRetry() {
        loadConversations();
    }

    @Override
    public void onRefresh() {
        loadConversations();
    }

    /**
     * Replaces the rows rather than appending to them: the adapter is emptied first, so repeated
     * refreshes never duplicate rows. The conversations are read from the database on each call.
     */
    public void loadConversations() {
        listAdapter.clearData();
        conversations = (ArrayList) CrmDbManager.getInstance().getConversations();

        listAdapter.addAll(conversations.toArray(new TXCConversation[conversations.size()]));
    }

    public void updateMarketingStatus(boolean isOn) {
        // isOn goes both to the result listener and in as the trailing Boolean argument, so the
        // outcome handler knows which state was requested.
        modelService.setMarketingStatus(this, isOn, new MarketingStatusResultListener(this, isOn), Boolean.valueOf(isOn));
    }

    @Override
    public void onClick(View v) {

    }

    public class ConversationListAdapter extends BaseListDataAdapter<TXCConversation> implements MarketingConversationCell.Listener {
        @Override
        protected BaseListCell<TXCConversation> createCell(int type) {
            return new MarketingConversationCell(TXMarketingModelActivity.this, this);
        }

        /**
         * Both cell callbacks run the same steps. No chat opens when the conversation's toId has
         * no matching user in the local database.
         */
        @Override
        public void onConversationClick(TXCConversation conversation) {
            CrmDbManager.getInstance().updateConversation(conversation);
            TXCUser user = CrmDbManager.getInstance().getUser(conversation.getToId());
            if (user != null)
                ChatLauncher.startChat(TXMarketingModelActivity.this, user.getUserNumber(), user.getUserRole());
        }

        @Override
        public void onConversationAction(TXCConversation conversation) {
            CrmDbManager.getInstance().updateConversation(conversation);
            TXCUser user = CrmDbManager.getInstance().getUser(conversation.getToId());
            if (user != null)
                ChatLauncher.startChat(TXMarketingModelActivity.this, user.getUserNumber(), user.getUserRole());
        }
    }
}

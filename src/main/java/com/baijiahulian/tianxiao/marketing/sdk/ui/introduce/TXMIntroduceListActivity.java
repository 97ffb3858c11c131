/*
 * Lists entries in four status tabs and handles the add actions. onCreate binds a ViewPager to
 * TabPagerAdapter, which builds one IntroduceListFragment per element of tabs, and links the
 * TXMCategoryTabStrip to that pager. The toolbar icon and the add button each get a listener
 * object holding this activity. onAddClicked consults the DraftStore obtained from ServiceLocator.
 * It either shows a dialog to continue or delete the draft, or opens the template list.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.ui.view.TXMCategoryTabStrip;

import unnamed.AddButtonListener;
import unnamed.BaseActivity;
import unnamed.DraftStore;
import unnamed.ContinueMakeListener;
import unnamed.DeleteDraftListener;
import unnamed.IntroduceListFragment;
import unnamed.ServiceLocator;
import unnamed.ToolbarAddListener;

public class TXMIntroduceListActivity extends BaseActivity {

    private ViewPager viewPager;
    private TXMCategoryTabStrip tabStrip;
    private Button addButton;
    private DraftStore draftStore;

    /**
     * context is this activity itself. The static getContext and getDraftStore let outside code
     * read these private fields from a given instance.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setHeaderTitle(getString(R.string.txm_introduce_list_title));
        addRightAction(R.drawable.txm_ic_add, new ToolbarAddListener(this));

        tabStrip = (TXMCategoryTabStrip) findViewById(R.id.txm_activity_introduce_tab);
        viewPager = (ViewPager) findViewById(R.id.txm_activity_introduce_vp);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new AddButtonListener(this));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        // draftStore is looked up at the end of onCreate. onAddClicked dereferences it, so it must
        // be set before any add click is handled.
        if (draftStore == null) {
            draftStore = (DraftStore) ServiceLocator.get(DraftStore.SERVICE_KEY);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TXMIntroduceListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_introduce_list);
        return true;
    }

    public static Context getContext(TXMIntroduceListActivity instance) {
        return instance.context;
    }
    /**
     * The field initializer runs while the activity is constructed, before onCreate, so the
     * adapter made in onCreate can read tabs. Array order is page order, and each status value
     * goes to its page's fragment.
     */
    private TabItem[] tabs = {
        new TabItem("进行中", TXMConstant.TXMPartyStatus.Being.value()),
        new TabItem("未开始", TXMConstant.TXMPartyStatus.NoStart.value()),
        new TabItem("已结束", TXMConstant.TXMPartyStatus.End.value()),
        new TabItem("已关闭", TXMConstant.TXMPartyStatus.Close.value())
    };

    public void onAddClicked() {
        if (draftStore.hasDraft()) {
            showMakeDialog();
        } else {
            TXMIntroduceTemplateListActivity.start(context);
        }
    }

    public void showMakeDialog() {
        // setCancelable(false) stops the back key and outside touches from cancelling the dialog.
        // Both button listeners receive the dialog itself.
        final Dialog dialog = new Dialog(this, R.style.TX_DialogStyle);
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.txm_dialog_introduce_make, null);
        dialogView.findViewById(R.id.tv_continue_make).setOnClickListener(new ContinueMakeListener(this, dialog));
        dialogView.findViewById(R.id.tv_delete_draft).setOnClickListener(new DeleteDraftListener(this, dialog));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    public static DraftStore getDraftStore(TXMIntroduceListActivity instance) {
        return instance.draftStore;
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].title;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
            // Each tab's fragment is therefore built once and reused; for example, position 1 gets
            // NoStart's status value.
            return IntroduceListFragment.newInstance(tabs[position].status);
        }
    }

    /**
     * Pairs a tab title with the status number handed to that tab's fragment.
     */
    public class TabItem {
        public String title;
        public int status;

        public TabItem(String title, int status) {
            this.title = title;
            this.status = status;
        }

    }

}

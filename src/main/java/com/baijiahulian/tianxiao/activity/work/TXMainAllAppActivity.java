/*
 * Shows every app in a grid together with the user's own "mine" list, which can be added to,
 * removed from and reordered by dragging. Editing is turned on by the action-bar button or a long
 * press. Pressing the button again turns it off and saves the mine list through the data service.
 * setEditMode's argument works the opposite way to the adapter's flag: true turns editing off and
 * false turns it on. The working model is kept across recreation through the saved-instance
 * bundle.
 */
package com.baijiahulian.tianxiao.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.model.TXMainAllAppModel;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;

import unnamed.AppItemDecoration;
import unnamed.AppItemTouchCallback;
import unnamed.AppServiceManager;
import unnamed.BaseActivity;
import unnamed.MainAllAppAdapter;
import unnamed.MainAppDataService;
import unnamed.OnItemClickListener2;
import unnamed.TouchHelper;

public class TXMainAllAppActivity extends BaseActivity implements View.OnLongClickListener
        , MainAllAppAdapter.OnAddClickListener
        , MainAllAppAdapter.OnDeleteClickListener
        , OnItemClickListener2{

    private RecyclerView recyclerView;
    private MainAllAppAdapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;
    private View.OnClickListener editClickListener;
    private TXMainAllAppModel allAppModel;
    private MainAppDataService appManager;

    public TXMainAllAppActivity() {
        appManager = AppServiceManager.getInstance().getManager();
    }

    /**
     * The activity is started for a result from a fragment, but nothing here sets a result.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TXMainAllAppActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_main_all_app);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();
        initRecyclerView();
        loadAppData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid on every resume, for example after returning from an app opened through
        // onItemClick.
        adapter.notifyDataSetChanged();
    }

    private void initActionBar() {
        setActionBarTitle(getString(R.string.tx_main_work_all_app));
        initBackButton();
        editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the adapter is editing, this call turns editing off and saves; otherwise it
                // turns editing on.
                if (adapter.isEditMode()) {
                    setEditMode(true);
                    saveMineList();
                } else {
                    setEditMode(false);
                }
            }
        };
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        adapter = new MainAllAppAdapter(this, this, this, this);

        // Rows such as headers can span several columns; the adapter gives each position its span
        // count, out of a total the adapter also supplies.
        GridLayoutManager layoutManager = new GridLayoutManager(this, adapter.getSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSizeForPosition(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        itemDecoration = new AppItemDecoration();

        // Drag support is attached through the adapter-aware touch callback, so moves change the
        // adapter's data.
        AppItemTouchCallback callback = new AppItemTouchCallback(adapter);
        TouchHelper helper = new TouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    private void loadAppData() {
        // The screen starts with editing off (true means not editing here).
        setEditMode(true);
        // Edits go to the object returned by clone(); the service only gets the mine list through
        // saveMyApps.
        allAppModel = appManager.refreshAllAppsSelection().clone();
        adapter.setAllAppModel(allAppModel);
    }

    private void setEditMode(boolean isEdit) {
        if (isEdit) {
            setActionBarRightButton(getString(R.string.tx_main_all_app_manager), editClickListener);
            // The decoration is shown only while editing, so it is removed here and added back in
            // the other branch.
            recyclerView.removeItemDecoration(itemDecoration);
        } else {
            setActionBarRightButton(getString(R.string.tx_complete), editClickListener);
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapter.setEditMode(!isEdit);
        adapter.notifyDataSetChanged();
    }

    private void saveMineList() {
        appManager.saveMyApps(allAppModel.mMineList);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press only turns editing on and is always consumed, so no click follows it.
        if (!adapter.isEditMode()) {
            setEditMode(false);
        }
        return true;
    }

    @Override
    public void onAddClick(View v) {
        TXMainWorkAppModel tag = (TXMainWorkAppModel) v.getTag();
        // The isSelected check stops an app already in the mine list from being added twice or
        // marked read again.
        if (!tag.isSelected) {
            tag.isSelected = true;
            adapter.addMineApp(tag);
            appManager.markAppRead(tag);
        }
    }

    @Override
    public void onDeleteClick(View v) {
        TXMainWorkAppModel tag = (TXMainWorkAppModel) v.getTag();
        // No check is needed here: the tag is cleared and the adapter removes the app from the
        // mine list.
        tag.isSelected = false;
        adapter.removeMineApp(tag);
    }

    @Override
    public void onItemClick(View v) {
        TXMainWorkAppModel tag = (TXMainWorkAppModel) v.getTag();
        // Views without a model tag are ignored, so clicks on non-app items do nothing.
        if (tag != null) {
            appManager.openAppEntry(this, tag);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(allAppModel != null){
            outState.putSerializable("key.app.model", allAppModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the restored model replaces the freshly loaded one along with
        // any unsaved add, remove and reorder edits.
        allAppModel = (TXMainAllAppModel) savedInstanceState.getSerializable("key.app.model");
        if(allAppModel != null){
            adapter.setAllAppModel(allAppModel);
        }
    }

}

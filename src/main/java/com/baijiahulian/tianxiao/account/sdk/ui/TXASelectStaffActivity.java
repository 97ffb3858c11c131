/*
 * Shows the roles of one account so the user can pick one of them. start puts the TXAccountModel
 * into the intent, and onCreate reads it back, shows its short name when non-empty, and lists
 * account.hasRoles through StaffAdapter, with StaffItemClickListener handling taps. The screen
 * must be opened through start, since onCreate uses the account extra directly.
 */
package com.baijiahulian.tianxiao.account.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.model.TXARoleModel;
import com.baijiahulian.tianxiao.account.sdk.model.TXAccountModel;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.StaffItemClickListener;

public class TXASelectStaffActivity extends BaseActivity {

    public static void start(Context context, TXAccountModel account) {
        Intent intent = new Intent(context, TXASelectStaffActivity.class);
        // Read back with getSerializableExtra in onCreate, so the model travels as a Serializable
        // extra.
        intent.putExtra("intent_account", account);
        context.startActivity(intent);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txa_activity_select_staff);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.txa_select_staff));
        initTitleBar();

        TXAccountModel account = (TXAccountModel) getIntent().getSerializableExtra("intent_account");
        TextView nameView = ((TextView) findViewById(R.id.tv_name));

        // With a null or empty shortName, the layout's own text stays in place.
        if (!TextUtils.isEmpty(account.shortName)) {
            nameView.setText(account.shortName);
        }
        List<TXARoleModel> roles = account.hasRoles;
        ListView lv = (ListView) findViewById(R.id.lv);
        StaffAdapter adapter = new StaffAdapter(roles);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new StaffItemClickListener(this, adapter));
    }


    /**
     * Adapter over the account's roles; a null list gives zero rows, and getItemId is simply the
     * row position.
     */
    public class StaffAdapter extends BaseAdapter {

        private List<TXARoleModel> roles;

        public StaffAdapter(List<TXARoleModel> organizations) {
            this.roles = organizations;
        }

        @Override
        public int getCount() {
            return this.roles == null ? 0 : this.roles.size();
        }

        @Override
        public Object getItem(int position) {
            return getRole(position);
        }

        public TXARoleModel getRole(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only the row view is recycled; its name and divider views are looked up again on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txa_item_select_staff, null);
            }
            TXARoleModel data = getRole(position);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
            View dividerView = convertView.findViewById(R.id.line);
            // Every row except the last shows its divider, so the list ends without a trailing
            // line.
            if (position < getCount() - 1) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.INVISIBLE);
            }
            nameView.setText(data.nickName);
            return convertView;
        }
    }
}

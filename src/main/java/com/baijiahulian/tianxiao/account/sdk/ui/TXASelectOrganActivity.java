/*
 * Lists the organisations of the accounts passed in the intent so the user can choose one.
 * onCreate reads the serialized list and either shows it through OrganAdapter, with
 * OrganItemClickListener handling taps, or shows the empty view when the list is missing or empty.
 * start puts no list in the intent, so a screen opened that way shows the empty view.
 * onEventMainThread closes the screen when a FinishEvent arrives.
 */
package com.baijiahulian.tianxiao.account.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baijiahulian.common.imagebrowser.NetworkImageView;
import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.model.TXAccountModel;

import java.io.Serializable;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.FinishEvent;
import unnamed.OrganItemClickListener;
import unnamed.SelectOrganBinding;

public class TXASelectOrganActivity extends BaseActivity {

    private SelectOrganBinding binding;

    public static void start(Context context) {
        Intent intent = new Intent(context, TXASelectOrganActivity.class);
        context.startActivity(intent);
    }

    public static void startWithAccounts(Context context, List<TXAccountModel> list) {
        Intent intent = new Intent(context, TXASelectOrganActivity.class);
        // The cast means the list itself must be a serializable List such as ArrayList, and its
        // TXAccountModel items must serialize too, or writing the intent fails.
        intent.putExtra("intent_list", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected boolean initLayout() {
        binding = (SelectOrganBinding) DataBindingUtil
                .setContentView(this, R.layout.txa_activity_select_organ);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.txa_select_organ));
        initTitleBar();

        // Unchecked cast; a missing extra yields null, which takes the empty-view branch just like
        // an empty list.
        List<TXAccountModel> source = (List<TXAccountModel>) getIntent()
                .getSerializableExtra("intent_list");
        if (source != null && source.size() > 0) {
            binding.emptyView.setVisibility(View.GONE);
            binding.contentView.setVisibility(View.VISIBLE);
            OrganAdapter adapter = new OrganAdapter(source);
            binding.listView.setAdapter(adapter);
            binding.listView.setOnItemClickListener(new OrganItemClickListener(this, adapter));
        } else {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.contentView.setVisibility(View.GONE);
        }
    }


    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    /**
     * getItemId is the row position, and getItem returns the TXAccountModel at that position,
     * which the item click listener can read through getAccount.
     */
    public class OrganAdapter extends BaseAdapter {

        private List<TXAccountModel> accounts;

        public OrganAdapter(List<TXAccountModel> accounts) {
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return this.accounts == null ? 0 : this.accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return getAccount(position);
        }

        public TXAccountModel getAccount(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: the child views are looked up once and cached in a
            // ViewHolder stored as the row's tag.
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.txa_item_select_organ, null);
                holder = new ViewHolder();
                holder.logoView = (NetworkImageView) convertView.findViewById(R.id.iv_logo);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
                holder.dividerView = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TXAccountModel data = getAccount(position);
            holder.logoView.setAliyunImageUrl(data.avatar);
            holder.nameView.setText(data.shortName);
            // The role count shows only for more than one role; for example, three roles give
            // "3个身份". With one role the view is INVISIBLE, so the row keeps its layout space.
            // hasRoles must be non-null here.
            if (data.hasRoles.size() > 1) {
                holder.countView.setText(data.hasRoles.size() + "个身份");
                holder.countView.setVisibility(View.VISIBLE);
            } else {
                holder.countView.setText("");
                holder.countView.setVisibility(View.INVISIBLE);
            }
            // Every row except the last shows its divider; with four rows, positions 0 to 2 show
            // it and position 3 hides it.
            if (position < getCount() - 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        final class ViewHolder {
            NetworkImageView logoView;
            TextView nameView;
            TextView countView;
            View dividerView;

            private ViewHolder() {}
        }
    }

}

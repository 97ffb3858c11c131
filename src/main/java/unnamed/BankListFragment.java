package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.BindBankActivity;
import com.dralania.org.sdk.api.model.BankListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Banks a card can be bound at (cached list first, then the server's). Tapping one opens the card
 * binding screen for that bank with the "max_money" argument as the withdraw limit.
 */
public class BankListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private final List<BankListModel.Data> banks = new ArrayList<>();
    private BankAdapter adapter;
    private double maxMoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new BankAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        maxMoney = getArguments() != null ? getArguments().getDouble("max_money", 0) : 0;
        String cache = DiskCache.getString(BankListModel.CACHE_KEY);
        if (!TextUtils.isEmpty(cache)) {
            try {
                show(JsonUtils.parseString(cache, BankListModel.class));
            } catch (Exception e) {
                DiskCache.delete(BankListModel.CACHE_KEY);
            }
        }
        ApiClient.getBankList(getActivity(), AccountManager2.getInstance().getAuthToken(), new ApiClient.Callback<BankListModel>() {
            @Override
            public void onSuccess(BankListModel model) {
                DiskCache.put(BankListModel.CACHE_KEY, JsonUtils.toString(model));
                if (isActive()) {
                    show(model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isActive()) {
                    ToastHelper.showText(getActivity(), msg);
                }
            }
        });
    }

    private void show(BankListModel model) {
        if (model == null || model.data == null || model.data.list == null) {
            return;
        }
        banks.clear();
        banks.addAll(Arrays.asList(model.data.list));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankListModel.Data bank = banks.get(position);
        AccountManager2.getInstance().saveBankName(bank.name);
        BindBankActivity.start(getActivity(), bank.code, bank.name, maxMoney);
    }

    private class BankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.txe_item_finance_bank_list, parent, false);
            }
            BankListModel.Data bank = banks.get(position);
            ((TextView) convertView.findViewById(R.id.tv_item_bank_list_name)).setText(bank.name);
            ImageView logo = (ImageView) convertView.findViewById(R.id.iv_item_bank_list_logo);
            com.baijiahulian.common.image.ImageLoader.displayImage(bank.icon_url, logo, ImageOptionsFactory.defaultOptions());
            return convertView;
        }
    }
}

/*
 * Lets the user review the prizes and total win probability of the luck draw held in
 * LuckDrawManager's shared detail before moving on. It is started for a result from a fragment,
 * and the right button returns RESULT_OK and finishes. onCreate reads the prize list once into a
 * field, shows the summed probability, and PrizeAdapter builds one row per prize from that field.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPrizeConfigModel;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.LuckDrawManager;

public class TXMLuckDrawVerifyWinProbabilityActivity extends BaseActivity {
    private List<TXMPrizeConfigModel> prizes;

    public static void start(BaseFragment baseFragment, int requestCode) {
        Intent intent = new Intent(baseFragment.getActivity(), TXMLuckDrawVerifyWinProbabilityActivity.class);
        baseFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luck_draw_win_probability);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        setTitleText(getString(R.string.txm_luckdraw_verify_win_probability));
        setRightButton(getString(R.string.txm_next_step), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Captured once; later changes to the shared detail's list reference are not picked up,
        // and getCount treats a null list as zero rows.
        prizes = LuckDrawManager.getInstance().getDetail().prizeList;

        TextView tvProbability = (TextView) findViewById(R.id.tv_probability);
        ListView listView = (ListView) findViewById(R.id.lv);

        float prizeProbabilitySum = LuckDrawManager.getInstance().getDetail().prizeProbabilitySum;

        // The pattern groups thousands and keeps four decimals, e.g. 1234.5 shows as 1,234.5000;
        // unlike the rows, no percent sign is added.
        tvProbability.setText(String.valueOf(new DecimalFormat("###,##0.0000").format(prizeProbabilitySum)));

        listView.setAdapter(new PrizeAdapter());
    }

    class PrizeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return prizes == null ? 0 : prizes.size();
        }

        @Override
        public Object getItem(int position) {
            return getPrize(position);
        }

        public TXMPrizeConfigModel getPrize(int position) {
            return prizes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is passed in; the two text views are
            // looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.txm_item_luckdraw_prize_list, null);
            }
            TextView tv1 = (TextView) convertView.findViewById(R.id.tv_1);
            TextView tv2 = (TextView) convertView.findViewById(R.id.tv_2);
            TXMPrizeConfigModel model = getPrize(position);
            // The grade is position + 1, e.g. position 0 fills grade 1 with the label
            // TXMPrizeGradeType.valueOf(1), followed by countLimit and name.
            tv1.setText(String.format(getString(R.string.txm_luckdraw_prize_x_count_x_name),
                    position + 1, TXMConstant.TXMPrizeGradeType.valueOf(position + 1), model.countLimit, model.name));
            // Same four-decimal format with "%" appended after formatting the whole string, e.g.
            // probability 2.5 ends in 2.5000%.
            tv2.setText(String.format(
                    getString(R.string.txm_luckdraw_prize_x_count_x_probability),
                    model.number, String.valueOf(new DecimalFormat("###,##0.0000").format(model.probability))) + "%");
            return convertView;
        }
    }
}

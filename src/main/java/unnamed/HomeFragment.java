package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralania.org.sdk.activity.ConfirmClassMoneyActivity;
import com.dralania.org.sdk.activity.ConfirmClassTimeActivity;
import com.dralania.org.sdk.activity.EnrollRecordActivity;
import com.dralania.org.sdk.activity.LessonListActivity;
import com.dralania.org.sdk.activity.MyMoneyActivity;
import com.dralania.org.sdk.activity.MyTeacherActivity;
import com.dralania.org.sdk.activity.One2NCourseActivity;
import com.dralania.org.sdk.activity.OrderListActivity;
import com.dralania.org.sdk.activity.StatisticsInfoActivity;

/**
 * Home tab (tab 0) of the org main screen: the org's work entries, one row each; a tap opens the
 * screen of the entry.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String[] ENTRIES = {"课程管理", "一对多课程", "订单管理", "报名记录", "我的老师", "确认课时", "确认课酬", "我的钱包", "数据统计"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < ENTRIES.length; i++) {
            TextView row = new TextView(getActivity());
            row.setText(ENTRIES[i]);
            row.setTextColor(Color.BLACK);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(pad, pad, pad, pad);
            row.setTag(i);
            row.setOnClickListener(this);
            list.addView(row);
        }
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onClick(View v) {
        switch ((Integer) v.getTag()) {
            case 0:
                LessonListActivity.start(getActivity());
                break;
            case 1:
                One2NCourseActivity.start(getActivity());
                break;
            case 2:
                OrderListActivity.start(getActivity());
                break;
            case 3:
                EnrollRecordActivity.start(getActivity());
                break;
            case 4:
                MyTeacherActivity.start(getActivity());
                break;
            case 5:
                ConfirmClassTimeActivity.start(getActivity());
                break;
            case 6:
                startActivity(new Intent(getActivity(), ConfirmClassMoneyActivity.class));
                break;
            case 7:
                startActivity(new Intent(getActivity(), MyMoneyActivity.class));
                break;
            case 8:
                StatisticsInfoActivity.startActivity(getActivity());
                break;
        }
    }
}

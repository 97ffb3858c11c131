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

import com.dralania.org.sdk.activity.GetStudentActivity;
import com.dralania.org.sdk.activity.IntegrationActivity;
import com.dralania.org.sdk.activity.MyGroupActivity;
import com.dralania.org.sdk.activity.VisitorListActivity;

/**
 * Discovery tab (tab 2) of the org main screen: the tools to win students (enquiries, visitors,
 * groups, points), one row each; a tap opens the tool.
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

    private static final String[] ENTRIES = {"招生", "访客", "我的群组", "积分"};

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
                startActivity(GetStudentActivity.createIntent(getActivity(), 0));
                break;
            case 1:
                startActivity(new Intent(getActivity(), VisitorListActivity.class));
                break;
            case 2:
                MyGroupActivity.start(getActivity());
                break;
            case 3:
                IntegrationActivity.launch(getActivity());
                break;
        }
    }
}

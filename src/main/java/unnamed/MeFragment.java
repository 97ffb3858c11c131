package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralania.org.sdk.activity.OrgTelephoneActivity;
import com.dralania.org.sdk.activity.SettingActivity;
import com.dralania.org.sdk.api.model.LoginModel;

/**
 * "Me" tab (tab 3) of the org main screen: the signed-in account's name and its settings; the
 * settings row says when a new version is out.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameView;
    private TextView settingView;
    private TextView phoneView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(getActivity());
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameView.setPadding(pad, pad, pad, pad);
        list.addView(nameView);
        phoneView = new TextView(getActivity());
        phoneView.setText("400电话");
        settingView = new TextView(getActivity());
        for (TextView row : new TextView[]{phoneView, settingView}) {
            row.setTextColor(Color.BLACK);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(this);
            list.addView(row);
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginModel.Result info = AccountManager2.getInstance().getUserInfo();
        nameView.setText(info == null ? "" : info.name);
        settingView.setText(AccountManager2.getInstance().hasNewVersion() ? "设置（有新版本）" : "设置");
    }

    @Override
    public void onClick(View v) {
        if (v == settingView) {
            SettingActivity.start(getActivity());
        } else if (v == phoneView) {
            OrgTelephoneActivity.start(getActivity());
        }
    }
}

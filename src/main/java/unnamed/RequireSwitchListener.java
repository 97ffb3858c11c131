package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.views.FakeSwitchButton;
import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 使用条件开关：打开时显示并启用金额输入行，关闭时显示“无使用条件”
 */
public class RequireSwitchListener implements FakeSwitchButton.OnChangeListener {

    private final CreateCouponActivity activity;

    public RequireSwitchListener(CreateCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(FakeSwitchButton view, boolean isOpen) {
        activity.requireLayout.setEnabled(isOpen);
        activity.requireLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        activity.requireLine.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        activity.noRequireView.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        if (isOpen) {
            activity.requireEditText.requestFocus();
        }
    }
}

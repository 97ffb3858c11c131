package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 新建优惠券页标题栏返回键：和系统返回键一样，已有分享地址时带回给调用页
 */
public class NavigationListener implements View.OnClickListener {

    private final CreateCouponActivity activity;

    public NavigationListener(CreateCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

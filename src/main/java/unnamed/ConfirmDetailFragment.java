package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.api.model.ConfirmTimeOrderListModel;

import java.util.Hashtable;

/**
 * Step 3 of the class-time confirmation: the teacher's picture, the class, the time and the order
 * (arguments "url", "subject_info", "time", "order"); "确认" sends the class time of the order and
 * hands the url of the confirmed order to the screen.
 */
public class ConfirmDetailFragment extends BaseFragment implements StepHandler, View.OnClickListener {

    /** Answer of the confirmation: the page of the confirmed order. */
    public static class ConfirmResultModel extends BaseResultModel {
        public Result data;

        public static class Result {
            public String url;
        }
    }

    private ConfirmTimeOrderListModel.Data order;
    private String time;
    private Button confirmButton;
    private boolean sending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        order = (ConfirmTimeOrderListModel.Data) args.getSerializable("order");
        time = args.getString("time");
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        ImageView avatar = new ImageView(getActivity());
        root.addView(avatar, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        com.baijiahulian.common.image.ImageLoader.displayImage(args.getString("url"), avatar, ImageOptionsFactory.defaultOptions());
        TextView info = new TextView(getActivity());
        info.setTextColor(Color.BLACK);
        info.setText((order == null ? "" : order.studentName + "  " + order.teacherName + "\n")
                + args.getString("subject_info") + "\n上课时间：" + time);
        root.addView(info);
        confirmButton = new Button(getActivity());
        confirmButton.setText("确认");
        confirmButton.setOnClickListener(this);
        root.addView(confirmButton);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (sending) {
            return;
        }
        sending = true;
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "purchase_id", order == null ? null : order.purchaseId);
        ApiClient.put(params, "time", time);
        ApiClient.post(getActivity(), "/order/confirmTime.json", params, ConfirmResultModel.class, new ApiClient.Callback<ConfirmResultModel>() {
            @Override
            public void onSuccess(ConfirmResultModel model) {
                sending = false;
                if (isActive()) {
                    ((StepHost) getActivity()).onStepCompleted(model.data == null ? null : model.data.url);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                sending = false;
                if (isActive()) {
                    ToastHelper.showText(getActivity(), msg != null ? msg : "确认失败");
                }
            }
        });
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }
}

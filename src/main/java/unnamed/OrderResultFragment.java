package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralania.org.sdk.api.model.ConfirmTimeOrderListModel;

/**
 * Last step of the class-time confirmation: the confirmed order and time (arguments "order",
 * "time", "order_url", "teacher_id"); "查看订单" opens the order's page, "完成" closes the flow.
 */
public class OrderResultFragment extends BaseFragment implements View.OnClickListener {

    private Button viewButton;
    private Button doneButton;
    private String orderUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ConfirmTimeOrderListModel.Data order = (ConfirmTimeOrderListModel.Data) args.getSerializable("order");
        orderUrl = args.getString("order_url");
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView info = new TextView(getActivity());
        info.setTextColor(Color.BLACK);
        info.setText("课时已确认\n" + (order == null ? "" : order.studentName + "  " + order.courseName + "\n")
                + "上课时间：" + args.getString("time"));
        root.addView(info);
        viewButton = new Button(getActivity());
        viewButton.setText("查看订单");
        viewButton.setVisibility(TextUtils.isEmpty(orderUrl) ? View.GONE : View.VISIBLE);
        viewButton.setOnClickListener(this);
        root.addView(viewButton);
        doneButton = new Button(getActivity());
        doneButton.setText("完成");
        doneButton.setOnClickListener(this);
        root.addView(doneButton);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == viewButton) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(orderUrl)));
        } else if (v == doneButton) {
            ((StepHost) getActivity()).onStepCompleted();
        }
    }
}

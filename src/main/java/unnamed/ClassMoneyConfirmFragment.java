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

import java.util.Locale;

/**
 * Step 1 of the class-fee confirmation: the order made in step 0 (arguments "url", "teacher_avatar",
 * "teacher_name", "subject_name", "lesson_way", "price") with its picture; "完成" closes the flow.
 */
public class ClassMoneyConfirmFragment extends BaseFragment implements StepHandler, View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        ImageView avatar = new ImageView(getActivity());
        root.addView(avatar, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        com.baijiahulian.common.image.ImageLoader.displayImage(args.getString("teacher_avatar"), avatar, ImageOptionsFactory.defaultOptions());
        TextView info = new TextView(getActivity());
        info.setTextColor(Color.BLACK);
        info.setText(args.getString("teacher_name") + "\n" + args.getString("subject_name") + "  " + args.getString("lesson_way")
                + "\n" + String.format(Locale.CHINA, "￥%.2f", args.getFloat("price")));
        root.addView(info);
        ImageView picture = new ImageView(getActivity());
        root.addView(picture, new LinearLayout.LayoutParams(pad * 14, pad * 14));
        com.baijiahulian.common.image.ImageLoader.displayImage(args.getString("url"), picture, ImageOptionsFactory.defaultOptions());
        Button done = new Button(getActivity());
        done.setText("完成");
        done.setOnClickListener(this);
        root.addView(done);
        return root;
    }

    @Override
    public void onClick(View v) {
        ((StepHost) getActivity()).onStepCompleted();
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }
}

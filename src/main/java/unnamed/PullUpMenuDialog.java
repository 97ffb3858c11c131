/*
 * Shows a dialog pinned to the screen bottom. It has a top bar (left button, title with icon,
 * right button or icon), a middle area holding a caller-given view, and a bottom confirm button.
 * Texts, colors, visibilities and listeners are kept in fields: setters store them and also update
 * the views when those already exist, and onCreateView applies the stored values when the views
 * are built. onStart sets the window size, and onDestroy detaches the custom view so it can be
 * shown again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

@SuppressLint("ValidFragment")
public class PullUpMenuDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = PullUpMenuDialog.class.getSimpleName();

    private FragmentActivity activity;
    private View customContent;
    /**
     * Height in pixels; zero means the height comes from heightRatio.
     */
    private int height;
    private double heightRatio;
    private TextView titleView;
    private ImageView titleIcon;
    private Button leftButton;
    private ViewGroup contentContainer;
    private Button confirmButton;
    private Button rightButton;
    private ImageView rightIcon;
    private ViewGroup rightLayout;
    private View topView;
    /**
     * A visibility field left at 0 equals View.VISIBLE, so the bar shows unless a setter changes
     * it.
     */
    private int topVisibility;
    private View bottomBar;
    private String title;
    private int iconResId;
    private String leftText;
    private String rightText;
    private String confirmText;
    /**
     * Color resource ids passed to ContextCompat.getColor; zero means keep the layout's color.
     */
    private int leftTextColor;
    private int rightTextColor;
    private int topBackgroundColor;
    private int bottomVisibility;

    private OnClickListener leftClickListener;
    private OnClickListener titleClickListener;
    private OnClickListener rightClickListener;
    private OnClickListener confirmClickListener;
    private DismissCallback dismissCallback;

    public PullUpMenuDialog() {
    }

    public PullUpMenuDialog(FragmentActivity activity, View customContent, int height) {
        this(activity, customContent, height, 0.6);
    }

    /**
     * A non-zero height is used as the dialog height in pixels; otherwise the screen height
     * times heightRatio is used, or wrap_content when heightRatio is 0.1.
     */
    public PullUpMenuDialog(FragmentActivity activity, View customContent, int height, double heightRatio) {
        this.activity = activity;
        this.customContent = customContent;
        this.height = height;
        this.heightRatio = heightRatio;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: height 0 and ratio 0.6 on a 1920 px tall screen give a screen-wide window 1152
        // px high. The wrap_content case needs the ratio to equal exactly 0.1.
        if (height == 0 && heightRatio == 0.1) {
            getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout(metrics.widthPixels, height != 0 ? height : (int)(metrics.heightPixels * heightRatio));
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs before the fragment's own dismiss handling.
        if (dismissCallback != null) {
            dismissCallback.onDismissed(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The title feature must be requested before the dialog gets its content; without it a
        // title bar would take space above the menu.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);
        window.setGravity(Gravity.BOTTOM);

        View root = inflater.inflate(R.layout.tx_fragment_pull_up_menu, container);
        leftButton = (Button)root.findViewById(R.id.fragment_pull_up_menu_leftBtn_bt);
        titleView = (TextView)root.findViewById(R.id.fragment_pull_up_menu_title_tv);
        rightButton = (Button)root.findViewById(R.id.fragment_pull_up_menu_rightBtn_iv);
        contentContainer = (ViewGroup)root.findViewById(R.id.fragment_pull_up_menu_contentView_ll);
        confirmButton = (Button)root.findViewById(R.id.fragment_pull_up_menu_confirmBtn_bt);
        titleIcon = (ImageView)root.findViewById(R.id.fragment_pull_up_menu_title_icon_iv);
        rightIcon = (ImageView)root.findViewById(R.id.fragment_pull_up_menu_right_image_iv);
        rightLayout = (ViewGroup)root.findViewById(R.id.fragment_pull_up_menu_right_layout_fl);
        // The view is added as it is. onDestroy removes it again, since a view that already has a
        // parent cannot be added to another.
        if (customContent != null) {
            contentContainer.addView(customContent);
        }
        rightButton.setOnClickListener(this);
        topView = root.findViewById(R.id.fragment_pull_up_menu_topView_ll);
        bottomBar = root.findViewById(R.id.fragment_pull_up_menu_bottomBar_rl);

        topView.setVisibility(topVisibility);
        bottomBar.setVisibility(bottomVisibility);

        // Resource ids above zero count as set; zero leaves the layout's color.
        if (topBackgroundColor > 0) {
            topView.setBackgroundColor(ContextCompat.getColor(getContext(), topBackgroundColor));
        }

        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (leftTextColor > 0) {
            leftButton.setTextColor(ContextCompat.getColor(getContext(), leftTextColor));
        }
        // Non-empty right text replaces the icon. A hidden icon also means a right-button click no
        // longer dismisses the dialog.
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
            rightIcon.setVisibility(View.GONE);
        }
        if (rightTextColor > 0) {
            rightButton.setTextColor(ContextCompat.getColor(getContext(), rightTextColor));
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (iconResId != 0) {
            titleIcon.setImageResource(iconResId);
        }
        leftButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. Left and title clicks only call their listeners, while
        // confirm dismisses after its listener. dismissAllowingStateLoss also works after the
        // activity has saved its state.
        if (v == leftButton) {
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            }
        } else if (v == titleView) {
            if (titleClickListener != null) {
                titleClickListener.onClick(v);
            }
        } else if (v == rightButton) {
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
            if (rightIcon.getVisibility() == View.VISIBLE) {// no right text set: the click closes the dialog
                this.dismissAllowingStateLoss();
            }
        } else if (v == confirmButton) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(v);
            }
            this.dismissAllowingStateLoss();
        }
    }

    public void showDialog() {
        // Shows under TAG only when the fragment is not added, not visible and not being removed,
        // so repeated calls do not add it twice. It needs the activity from the three- or
        // four-argument constructor.
        if (!isAdded() && !isVisible() && !isRemoving()) {
            this.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        if (titleIcon != null) {
            titleIcon.setImageResource(iconResId);
        }
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        if (leftButton != null) {
            leftButton.setText(leftText);
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
    }

    /**
     * The color setters only store the id; it takes effect when onCreateView next builds the
     * views.
     */
    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public void setTopBackgroundColor(int topBackgroundColor) {
        this.topBackgroundColor = topBackgroundColor;
    }

    /**
     * Once the views exist, any call hides the right icon, even with empty text. Before that,
     * onCreateView hides it only for non-empty text.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        if (rightButton != null) {
            rightButton.setText(rightText);
            rightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the custom view from its container frees it, so the same view can be given to a
        // new dialog.
        if (getCustomContent() != null) {
            contentContainer.removeView(getCustomContent());
        }
    }

    public void setLeftClickListener(OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setConfirmClickListener(OnClickListener listener) {
        this.confirmClickListener = listener;
    }

    public void setTopVisibility(int topVisibility) {
        this.topVisibility = topVisibility;
        if (topView != null) {
            topView.setVisibility(topVisibility);
        }
    }

    public void setBottomVisibility(int bottomVisibility) {
        this.bottomVisibility = bottomVisibility;
        if (bottomBar != null) {
            bottomBar.setVisibility(bottomVisibility);
        }
    }

    public View getCustomContent() {
        return customContent;
    }

    /**
     * Called from onDismiss with the dialog that closed.
     */
    public interface DismissCallback {
        void onDismissed(DialogInterface dialog);
    }
}

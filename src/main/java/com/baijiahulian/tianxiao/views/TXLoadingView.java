package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in area for content that is loading: a spinner while loading, a "加载失败，点击重试" prompt
 * after an error (a tap goes to the OnReloadClickListener), nothing once hidden.
 */
public class TXLoadingView extends FrameLayout {

    public interface OnReloadClickListener {
        void onReloadClick();
    }

    private final ProgressBar progressBar;
    private final TextView errorView;
    private OnReloadClickListener reloadListener;

    public TXLoadingView(Context context) {
        this(context, null);
    }

    public TXLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText("加载失败，点击重试");
        errorView.setTextColor(Color.parseColor("#999999"));
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReloadClick();
                }
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnReloadClickListener(OnReloadClickListener listener) {
        reloadListener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        hide();
    }

    public void hide() {
        setVisibility(GONE);
    }
}

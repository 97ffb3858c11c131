/*
 * Shows a full-screen status page while the server sets up a call to a student or consult through
 * a business line. The dial model arrives as a serializable intent extra. After the screen is
 * shown, callConsult is sent; on success the tip pager restarts and the returned number is
 * dialled, and on failure the error views appear with a retry button. consultModel is the shared
 * state: it starts empty and is replaced only by a successful response. Cancel and the tip adapter
 * both read it. The activity finishes on pause, on any CallEvent, or on back or cancel.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.thirddial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCThirdDialModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCallConsultModel;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.CallEvent;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.ServiceCallback;
import unnamed.ThirdDialBinding;
import unnamed.ThirdDialUtil;
import unnamed.TipPagerAdapter;

public class TXCThirdDialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A null model starts nothing.
     */
    public static void start(Context context, TXCThirdDialModel model) {
        if (model != null) {
            context.startActivity(createIntent(context, model));
        }
    }

    public static Intent createIntent(Context context, TXCThirdDialModel model) {
        Intent intent = new Intent(context, TXCThirdDialActivity.class);
        // The key must match readIntentModel. The model is read back with getSerializableExtra, so
        // it must be Serializable.
        intent.putExtra("intent.model", model);
        return intent;
    }

    private ThirdDialBinding binding;
    private CrmConsultService service = DataServiceManager.getInstance().getTodoService();

    private TXCThirdDialModel dialModel;
    /**
     * Starts as an empty model, so cancelCall and the tip adapter can read callId, isSuccess and
     * mobile before any response arrives.
     */
    private TXCallConsultModel consultModel = new TXCallConsultModel();


    @Override
    protected boolean setupContentView() {
        binding = (ThirdDialBinding) DataBindingUtil.setContentView(this, R.layout.txc_activity_third_dial);
        // These views must carry the ids onClick checks: tv_back, tv_cancel and tv_repeat.
        binding.backText.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);
        binding.repeatText.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is read before the request and the display. Without the extra, dialModel is
        // null and both steps do nothing.
        readIntentModel();
        requestConsult();
        showInfo();
    }

    private void readIntentModel() {
        dialModel = (TXCThirdDialModel) getIntent().getSerializableExtra("intent.model");
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Any CallEvent delivered to this handler closes the screen, whatever the event contains.
     */
    public void onEventMainThread(CallEvent event) {
        finish();
    }

    private void requestConsult() {
        if (dialModel != null) {
            service.callConsult(this, dialModel.consultId, dialModel.studentId, dialModel.mobile, dialModel.type, new ServiceCallback<TXCallConsultModel>() {
                @Override
                public void onSuccess(ApiError apiError, TXCallConsultModel model, Object tag) {
                    // Success needs both a non-null model and isSuccess. A fresh adapter rebinds
                    // the tips to the new number, and auto-scroll is started only here.
                    if (model != null && model.isSuccess) {
                        consultModel = model;
                        binding.tipPager.setAdapter(new DialTipAdapter(TXCThirdDialActivity.this));
                        binding.tipPager.startAutoScroll();
                        ThirdDialUtil.callBusinessLine(TXCThirdDialActivity.this, model.mobile);
                    }
                    // This checks the stored model, not the response. A failed retry after an
                    // earlier success still has a successful consultModel, so the error state is
                    // not shown.
                    if (!consultModel.isSuccess) {
                        setLoadingState(1);
                    }
                }

                @Override
                public void onError(ApiError2 error, Object tag) {
                    setLoadingState(1);
                }
            });
        }
    }

    private void showInfo() {
        if (dialModel != null) {
            ImageLoader.displayImage(R.drawable.tx_bg_third_dial, binding.backgroundImage, null);
            binding.nameText.setText(dialModel.userName);
            // The first character of the name serves as the initial in the avatar text.
            if (!TextUtils.isEmpty(dialModel.userName) && dialModel.userName.length() >= 1) {
                binding.shortNameText.setText(dialModel.userName.substring(0, 1));
            }
            // Tips change every 2000 ms once auto-scroll starts. Until a successful response, the
            // first tip stays in place.
            binding.tipPager.setInterval(2000L);
            binding.tipPager.setAdapter(new DialTipAdapter(this));
        }
    }

    private void closeDialog() {
        finish();
    }

    /**
     * No callId means no successful setup, so markDialPending is called. A successful call with a
     * callId calls loadConsultFlag instead. A callId without success does neither. Every branch
     * finishes.
     */
    private void cancelCall() {
        if (TextUtils.isEmpty(consultModel.callId)) {
            service.markDialPending();
        } else if (consultModel.isSuccess) {
            service.loadConsultFlag(this, consultModel.callId, null);
        }
        finish();
    }

    private void retryCall() {
        // Switches back to the loading views before the request is sent again.
        setLoadingState(0);
        requestConsult();
    }

    /**
     * 1 shows the failure views; any other value shows the loading views.
     */
    private void setLoadingState(int state) {
        if (state == 1) { // error
            binding.shortNameText.setVisibility(View.GONE);
            binding.nameText.setVisibility(View.GONE);
            binding.tipPager.setVisibility(View.GONE);
            binding.failImage.setVisibility(View.VISIBLE);
            binding.timeoutText.setVisibility(View.VISIBLE);
            binding.repeatText.setVisibility(View.VISIBLE);
        } else { // loading
            binding.shortNameText.setVisibility(View.VISIBLE);
            binding.nameText.setVisibility(View.VISIBLE);
            binding.tipPager.setVisibility(View.VISIBLE);
            binding.failImage.setVisibility(View.GONE);
            binding.timeoutText.setVisibility(View.GONE);
            binding.repeatText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            closeDialog();
        } else if (id == R.id.tv_cancel) {
            cancelCall();
        } else if (id == R.id.tv_repeat) {
            retryCall();
        }
    }

    class DialTipAdapter extends TipPagerAdapter {

        private Context context;
        private int padding;

        public DialTipAdapter(Context context) {
            this.context = context;
            // The 8 dp gap between icon and text is converted to pixels once per adapter.
            padding = DisplayUtils.dip2px(context, 8.0F);
        }

        @Override
        public int getCount() {
            // The huge count lets the pager keep scrolling without reaching an end.
            return Integer.MAX_VALUE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New views are built and styled once; a recycled view reuses the holder stored in its
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.tipView = new TextView(context);
                holder.tipView.setCompoundDrawablePadding(padding);
                holder.tipView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.tipView.setTextColor(ContextCompat.getColor(context, R.color.tx_text_black_99));
                holder.tipView.setTextSize(14.0F);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions alternate: 0, 2, 4 show the sending tip, and 1, 3, 5 show the calling tip
            // with the number.
            if (position % 2 == 0) {
                holder.tipView.setText(R.string.txc_third_dial_sending_tip);
                holder.tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.txc_ic_calling, 0, 0);
            } else {
                // The number comes from consultModel when the view is bound, so it is the default
                // model's value until a success replaces it.
                String tip = String.format(getString(R.string.txc_third_dial_calling_tip), consultModel.mobile);
                holder.tipView.setText(tip);
                holder.tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.txc_ic_answering, 0, 0);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tipView;
        }
    }
}

/*
 * Binds a consult row that the user can claim. bindData shows the name, avatar and divider, lets
 * the content area open the detail screen, and shows a claim button only when the model allows
 * pulling. Tapping the button calls loadConsultAttr on the service taken from DataServiceManager,
 * with a loading dialog shown until a callback arrives. Success greys the button and opens the
 * detail screen; any error shows the server message in a dialog. attachView must run before
 * bindData.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXSearchConsultActivity;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.daimajia.swipe.SwipeLayout;

public class PublicConsultCell implements SpanCell<TXGroupDataModel> {

    private Activity activity;
    private TXRoundImageView avatarView;
    private TextView nameView;
    private TextView getButton;
    private RelativeLayout contentLayout;
    private View lineView;
    /**
     * Fetched once when the cell is constructed and used for every claim made through this cell.
     */
    private CrmConsultService pullService = DataServiceManager.getInstance().getTodoService();

    private SwipeLayout swipeLayout;
    private KeywordProvider helper;
    private TXSearchConsultActivity.GroupItemClickListener listener;
    private View itemView;

    public PublicConsultCell(Activity activity) {
        this.activity = activity;
    }

    public PublicConsultCell(Activity activity, KeywordProvider helper, TXSearchConsultActivity.GroupItemClickListener listener) {
        this.activity = activity;
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void bindData(final TXGroupDataModel data, boolean isDarkMode) {
        // Null data leaves the row exactly as it was.
        if (data != null){
            // The cast requires a ConsultNewModel, since allowToPull, id and portrait are read
            // from it.
            final TXConsultListNewModel.ConsultNewModel model = (TXConsultListNewModel.ConsultNewModel)data;

            if (helper != null)
                TextHighlighter.highlightText(nameView, model.name, helper.getText());
            else
                nameView.setText(model.name);

            if (model.isFirst){
                lineView.setVisibility(View.GONE);
            } else{
                lineView.setVisibility(View.VISIBLE);
            }
            // Only the left swipe is disabled; other directions keep the layout's own settings.
            swipeLayout.setLeftSwipeEnabled(false);
            // The button is reset to its blue, clickable receive state on every bind, so a greyed
            // state left by an earlier claim on this cell's views does not carry over.
            getButton.setText(activity.getString(R.string.txc_consult_list_receive));
            getButton.setTextColor(activity.getResources().getColor(R.color.TX_CO_BLUEMAJ));
            getButton.setBackgroundResource(R.drawable.tx_shape_white_bg_with_blue_stroke_corner_u2);
            getButton.setClickable(true);

            ImageLoader.displayImage(model.portrait, avatarView, ImageOptionsFactory.studentHeadOptions());

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGroupItemClick(data, itemView);
                    }
                    TXConsultInfoActivity.start(activity, model.id);
                }
            });

            // Visibility depends only on allowToPull matching GetClue.Yes; the click listener
            // below is attached either way.
            if (model.allowToPull == TXCrmModelConst.GetClue.Yes.getValue()){
                getButton.setVisibility(View.VISIBLE);
            } else{
                getButton.setVisibility(View.GONE);
            }

            getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener hears about the tap before the request starts, the same order
                    // as a content tap.
                    if (listener != null) {
                        listener.onGroupItemClick(data, itemView);
                    }
                    LoadingDialog.show(activity, activity.getString(R.string.consult_progress_title));
                    // Both callbacks begin by dismissing the loading dialog shown just above.
                    pullService.loadConsultAttr(activity, model.id, new ServiceCallback<TXNullableDataModel>() {
                        @Override
                        public void onSuccess(ApiResult apiResult, TXNullableDataModel data, Object o) {
                            LoadingDialog.dismiss();
                            ToastHelper.showText(activity, activity.getString(R.string.clue_get_history_pull_success));
                            // After a successful claim, the button turns grey, shows the received
                            // text and stops taking clicks, and then the detail screen opens.
                            getButton.setText(activity.getString(R.string.txc_consult_list_been_received));
                            getButton.setTextColor(activity.getResources().getColor(R.color.TX_CO_BNINE));
                            getButton.setBackgroundResource(R.drawable.tx_shape_white_bg_with_grey_small_corner_u2);
                            getButton.setClickable(false);

                            TXConsultInfoActivity.start(activity, model.id);
                        }

                        @Override
                        public void onError(ApiError apiError, Object o) {
                            LoadingDialog.dismiss();
                            // already received by someone else
                            if(apiError.code == 2013031023L){
                                getButton.setText(activity.getString(R.string.txc_consult_list_received_by_mate));
                                getButton.setTextColor(activity.getResources().getColor(R.color.TX_CO_BNINE));
                                getButton.setBackgroundResource(R.drawable.tx_shape_white_bg_with_grey_small_corner_u2);
                                getButton.setClickable(false);
                            }
                            // Every error, including the code above, ends with a dialog showing
                            // the server's message and a single confirm button that closes it.
                            DialogBuilder.showSimpleDialog(activity, null, apiError.message, activity.getString(R.string.tx_confirm), new
                                    DialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogBuilder dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }, null);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_consult_main_list_public;
    }

    @Override
    public void attachView(View view) {
        // itemView is the row passed to the listener on each tap.
        itemView = view;
        avatarView = (TXRoundImageView)view.findViewById(R.id.txc_iv_header);
        getButton = (TextView)view.findViewById(R.id.txc_tv_get);
        contentLayout = (RelativeLayout)view.findViewById(R.id.txc_rl);
        nameView = (TextView)view.findViewById(R.id.txc_tv_name);
        lineView = view.findViewById(R.id.txc_item_consult_line);
        swipeLayout = (SwipeLayout)view.findViewById(R.id.swipe);
    }

    @Override
    public int getSpanSize() {
        return R.id.swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.ll_content;
    }

}

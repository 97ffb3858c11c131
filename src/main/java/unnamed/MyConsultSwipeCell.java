/*
 * Binds a swipeable consult row. The front content opens the consult's detail screen, and two
 * buttons in the swipe layout open the comment screen or start a call flow. Every tap first
 * reports the item and row view to the optional group listener. Swiping is turned off when the
 * account lacks a particular permission. attachView must run first, and the inflated root view
 * itself has to be the SwipeLayout.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXSearchConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.daimajia.swipe.SwipeLayout;

public class MyConsultSwipeCell implements SpanCell<TXGroupDataModel>{

    private FragmentActivity activity;
    private TXRoundImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private View lineView;

    private View contentLayout;
    private View commentButton;
    private View callButton;

    private SwipeLayout swipeLayout;
    private KeywordProvider helper;
    private TXSearchConsultActivity.GroupItemClickListener listener;
    private View itemView;

    public MyConsultSwipeCell(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * helper supplies the search keyword to highlight in names, and listener is told about taps
     * before any screen opens. The single-argument constructor leaves both null.
     */
    public MyConsultSwipeCell(FragmentActivity activity, KeywordProvider helper, TXSearchConsultActivity.GroupItemClickListener listener) {
        this.activity = activity;
        this.helper = helper;
        this.listener = listener;
    }


    @Override
    public int getSpanSize() {
        // Like the other span cells, these return view ids: the swipe layout here and the content
        // area below.
        return R.id.swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.ll_content;
    }

    @Override
    public void bindData(final TXGroupDataModel data, boolean isDarkMode) {
        // A row bound with null data keeps its previous text and click handlers.
        if (data != null){
            final TXConsultListNewModel.ConsultNewModel model = (TXConsultListNewModel.ConsultNewModel)data;
            if (helper != null)
                TextHighlighter.highlightText(nameView, model.name, helper.getText());
            else
                nameView.setText(model.name);

            // timeRemaining is formatted into the left-days string resource.
            timeView.setText(activity.getString(R.string.txc_consult_list_left_days, model.timeRemaining));

            if (model.isFirst){
                lineView.setVisibility(View.GONE);
            } else{
                lineView.setVisibility(View.VISIBLE);
            }

            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGroupItemClick(data, itemView);
                    }
                    // Starts the comment screen for this consult, marked with the CONSULT student
                    // type.
                    TXShowCommentActivityV2.start(activity, model.id, model.portrait, model.name, null,
                            "", TXCrmModelConst.StudentType.CONSULT, false);
                }
            });

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGroupItemClick(data, itemView);
                    }
                    // Starts the call flow with the consult's id, name and mobile number, passing
                    // -1L in the second id slot.
                    CallDialHelper.startCallFlow(activity, model.id, -1L, model.name, model.mobile, null);
                }
            });

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGroupItemClick(data, itemView);
                    }
                    TXConsultInfoActivity.start(activity, model.id);
                }
            });

            // Without the permission checked here, the swipe layout rejects swipes.
            if (!AccountManager.getInstance().hasPermission(111L)){
                swipeLayout.setSwipeEnabled(false);
            }

            // An empty portrait shows the default head image instead of the previous row's.
            ImageLoader.displayImage(model.portrait, avatarView, ImageOptionsFactory.studentHeadOptions());
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_activity_consult_mine_swip_item;
    }

    @Override
    public void attachView(View view) {
        // The full row view is kept so that the click handlers can pass it to the listener.
        itemView = view;
        contentLayout = view.findViewById(R.id.ll_content);
        // This cast requires the row layout's root to be the SwipeLayout, while the other cells
        // look it up by id.
        swipeLayout = (SwipeLayout)view;
        commentButton = view.findViewById(R.id.roster_main_list_add_commnet);
        callButton = view.findViewById(R.id.roster_main_list_call);
        avatarView = (TXRoundImageView)view.findViewById(R.id.txc_iv_header);
        nameView = (TextView)view.findViewById(R.id.txc_tv_name);
        timeView = (TextView)view.findViewById(R.id.txc_tv_time);
        lineView = view.findViewById(R.id.txc_consult_line);
    }
}

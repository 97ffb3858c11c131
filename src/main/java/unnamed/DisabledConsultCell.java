/*
 * Binds a consult row in its disabled form: a name (highlighted when a keyword is available), an
 * avatar, and a divider hidden on the first row of a group. Left swiping is turned off. A tap on
 * the content area first notifies the optional group listener with the whole row view, then opens
 * the consult's detail screen. attachView must be called before bindData so that the view fields
 * are set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXSearchConsultActivity;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.daimajia.swipe.SwipeLayout;

public class DisabledConsultCell implements SpanCell<TXGroupDataModel>{

    private Context context;
    private TXRoundImageView avatarView;
    private RelativeLayout contentLayout;
    private TextView nameView;
    private SwipeLayout swipeLayout;
    private View lineView;
    private KeywordProvider helper;
    private TXSearchConsultActivity.GroupItemClickListener listener;
    private View itemView;

    /**
     * With this constructor, helper and listener stay null, so names are shown plain and taps only
     * open the detail screen.
     */
    public DisabledConsultCell(Activity activity){
        this.context = activity;
    }

    public DisabledConsultCell(Activity activity, KeywordProvider helper, TXSearchConsultActivity.GroupItemClickListener listener) {
        this.context = activity;
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void bindData(final TXGroupDataModel data, boolean isDarkMode) {
        if (data != null){
            // The cast requires every bound item to be a ConsultNewModel; any other
            // TXGroupDataModel subtype throws ClassCastException.
            final TXConsultListNewModel.ConsultNewModel model = (TXConsultListNewModel.ConsultNewModel)data;

            // When a KeywordProvider is present, its current text is passed to TextHighlighter to
            // mark matches in the name.
            if (helper != null)
                TextHighlighter.highlightText(nameView, model.name, helper.getText());
            else
                nameView.setText(model.name);

            ImageLoader.displayImage(model.portrait, avatarView, ImageOptionsFactory.studentHeadOptions());

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGroupItemClick(data, itemView);
                    }
                    TXConsultInfoActivity.start(context, model.id);
                }
            });

            if (model.isFirst){
                lineView.setVisibility(View.GONE);
            } else{
                lineView.setVisibility(View.VISIBLE);
            }
            // Only the left swipe is disabled here; other swipe directions keep the layout's own
            // settings.
            swipeLayout.setLeftSwipeEnabled(false);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_consult_main_list_disable;
    }

    @Override
    public void attachView(View view) {
        itemView = view;
        avatarView = (TXRoundImageView)view.findViewById(R.id.txc_iv_header);
        contentLayout = (RelativeLayout)view.findViewById(R.id.txc_rl);
        nameView = (TextView)view.findViewById(R.id.txc_tv_name);
        lineView = view.findViewById(R.id.txc_consult_view_line);
        swipeLayout = (SwipeLayout)view.findViewById(R.id.swipe);
    }

    @Override
    public int getSpanSize() {
        // Both span methods return view ids rather than counts: the swipe layout id here and the
        // content row id below.
        return R.id.swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.ll_content;
    }
}

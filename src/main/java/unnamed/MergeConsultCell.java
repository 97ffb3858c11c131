/*
 * Binds a consult row with an avatar, a name (highlighted or plain), a days-remaining line, a
 * check icon and a divider hidden on the first row of a group. The checked state is fixed when the
 * cell is constructed rather than read from the bind call, so one cell instance always draws the
 * same icon. attachView must run before bindData.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

public class MergeConsultCell implements Cell<TXGroupDataModel> {

    private TXRoundImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private ImageView checkBox;
    private View lineView;
    private boolean checked;
    private Context context;
    private KeywordProvider helper;

    /**
     * context is used later for the string lookup; helper may be null, which gives unhighlighted
     * names.
     */
    public MergeConsultCell(Context context, KeywordProvider helper, boolean checked) {
        this.checked = checked;
        this.context = context;
        this.helper = helper;
    }

    @Override
    public void bindData(TXGroupDataModel data, boolean isDarkMode) {
        if (data != null){
            TXConsultListNewModel.ConsultNewModel model = (TXConsultListNewModel.ConsultNewModel)data;
            ImageLoader.displayImage(model.portrait, avatarView, ImageOptionsFactory.studentHeadOptions());
            if (model.isFirst){
                lineView.setVisibility(View.GONE);
            } else{
                lineView.setVisibility(View.VISIBLE);
            }

            // The icon is set as the view's background, not its image source, using either the yes
            // or the no drawable.
            if (checked){
                this.checkBox.setBackgroundResource(R.drawable.tx_ic_item_choose_yes);
            } else {
                this.checkBox.setBackgroundResource(R.drawable.tx_ic_item_choose_no);
            }
            if (helper != null) {
                TextHighlighter.highlightText(nameView, model.name, helper.getText());
            } else
                nameView.setText(model.name);

            // timeRemaining fills the format argument of the string resource, so the resource
            // decides the wording around the number.
            timeView.setText(context.getString(R.string.txc_merge_consult_left_days_num, model.timeRemaining));
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_item_merge_consult_list;
    }

    @Override
    public void attachView(View view) {
        avatarView = (TXRoundImageView) view.findViewById(R.id.txc_iv_header);
        nameView = (TextView)view.findViewById(R.id.item_merge_consult_list_name);
        checkBox = (ImageView) view.findViewById(R.id.item_merge_consult_list_checkBox);
        lineView = view.findViewById(R.id.txc_merge_consult_line);
        timeView = (TextView)view.findViewById(R.id.item_merge_consult_list_time);
    }
}

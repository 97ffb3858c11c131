/*
 * Renders one student in a roster picker, with avatar, name, phone, selection mark and divider.
 * The selected state is fixed in the constructor, so rebinding never changes the mark, and
 * bindData's second argument marks the last row instead. When a KeywordProvider is given, the name
 * and phone go through TextHighlighter with the provider's current text. The highlight therefore
 * reflects the keyword at the moment of each bind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

/**
 * 选择学员项
 */
public class EnrollRosterCell implements Cell<TXEEnrollRosterModel> {
    
    private Context context;
    /**
     * Set once in the constructor and applied to selectImg on every bind, whatever item is shown.
     */
    private boolean selected;
    private KeywordProvider keywordProvider;
    
    private View divider;
    private TXRoundImageView headImg;
    private TextView nameTv;
    private TextView phoneTv;
    private ImageView selectImg;
    
    public EnrollRosterCell(Context context, boolean selected, KeywordProvider keywordProvider) {
        this.context = context;
        this.selected = selected;
        this.keywordProvider = keywordProvider;
    }
    
    @Override
    public void bindData(TXEEnrollRosterModel item, boolean isLastCell) {
        if (item != null) {
            //分割线
            if (isLastCell) {
                // The last row drops its divider and every other row shows it.
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            //选中状态
            selectImg.setSelected(selected);
            //头像
            ImageLoader.displayImage(item.avatarUrl, headImg, ImageOptionsFactory.studentHeadOptions());
            //姓名
            String name = item.name;
            if (!TextUtils.isEmpty(name)) {
                // Without a keyword provider the name is set as plain text. With one, the keyword
                // is read again on each bind and highlighted in the name.
                if (keywordProvider == null) {
                    nameTv.setText(name);
                } else {
                    TextHighlighter.highlightText(nameTv, name, keywordProvider.getText());
                }
            } else {
                // An empty or null name shows the no-name placeholder and is not highlighted. The
                // phone below follows the same rule with its own placeholder.
                nameTv.setText(context.getString(R.string.txe_activity_roster_list_no_name));
            }
            //电话
            String phoneStr = item.mobile;
            if (!TextUtils.isEmpty(phoneStr)) {
                if (keywordProvider == null) {
                    phoneTv.setText(phoneStr);
                } else {
                    TextHighlighter.highlightText(phoneTv, phoneStr, keywordProvider.getText());
                }
            } else {
                phoneTv.setText(context.getString(R.string.txe_activity_roster_list_no_phone_num));
            }
        }
    }
    
    @Override
    public int getCount2() {
        return R.layout.txe_item_activity_roster_list;
    }
    
    @Override
    public void attachView(View view) {
        // All five views must exist in the layout from getCount2, because bindData uses them
        // without null checks.
        headImg = (TXRoundImageView) view.findViewById(R.id.txe_item_activity_roster_list_headImg);
        nameTv = (TextView) view.findViewById(R.id.txe_item_activity_roster_list_name);
        phoneTv = (TextView) view.findViewById(R.id.txe_item_activity_roster_list_phone);
        selectImg = (ImageView) view.findViewById(R.id.txe_item_activity_roster_list_select);
        divider = view.findViewById(R.id.txe_item_activity_roster_list_divider);
    }
}

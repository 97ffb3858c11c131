/*
 * Shows one template tile in a grid with its title, a thumbnail sized from the screen width, a
 * permission marker and an optional promotion badge. initialChildViews stores the context and
 * finds the views. bind fills them and sets a thumbnail tap that opens the display screen for the
 * template's type. That screen receives the url, the template id, and the free-version and
 * permission flags.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMTemplateListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyTemplateDisplayActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteTemplateDisplayActivity;

public class TemplateSquareCell implements BaseListCell {

    private TextView titleView;
    private CommonImageView thumbView;
    private ImageView permissionView;
    private CommonImageView promotionView;

    /**
     * Taken from the container in initialChildViews and cast to Activity on tap, so the list must
     * be inflated with an Activity context.
     */
    private Context context;

    @Override
    public void setData(Object o, int i) {
        bind((TXMTemplateListModel.ListModel) o, i);
    }

    public void bind(final TXMTemplateListModel.ListModel model, int i) {
        titleView.setText(model.title);

        ImageOptions.Builder builder = new ImageOptions.Builder();
        // Half the screen width in pixels; for example, 1080 gives 540.
        double screenWidth = (double) DisplayUtils.getScreenWidthPixels(titleView.getContext()) / 2.0d;
        // The height is the width divided by 0.785, so 540 gives about 687.9, which the cast
        // truncates to 687.
        builder.setImageSize(new ImageOptions.ImageSize((int) screenWidth, (int) (screenWidth / 0.785d)));
        ImageLoader.displayImage(model.thumbNail, thumbView, builder.build());
        // The marker shows only for a free-version template without permission; every other
        // combination hides it.
        if (model.isFreeVersion() && !model.hasPermission()) {
            permissionView.setVisibility(View.VISIBLE);
        } else {
            permissionView.setVisibility(View.GONE);
        }

        // A null or empty icon url hides the badge; otherwise the icon loads with no image
        // options.
        if (TextUtils.isEmpty(model.promotionIconUrl)) {
            promotionView.setVisibility(View.GONE);
        } else {
            promotionView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(model.promotionIconUrl, promotionView, null);
        }

        // Only the thumbnail reacts to taps, and its listener is replaced on each bind so that it
        // uses the current model.
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (model.templateType) {
                    case 1:
                        // Type 1 also passes typeId, narrowed to int before valueOf, along with
                        // initial, title, description and usage count.
                        TXMPartyTemplateDisplayActivity.start((Activity) context, model.url, model.templateId, TXMConstant.TXMPartyTemplateType.valueOf((int) model.typeId), model.initial, model.title, model.desc, model.amountOfUsage, model.isFreeVersion(), model.hasPermission());
                        break;
                    case 2:
                        TXMLuckDrawTemplateDisplayActivity.start((Activity) context, model.url, model.templateId, model.isFreeVersion(), model.hasPermission());
                        break;
                    case 3:
                        TXMVoteTemplateDisplayActivity.start((Activity) context, model.url, model.templateId, model.isFreeVersion(), model.hasPermission());
                        break;
                    case 4:
                        TXMIntroduceTemplateDisplayActivity.start((Activity) context, model.url, model.templateId, model.isFreeVersion(), model.hasPermission());
                        break;
                    // Unknown template types do nothing.
                    default:
                }
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.txm_template_square_item;
    }

    @Override
    public void initialChildViews(View containerView) {
        context = containerView.getContext();
        titleView = (TextView) containerView.findViewById(R.id.template_title_tv);
        thumbView = (CommonImageView) containerView.findViewById(R.id.template_thumbNail_iv);
        permissionView = (ImageView) containerView.findViewById(R.id.template_permission_iv);
        promotionView = (CommonImageView) containerView.findViewById(R.id.template_promotion_iv);
    }
}

/*
 * Shows a received course card from a NotificationMessage: thumbnail, title, a course-type tag, a
 * teacher line and a price line. attachView looks up the views, and bind fills them through
 * renderCourse and sends card taps to onContentClick. Two data sources are supported: a structured
 * payload when present, or otherwise a plain text split into teacher and price lines.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

public class CourseCardHolder extends AvatarMessageCell {
    public RelativeLayout cardLayout;
    public CommonImageView thumbView;
    public TextView titleView;
    public TextView contentTitleView;
    public TextView courseTypeView;
    public TextView teacherView;
    public TextView priceView;

    public CourseCardHolder(Context ctx, MessageEventListener l, MessageInfoProvider p) {
        super(ctx, l, p);
    }

    @Override
    public void bind(final TXIMMessageModel messageModel, boolean isGroup) {
        // A null model skips rendering and the click handler.
        super.bind(messageModel, isGroup);
        if (messageModel != null) {
            renderCourse(messageModel);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onContentClick(messageModel, v);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        // Layout resource id for this cell; attachView expects all of its view ids in this layout.
        return R.layout.txc_cell_message_rcv_course_u2;
    }

    @Override
    public void attachView(View itemView) {
        super.attachView(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        thumbView = (CommonImageView) itemView.findViewById(R.id.iv_thumb);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentTitleView = (TextView) itemView.findViewById(R.id.tv_content_title);
        courseTypeView = (TextView) itemView.findViewById(R.id.tv_course_type);
        teacherView = (TextView) itemView.findViewById(R.id.tv_teacher);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
    }

    private void renderCourse(final TXIMMessageModel messageModel) {
        // The cast requires NotificationMessage content, as in the other card holders.
        NotificationMessage contentModel = (NotificationMessage) messageModel.getContent();
        ImageLoader.displayImage(contentModel.thumb, thumbView, ImageOptionsFactory.courseEmptyOptions());
        contentTitleView.setText(contentModel.title);
        // Without a payload the tag is hidden and the text is read line by line. For example,
        // "Teacher A\n50" puts "Teacher A" in teacherView and "50" in priceView. Lines after the
        // second are ignored, and a one-line text leaves priceView unchanged.
        if (contentModel.payload == null) {
            courseTypeView.setVisibility(View.GONE);
            String[] arr = contentModel.text.split("\n");
            if (arr.length > 0) teacherView.setText(arr[0]);
            if (arr.length > 1) priceView.setText(arr[1]);
        } else {
            // Visibility is set in both branches, so a later bind never inherits the tag state
            // from an earlier one.
            courseTypeView.setVisibility(View.VISIBLE);
            // courseType 8 selects the 1v1 tag in orange. Every other value, including 0, gets the
            // multitude tag in blue.
            if (contentModel.payload.courseType == 8) {
                courseTypeView.setText(R.string.tx_course_type_tag_1v1);
                courseTypeView.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
                courseTypeView.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
            } else {
                courseTypeView.setText(R.string.tx_course_type_tag_multitude);
                courseTypeView.setTextColor(context.getResources().getColor(R.color.TX_CO_BLUEMAJ));
                courseTypeView.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
            }
            teacherView.setText(contentModel.payload.teachName);
            // The price goes into the txc_message_card_course_fee format string through
            // String.format, so the payload price's type must match that string's placeholder.
            priceView.setText(String.format(context.getString(R.string.txc_message_card_course_fee), contentModel.payload.price));
        }
    }
}

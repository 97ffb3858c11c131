/*
 * Shows a course card message. After the superclass bind, bindContent loads the thumbnail and sets
 * the title. It fills the teacher, price and course-type views either from the structured payload
 * or, when there is none, from lines of the plain text. Clicks on the card go to the listener as
 * content clicks. attachView must run before bindData, since both read the view fields it sets.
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

/**
 * Description :课程消息
 */
public class CourseMessageCell extends SendingMessageCell {

    public RelativeLayout cardLayout;
    public CommonImageView thumbView;
    public TextView titleView;
    public TextView contentTitleView;
    public TextView priceView;
    public TextView teacherView;
    public TextView courseTypeView;

    public CourseMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        super(context, listener, provider);
    }

    @Override
    public void bindData(final TXIMMessageModel model, boolean isPaused) {
        super.bindData(model, isPaused);
        if (model != null) {
            bindContent(model);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onContentClick(model, v);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_send_course_u2;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card);
        thumbView = (CommonImageView) view.findViewById(R.id.iv_thumb);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentTitleView = (TextView) view.findViewById(R.id.tv_content_title);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        teacherView = (TextView) view.findViewById(R.id.tv_teacher);
        courseTypeView = (TextView) view.findViewById(R.id.tv_course_type);
    }

    private void bindContent(final TXIMMessageModel message) {
        NotificationMessage msgContent = (NotificationMessage) message.getContent();
        ImageLoader.displayImage(msgContent.thumb,
                thumbView, ImageOptionsFactory.courseEmptyOptions());
        contentTitleView.setText(msgContent.title);
        // Without a payload the type tag is hidden and the text is read as lines. "A\nB" gives
        // teacher "A" and price "B", while a single line sets only the teacher.
        if (msgContent.payload == null) {
            courseTypeView.setVisibility(View.GONE);
            String[] txArray = msgContent.text.split("\n");
            // split drops trailing empty strings, so the text "\n" yields an empty array and both
            // views keep what they had; the length checks guard those cases.
            if (txArray.length > 0) {
                teacherView.setText(txArray[0]);
            }
            if (txArray.length > 1) {
                priceView.setText(txArray[1]);
            }
        } else {
            courseTypeView.setVisibility(View.VISIBLE);
            // courseType 8 picks the orange 1v1 tag; every other value, including 0, falls to the
            // blue multitude tag.
            if (msgContent.payload.courseType == 8) { // 1v1
                courseTypeView.setText(R.string.tx_course_type_tag_1v1);
                courseTypeView.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
                courseTypeView.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
            } else {
                courseTypeView.setText(R.string.tx_course_type_tag_multitude);
                courseTypeView.setTextColor(context.getResources().getColor(R.color.TX_CO_BLUEMAJ));
                courseTypeView.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
            }
            teacherView.setText(msgContent.payload.teachName);
            // The price is inserted into the course-fee format string, so its placeholder has to
            // match the type of payload.price.
            priceView.setText(String.format(context.getString(R.string.txc_message_card_course_fee), msgContent.payload.price));
        }
    }
}

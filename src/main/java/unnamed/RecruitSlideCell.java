/*
 * Renders a swipeable recruited-student row with tap, comment and call actions whose behaviour
 * depends on the mode given at construction. Modes 1 and 2 act directly on the student's user id.
 * Mode 3 first asks the consult service whether the user is a roster student and, if so, acts on
 * the returned student id. Any other mode makes the three taps do nothing. The context is cast to
 * Activity for comments and to FragmentActivity for calls, so it must be one of those types.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXIsExistStuModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRecruitStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.daimajia.swipe.SwipeLayout;

import java.util.UUID;

public class RecruitSlideCell implements ListCell {
    private static final String TAG = RecruitSlideCell.class.getSimpleName();

    /**
     * Tells the callback in performAction which of the three taps to carry out once the student
     * lookup returns.
     */
    enum ClickAction {
        DETAIL, COMMENT, CALL
    }

    private Context context;
    private View contentView;
    private TextView callButton;
    private TextView nameView;
    private TXRoundImageView avatarView;
    private TextView commentButton;
    /**
     * Starts at -1, which matches no mode, but the constructor always overwrites it.
     */
    private int mode = -1;
    private SwipeLayout swipeLayout;
    /**
     * Fetched when the cell is created. If it is null, performAction skips the lookup, so mode-3
     * taps do nothing.
     */
    private CrmConsultService service = DataServiceManager.getInstance().getTodoService();

    public RecruitSlideCell(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_layout_recruit_student_list_slide_item;
    }

    @Override
    public void initialChildViews(View parent) {
        contentView = parent.findViewById(R.id.tx_recruit_student_content);
        // The inflated root itself must be the SwipeLayout, or this cast throws.
        swipeLayout = (SwipeLayout) parent;
        avatarView = (TXRoundImageView) parent.findViewById(R.id.tx_recruit_student_list_icon);
        nameView = (TextView) parent.findViewById(R.id.tx_recruit_student_list_name);
        commentButton = (TextView) parent.findViewById(R.id.tx_recruit_student_add_comment);
        callButton = (TextView) parent.findViewById(R.id.tx_recruit_student_call);
    }

    @Override
    public int getViewType() {
        // A resource id doubles as the view type value reported for this cell.
        return R.id.tx_recruit_student_swipelayout;
    }

    @Override
    public void setData(Object data, int index) {
        final TXRecruitStudentListModel.Data star = (TXRecruitStudentListModel.Data) data;
        bindData(star, index);
    }

    public void bindData(final TXRecruitStudentListModel.Data star, int index) {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1 || mode == 2) {
                    TXConsultInfoActivity.start(context, star.userId);
                } else if (mode == 3) {
                    performAction(star, ClickAction.DETAIL);
                }
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1 || mode == 2) {
                    // A fresh random key is generated each time a comment screen is opened.
                    String rndKey = UUID.randomUUID().toString();
                    TXShowCommentActivityV2.start((Activity) context, star.userId, star.avatarUrl, star.name, null, rndKey, TXCrmModelConst.StudentType.CONSULT, false);
                } else if (mode == 3) {
                    performAction(star, ClickAction.COMMENT);
                }
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1 || mode == 2) {
                    // -1 goes where the mode-3 path passes the looked-up roster student id.
                    CallDialHelper.startCallFlow((FragmentActivity) context, star.userId, -1, star.name, star.mobile, null);
                } else if (mode == 3) {
                    performAction(star, ClickAction.CALL);
                }
            }
        });
        ImageLoader.displayImage(star.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
        if (!TextUtils.isEmpty(star.name)) {
            nameView.setText(star.name);
        } else {
            nameView.setText("");
        }
    }

    private void performAction(final TXRecruitStudentListModel.Data star, final ClickAction a) {
        if (service != null) {
            // The request is tagged with this cell and given a null final argument. Each callback
            // checks the context again before touching the UI.
            service.loadStudentExists(this, star.userId, new ServiceCallback<TXIsExistStuModel>() {
                @Override
                public void onSuccess(ApiResult result, TXIsExistStuModel model, Object tag) {
                    if (context != null) {
                        // A student id of zero or less means the user is not a roster student, so
                        // a toast is shown instead of any screen. For example, a lookup returning
                        // 0 after a COMMENT tap opens nothing.
                        if (model.studentId > 0) {
                            if (a == ClickAction.DETAIL) {
                                TXStudentInfoActivity.start(context, model.studentId);
                            } else if (a == ClickAction.COMMENT) {
                                String rndKey = UUID.randomUUID().toString();
                                TXShowCommentActivityV2.start(
                                        (Activity) context, model.studentId, star.avatarUrl, star.name, null,
                                        rndKey, TXCrmModelConst.StudentType.ROSTER, false);
                            } else if (a == ClickAction.CALL) {
                                CallDialHelper.startCallFlow((FragmentActivity) context,
                                        star.userId, model.studentId, star.name, star.mobile, null);
                            }
                        } else {
                            ToastHelper.showText(context, context.getString(R.string.enrollment_list_student_id_illegal));
                        }
                    }
                }

                @Override
                public void onError(ApiError error, Object tag) {
                    if (context != null) {
                        // The toast shows the error's own message text.
                        ToastHelper.showText(context, error.msg);
                    }
                }
            }, null);
        }
    }
}

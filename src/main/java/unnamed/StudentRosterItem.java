/*
 * Shows one student in the roster list as a swipeable row with an avatar, a name, a divider and a
 * status line, and wires its three tap targets. A tap on the row opens the student's detail screen
 * for a result. The buttons revealed by swiping open the comment screen or start a call. Each of
 * the three first reports the tap to the optional RosterClickListener. When a KeywordProvider is
 * given, the name is highlighted against its text. attachView must run on the row's root view
 * before bindData.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXSearchRosterActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.daimajia.swipe.SwipeLayout;

import java.util.UUID;

public class StudentRosterItem implements SpanCell<TXGroupDataModel> {

    private static final String TAG = StudentRosterItem.class.getSimpleName();

    private FragmentActivity activity;
    private TXRoundImageView avatarView;
    private TextView nameView;
    private TextView classHourView;
    private View contentView;
    private View rootView;
    private View dividerView;
    private KeywordProvider filter;

    private View commentButton;
    private View callButton;
    private SwipeLayout swipeLayout;
    private TXSearchRosterActivity.RosterClickListener listener;

    /**
     * With no filter or listener, names show as plain text and no tap is reported.
     */
    public StudentRosterItem(FragmentActivity activity) {
        this.activity = activity;
    }

    public StudentRosterItem(FragmentActivity activity, KeywordProvider filter, TXSearchRosterActivity.RosterClickListener listener) {
        this.activity = activity;
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public int getCount2() {
        // Returns the layout resource that is inflated for this cell.
        return R.layout.tx_item_roster_main_list_delete;
    }

    @Override
    public int getSpanSize() {
        return R.id.swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.rl_content;
    }

    @Override
    public void attachView(View rootView) {
        this.rootView = rootView;
        contentView = rootView.findViewById(R.id.rl_content);
        // The root view must itself be a SwipeLayout, or this cast throws.
        swipeLayout = (SwipeLayout) rootView;
        commentButton = rootView.findViewById(R.id.roster_main_list_add_commnet);
        callButton = rootView.findViewById(R.id.roster_main_list_call);
        avatarView = (TXRoundImageView) rootView.findViewById(R.id.tx_item_roster_main_list_tv_header);
        nameView = (TextView) rootView.findViewById(R.id.tx_item_roster_main_list_tv_name);
        classHourView = (TextView) rootView.findViewById(R.id.tx_item_roster_main_list_tv_ClassHour);
        dividerView = rootView.findViewById(R.id.line);
    }

    @Override
    public void bindData(final TXGroupDataModel model, boolean isTemp) {
        if (model == null) {
            return;
        }
        // The model must be a TXCStudentListModel.Data, or this cast throws.
        final TXCStudentListModel.Data data = (TXCStudentListModel.Data) model;
        // The first row gets no divider above it.
        if (data.isFirst) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRosterClick(model, rootView);
                }
                // Request code 1002 identifies this result when it comes back. The row's context
                // must be an Activity.
                TXStudentInfoActivity.startForResult((Activity) contentView.getContext(), data.studentId, 1002);
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRosterClick(model, rootView);
                }
                // Each tap gets a fresh random request code.
                String requestCode = UUID.randomUUID().toString();
                TXShowCommentActivityV2.start(activity, data.studentId, data.avatarUrl, data.name, null, requestCode, TXCrmModelConst.StudentType.ROSTER, false);
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRosterClick(model, rootView);
                }
                CallDialHelper.startCallFlow(activity, -1L, data.studentId, data.name, data.mobile, null);
            }
        });
        //无权限时禁用侧滑操作
        if (!AccountManager.getInstance().hasPermission(115L)) {
            // Swiping is only ever disabled here; this method never turns it back on.
            swipeLayout.setSwipeEnabled(false);
        }
        ImageLoader.displayImage(data.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());

        if (!TextUtils.isEmpty(data.name)) {
            if (filter != null) {
                // The name is highlighted against the provider's current text, read on each bind.
                TextHighlighter.highlightText(nameView, data.name, filter.getText());
            } else {
                nameView.setText(data.name);
            }
        } else {
            nameView.setText("");
        }
        // On-learning and not-enrolled students show the remaining tuition, or an empty value when
        // there is none. Not-signed-in and past students get fixed texts. Any other status leaves
        // the text as it was.
        if (data.stuLessonStatus == TXCrmModelConst.StudentStatusType.ON_LEARNING.getValue() || data.stuLessonStatus == TXCrmModelConst.StudentStatusType.NOT_ENROLL.getValue()) {
            classHourView.setText(classHourView.getContext().getString(R.string.txc_student_class_remain_tuition, TextUtils.isEmpty(data.remainTuition) ? "" : data.remainTuition));
        } else if (data.stuLessonStatus == TXCrmModelConst.StudentStatusType.NOT_SIGN_IN.getValue()) {
            classHourView.setText(classHourView.getResources().getString(R.string.txc_roster_main_list_not_sign_in_student));
        } else if (data.stuLessonStatus == TXCrmModelConst.StudentStatusType.PAST.getValue()) {
            classHourView.setText(classHourView.getResources().getString(R.string.txc_roster_main_list_past_student));
        }
    }
}

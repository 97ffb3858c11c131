/*
 * Renders one student card in the sign-in grid with the avatar, the name, a hint line, a selection
 * mark, an attendance badge and a quit notice. Four optional callbacks passed to the constructor
 * decide the top spacer, the hint text, the selected state and whether to play a found animation.
 * attachView caches the views and must run before bindData, which consults the callbacks on each
 * bind.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;

/**
 * 学生卡片
 */

public class SignStudentCell implements Cell<TXESignStudentModel> {
    private View rootView;
    // 顶部间隙
    private View headerSpace;
    // 头像
    private CommonImageView avatarView;
    // 名字
    private TextView nameView;
    // 提示信息
    private TextView hintView;
    // 选中状态
    private ImageView selectView;
    // 出勤状态 出勤 缺勤 请假
    private TextView statusView;
    // 已退出提示
    private TextView quitView;

    /**
     * Any of these may be null. A null header checker hides the spacer, a null hint provider
     * clears the hint, a null selection checker leaves the selected state untouched, and a null
     * found checker plays no animation.
     */
    private SelectionChecker selectionChecker;
    private HeaderVisibilityChecker headerChecker;
    private HintProvider hintProvider;
    private FoundChecker foundChecker;

    public SignStudentCell(HintProvider hintProvider, HeaderVisibilityChecker headerChecker,
                           SelectionChecker selectionChecker, FoundChecker foundChecker) {
        this.selectionChecker = selectionChecker;
        this.headerChecker = headerChecker;
        this.hintProvider = hintProvider;
        this.foundChecker = foundChecker;
    }

    @Override
    public void bindData(TXESignStudentModel dataModel, boolean isLast) {
        if (dataModel == null) {
            return;
        }

        // 顶部空间
        if (headerChecker != null && headerChecker.isHeaderVisible(dataModel)) {
            headerSpace.setVisibility(View.VISIBLE);
        } else {
            headerSpace.setVisibility(View.GONE);
        }

        // 头像
        ImageLoader.displayImage(dataModel.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
        // 名字
        nameView.setText(dataModel.name);
        // 提示信息
        if (hintProvider != null) {
            // The hint is recomputed from the provider on every bind; the other branch clears any
            // text from an earlier bind.
            hintView.setText(hintProvider.getHint(dataModel));
        } else {
            hintView.setText(null);
        }

        // 选中状态
        if (selectionChecker != null) {
            // Without a selectionChecker the selected state is left as it was, unlike the other
            // views, which are set on every bind.
            selectView.setSelected(selectionChecker.isSelected(dataModel));
        }

        // 考勤状态
        if (TXErpModelConst.StudentSignStatus.ATTENDANCE == dataModel.signStatus) {
            // Only ATTENDANCE, LEAVE and MISS show a badge, each with its own text and background;
            // any other signStatus hides it.
            statusView.setText(statusView.getContext().getString(R.string.txe_sign_attendance));
            statusView.setBackgroundResource(R.drawable.tx_shape_green_bg_with_big_corner);
            statusView.setVisibility(View.VISIBLE);
        } else if (TXErpModelConst.StudentSignStatus.LEAVE == dataModel.signStatus) {
            statusView.setText(statusView.getContext().getString(R.string.txe_sign_leave));
            statusView.setBackgroundResource(R.drawable.tx_shape_bluesec_bg_with_big_corner);
            statusView.setVisibility(View.VISIBLE);
        } else if (TXErpModelConst.StudentSignStatus.MISS == dataModel.signStatus) {
            statusView.setText(statusView.getContext().getString(R.string.txe_sign_miss));
            statusView.setBackgroundResource(R.drawable.tx_shape_orange_bg_with_big_corner);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // 转出或删除的学生
        if (TXErpModelConst.CourseStudentStatus.CHANGE == dataModel.status || TXErpModelConst.CourseStudentStatus.DEL == dataModel.status) {
            // Students whose status is CHANGE or DEL lose the selection mark and show the quit
            // notice; every other status shows the mark instead.
            selectView.setVisibility(View.GONE);
            quitView.setVisibility(View.VISIBLE);
        } else {
            selectView.setVisibility(View.VISIBLE);
            quitView.setVisibility(View.GONE);
        }

        // 新发现的卡片播放动画
        if (foundChecker != null && foundChecker.isNewlyFound(dataModel)) {
            // The animation runs on each bind where the checker reports true, so the checker
            // decides whether it replays when the card is bound again.
            playFoundAnimation();
        }
    }

    @Override
    public int getCount2() {
        // Layout resource the card is built from; attachView looks up its child ids in it.
        return R.layout.txe_cell_sign_student_grid;
    }

    @Override
    public void attachView(View rootView) {
        this.rootView = rootView;
        headerSpace = rootView.findViewById(R.id.txe_cell_sign_student_view_header_space);
        avatarView = (CommonImageView) rootView.findViewById(R.id.txe_cell_sign_student_iv_avatar);
        nameView = (TextView) rootView.findViewById(R.id.txe_cell_sign_student_tv_name);
        hintView = (TextView) rootView.findViewById(R.id.txe_cell_sign_student_tv_hint);
        selectView = (ImageView) rootView.findViewById(R.id.txe_cell_sign_student_iv_select);
        statusView = (TextView) rootView.findViewById(R.id.txe_cell_sign_student_tv_status);
        quitView = (TextView) rootView.findViewById(R.id.txe_cell_sign_student_tv_has_quit);
    }

    /**
     * 新发现的卡片播放动画
     */
    private void playFoundAnimation() {
        // Animates the whole card, so it needs rootView from attachView.
        Animation animation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.txe_anim_sign_student_found);
        rootView.startAnimation(animation);
    }

    /**
     * 是否选中
     */
    public interface SelectionChecker {
        boolean isSelected(TXESignStudentModel dataModel);
    }

    /**
     * 头部是否显示
     */
    public interface HeaderVisibilityChecker {
        boolean isHeaderVisible(TXESignStudentModel dataModel);
    }

    /**
     * 提示语提供
     */
    public interface HintProvider {
        /**
         * TextView.setText accepts null, so a null return simply shows no hint.
         */
        String getHint(TXESignStudentModel dataModel);
    }

    /**
     * 是否为新发现的卡片
     */
    public interface FoundChecker {
        boolean isNewlyFound(TXESignStudentModel dataModel);
    }
}

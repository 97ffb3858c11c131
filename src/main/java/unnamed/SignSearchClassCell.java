/*
 * Renders one class result in the sign-in search list and highlights the current search keyword in
 * it. searchType 1 is a student-name search: the course name is shown plain, and the enrolled
 * student names are listed and highlighted. Any other searchType highlights the course name and
 * hides the student section. displayMode sets the row's framing: mode 1, or the last row, shows a
 * header that repeats the keyword; mode 2 shows a view-more bar; other modes show only the content
 * with its divider. Taps on the content and on view-more go to the listener with the bound model.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSearchClassModel;

/**
 * 课节搜索中课节类型的cell
 */

public class SignSearchClassCell implements Cell<TXESignSearchClassModel> {
    /**
     * May be null; both click handlers check it before calling.
     */
    private SearchClassListener listener;
    // 搜索的文字
    private KeywordProvider keywordSource;

    private LinearLayout headerLayout;
    // 头部分割线
    private View headerDivider;
    // 包含的学生名字或者课程名
    private TextView headerText;

    private LinearLayout contentLayout;
    // 内容区的分割线
    private View contentDivider;
    // 课程名
    private TextView courseNameView;
    // 课程类型 1v1 or 多人
    private TextView courseTypeView;
    // 已考勤N节课
    private TextView signedCountView;
    // 包含的学生
    private TextView containStudentTitleView;
    private TextView containStudentNamesView;
    // 学生人数
    private LinearLayout studentCountLayout;
    private TextView studentCountView;
    // 查看全部
    private RelativeLayout viewMoreLayout;

    // 搜索结果样式的controller
    private int displayMode;
    // 学生姓名关键词 or 课程名 关键词搜索
    private int searchType;

    /**
     * Both modes stay fixed for the life of the cell, and bindData reads them on every bind.
     */
    public SignSearchClassCell(SearchClassListener listener, KeywordProvider provider, int displayMode, int searchType) {
        this.listener = listener;
        this.keywordSource = provider;
        this.displayMode = displayMode;
        this.searchType = searchType;
    }

    @Override
    public void bindData(final TXESignSearchClassModel dataModel, boolean isLast) {
        // A null model leaves the row as it was last bound.
        if (dataModel == null) {
            return;
        }

        // 课程类型
        if (dataModel.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
            courseTypeView.setText(R.string.tx_course_type_tag_1v1);
            courseTypeView.setTextColor(ContextCompat.getColor(courseTypeView.getContext(), R.color.TX_CO_ORANGE));
            courseTypeView.setBackgroundResource(R.drawable
                    .tx_shape_orange_stroke_no_corner);
            // A 1v1 class hides the student count, and the other branch shows it again, so the
            // block's state depends only on courseType.
            studentCountLayout.setVisibility(View.GONE);
        } else {
            courseTypeView.setText(R.string.tx_course_type_tag_multitude);
            courseTypeView.setTextColor(ContextCompat.getColor(courseTypeView.getContext(), R.color.TX_CO_BLUEMAJ));
            courseTypeView.setBackgroundResource(R.drawable
                    .tx_shape_blue_stroke_no_corner);
            studentCountLayout.setVisibility(View.VISIBLE);
        }
        // 签到节数
        signedCountView.setText(signedCountView.getContext().getString(
                R.string.txe_sign_sign_lesson_count, dataModel.signCount));

        // 课节中有多少人
        studentCountView.setText("" + dataModel.studentCount);

        // 搜索结果高亮
        String keyword = keywordSource != null ? keywordSource.getText() : "";
        // The keyword is read from the provider at bind time, and is empty when no provider is
        // set; a row keeps its old highlight until it is bound again.
        if (searchType == 1) {
            // 课程名
            courseNameView.setText(dataModel.courseName);
            containStudentTitleView.setVisibility(View.VISIBLE);
            containStudentNamesView.setVisibility(View.VISIBLE);
            // 学生姓名样式
            StringBuilder studentNames = new StringBuilder();
            // Each name is followed by a space, so [A, B] gives "A B "; a null or empty list gives
            // no names.
            if (dataModel.studentNames != null && dataModel.studentNames.size() > 0) {
                for (String name : dataModel.studentNames) {
                    studentNames.append(name + " ");
                }
            }
            // In student-name searches the keyword is highlighted inside the joined names, not in
            // the course name.
            TextHighlighter.highlightText(containStudentNamesView, studentNames.toString(), keyword);

        } else {
            // 课程名高亮
            TextHighlighter.highlightText(courseNameView, dataModel.courseName, keyword);
            // 不包含学生信息
            containStudentTitleView.setVisibility(View.GONE);
            containStudentNamesView.setVisibility(View.GONE);
        }


        // 视图结构
        if (displayMode == 1 || isLast) {
            // header全部显示
            headerLayout.setVisibility(View.VISIBLE);
            // 隐藏更多
            viewMoreLayout.setVisibility(View.GONE);
            // 内容区分割线
            contentDivider.setVisibility(View.GONE);
            // The last row takes this branch whatever displayMode is, so a mode-2 last row gets
            // the header instead of view-more; the header divider is then hidden only because
            // isLast is true.
            if (isLast) {
                // 最后一项隐藏头部分割线
                headerDivider.setVisibility(View.GONE);
            } else {
                // 头部分割线
                headerDivider.setVisibility(View.VISIBLE);
            }
            // The header repeats the keyword inside a sentence chosen by search type and
            // highlights it there as well.
            if (searchType == 1) {
                // 学生姓名contain放在头部
                TextHighlighter.highlightText(headerText,
                        headerText.getContext().getString(R.string.txe_sign_class_search_student_name_contain, keyword), keyword);
            } else {
                // 课程名contain放在头部
                TextHighlighter.highlightText(headerText,
                        headerText.getContext().getString(R.string.txe_sign_class_search_course_name_contain, keyword), keyword);
            }
        } else if (displayMode == 2) {
            // header全部隐藏
            headerLayout.setVisibility(View.GONE);
            // 显示更多
            viewMoreLayout.setVisibility(View.VISIBLE);
            // 内容区分割线
            contentDivider.setVisibility(View.VISIBLE);
            // 更多
            viewMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataModel is captured as final, so the click reports the model from the bind
                    // that installed this listener.
                    if (listener != null) {
                        listener.onViewMoreClick(v, dataModel);
                    }
                }
            });
        } else {
            // 隐藏头部
            headerLayout.setVisibility(View.GONE);
            // 隐藏更多
            viewMoreLayout.setVisibility(View.GONE);
            // 分割线
            contentDivider.setVisibility(View.VISIBLE);
        }

        // 点击事件
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set in every display mode, so the content area always forwards taps; when
                // listener is null the tap does nothing.
                if (listener != null) {
                    listener.onItemClick2(v, dataModel);
                }
            }
        });
    }

    @Override
    public int getCount2() {
        // Layout resource the row is built from; attachView looks up its child ids in it.
        return R.layout.txe_cell_sigin_class_search;
    }

    @Override
    public void attachView(View rootView) {
        headerLayout = (LinearLayout) rootView.findViewById(R.id.txe_cell_sign_class_search_ll_header);
        headerDivider = rootView.findViewById(R.id.txe_cell_sign_class_search_header_divider);
        headerText = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_search_tv_header);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.txe_cell_sign_class_search_ll_content);
        contentDivider = rootView.findViewById(R.id.txe_cell_sign_class_search_content_divider);
        courseNameView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_search_tv_course_name);
        courseTypeView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_search_tv_course_type);
        signedCountView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_search_tv_signed_count);
        containStudentTitleView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_search_tv_contain_student_title);
        containStudentNamesView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_search_tv_contain_student_names);
        studentCountLayout = (LinearLayout) rootView.findViewById(R.id.txe_cell_sign_class_search_ll_student_count);
        studentCountView = (TextView) rootView.findViewById(R.id.txe_cell_sign_class_search_tv_student_count);
        viewMoreLayout = (RelativeLayout) rootView.findViewById(R.id.txe_cell_sign_class_search_rl_view_more);
    }

    /**
     * Callbacks for the two tappable areas; each receives the tapped view and the model bound when
     * the listener was set.
     */
    public interface SearchClassListener {
        void onViewMoreClick(View v, TXESignSearchClassModel dataModel);

        void onItemClick2(View v, TXESignSearchClassModel dataModel);
    }
}

/*
 * Renders one student row with avatar, shortened name, an initial-letter index, a not-signed-up
 * badge, lesson or minute counts and an optional selection mark. It implements both Cell and
 * BaseListCell: through Cell the caller runs attachView then bindData; through BaseListCell,
 * initialChildViews keeps the root view and calls attachView, and setData reads the selection from
 * SelectListener, binds, and installs a tap handler that toggles it. The constructors decide
 * whether index and select mark appear; only the SelectListener one supplies the listener setData
 * needs.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;

public class StudentCell implements Cell<TXEOrgStudentModel>, BaseListCell<TXEOrgStudentModel> {

    /**
     * Keeps the selection of a list of selectable rows: a tap selects a row only if canSelect
     * allows it, and a second tap deselects it.
     */
    public interface SelectListener {
        boolean canSelect(TXEOrgStudentModel student);

        void setSelected(TXEOrgStudentModel student, boolean selected);

        boolean isSelected(TXEOrgStudentModel student);
    }

    private SelectListener selectListener;
    private View rootView;

    private boolean showIndex;
    private boolean selectable;
    /**
     * Shown by the select icon; set by the two-argument constructor or refreshed from
     * SelectListener in setData, and flipped on each accepted tap.
     */
    private boolean selected;

    private ImageView selectIcon;
    private CommonImageView avatarView;
    private TextView nameView;
    private View dividerView;
    private TextView indexView;
    private TextView statusView;
    private TextView lessonCountsView;
    private TextView lessonUnitView;

    public StudentCell(boolean showIndex) {
        this.showIndex = showIndex;
        this.selectable = false;
    }

    public StudentCell(boolean showIndex, boolean selected) {
        this.showIndex = showIndex;
        this.selected = selected;
        this.selectable = true;
    }

    /**
     * Selectable row of a list adapter; view type 1 shows the index letter, as in the course
     * student list.
     */
    public StudentCell(SelectListener selectListener, int cellType) {
        this.showIndex = cellType == 1;
        this.selectable = true;
        this.selectListener = selectListener;
    }

    @Override
    public void bindData(final TXEOrgStudentModel model, boolean isLast) {
        if (model == null) {
            return;
        }

        // With the index letter shown the divider is hidden, so the letter header separates
        // groups; isLast matters only without the index.
        if (showIndex) {
            indexView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            indexView.setText(model.initial);
        } else {
            indexView.setVisibility(View.GONE);
            if (isLast) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        // The select icon takes room from the name, so selectable rows allow 8 characters instead
        // of 10: a 12-character name on a selectable row shows its first 8 characters and an
        // ellipsis.
        int nameMaxLength;
        if (selectable) {
            nameMaxLength = 8;
            selectIcon.setSelected(selected);
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            nameMaxLength = 10;
            selectIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.name) && model.name.length() > nameMaxLength) {
            nameView.setText(model.name.substring(0, nameMaxLength) + "…");
        } else {
            nameView.setText(model.name);
        }

        ImageLoader.displayImage(model.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());

        if (TXErpModelConst.StudentSignUpCourseStatus.NOT_SIGN_UP == model.signuped) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // Hour and half-hour courses show minutes formatted by TimeFormatter2.formatMinutes with
        // the hour unit; other charge units show raw lesson counts with the frequency unit. Values
        // fill the pattern as finished, arranged, paid, and minusSign 1 replaces paid with "-".
        if (TXErpModelConst.ChargeUnit.HOUR == model.chargeUnit
                || TXErpModelConst.ChargeUnit.HALF_HOUR == model.chargeUnit) {
            lessonCountsView.setText(lessonCountsView.getContext().getString(R.string.txe_course_student_lesson_counts,
                    TimeFormatter2.formatMinutes(model.finishedMinutes),
                    TimeFormatter2.formatMinutes(model.arrangedMinutes),
                    1 == model.minusSign ? "-" : TimeFormatter2.formatMinutes(model.paidMinutes)
            ));
            lessonUnitView.setText(lessonUnitView.getContext().getString(R.string.txe_course_schedule_lesson_unit_hour));
        } else {
            lessonCountsView.setText(lessonCountsView.getContext().getString(R.string.txe_course_student_lesson_counts,
                    String.valueOf(model.finishedLessons),
                    String.valueOf(model.arrangedLessons),
                    1 == model.minusSign ? "-" : String.valueOf(model.paidLessons)
            ));
            lessonUnitView.setText(lessonUnitView.getContext().getString(R.string.txe_course_schedule_lesson_unit_frequency));
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_course_student;
    }

    @Override
    public void attachView(View view) {
        selectIcon = (ImageView) view.findViewById(R.id.txe_cell_course_student_iv_select);
        nameView = (TextView) view.findViewById(R.id.txe_cell_course_student_tv_name);
        avatarView = (CommonImageView) view.findViewById(R.id.txe_cell_course_student_iv_header);
        dividerView = view.findViewById(R.id.txe_cell_course_student_divider);
        indexView = (TextView) view.findViewById(R.id.txe_cell_course_student_tv_index);
        statusView = (TextView) view.findViewById(R.id.txe_cell_course_student_tv_status);
        lessonCountsView = (TextView) view.findViewById(R.id.txe_cell_course_student_tv_lesson_counts);
        lessonUnitView = (TextView) view.findViewById(R.id.txe_cell_course_student_tv_lesson_counts_unit);
    }

    /**
     * Reusing getCount2 makes both interfaces inflate the same layout.
     */
    @Override
    public int getCellResource() {
        return getCount2();
    }

    @Override
    public void initialChildViews(View view) {
        rootView = view;
        attachView(view);
    }

    @Override
    public void setData(final TXEOrgStudentModel data, int position) {
        // setData passes isLast false, so the divider shows on every row without an index,
        // including the last.
        selected = selectListener.isSelected(data);
        bindData(data, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected row can always be deselected; an unselected one is selected only if
                // canSelect allows. The listener is told before the icon changes, and the handler
                // reads the cell's field, so it sees the state from the latest setData.
                if (selected || selectListener.canSelect(data)) {
                    selected = !selected;
                    selectListener.setSelected(data, selected);
                    selectIcon.setSelected(selected);
                }
            }
        });
    }
}

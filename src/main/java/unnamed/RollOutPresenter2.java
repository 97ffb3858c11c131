/*
 * Loads a student's transferable orders and lessons through TransferRepository, flattens them into
 * one row list tagged by cellType, and keeps running roll-out totals as rows are toggled. The
 * order header, lesson header and lesson amount footer objects are shared between that row list
 * and recalcTotals, so totals written into them appear in the rows the view already holds. reset
 * creates the row list and header models, and loadData fills orderAndLessons; the toggle,
 * select-all and submit methods then work on what loadData stored. submit either asks the view for
 * confirmation when nothing is selected or builds the submit request itself.
 */
package unnamed;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferOrderAndLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonAmountModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonNumberModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderNumberModel;

import java.util.ArrayList;
import java.util.List;

public class RollOutPresenter2 implements RollOutContract2.Presenter {
    private TransferRepository orderService = ServiceFactory.getInstance().getTransferRepository();
    private RollOutContract2.View2 view;
    private long studentId;
    private long classId;
    private TXErpModelConst.OrgCourseType courseType;
    private String courseTitle;
    private String teacherName;

    /**
     * Last model delivered by loadData. Its order and lesson objects are the same instances placed
     * in cells, so in-place changes to rollOutCount, rollOutAmount or isRollOut are what
     * recalcTotals sums.
     */
    private TXETransferOrderAndLessonListModel orderAndLessons;
    /**
     * Flat row list handed to showRows. The course info row comes first. It is followed either by
     * a cellType 0 placeholder, or by the order section (header cellType 2 plus orders) and the
     * lesson section (header cellType 4, lessons, amount footer cellType 6).
     */
    private List<TXETransferRollOutBaseModel> cells;
    /**
     * Sum of order rollOutAmount and selected lesson amount, in hundredths; it is shown divided by
     * 100 and passed raw to showSubmitRequest.
     */
    private int totalRollOutAmount;
    /**
     * Sum of order rollOutCount plus, for each selected lesson, its duration in DURATION mode or 1
     * otherwise.
     */
    private int totalRollOutCount;
    private boolean rollOutFlag = false;
    /**
     * Set by recalcTotals when the order counts add up to leftNumber and every lesson is selected.
     */
    private boolean allRolledOut = false;
    private Object lock = new Object();

    /**
     * Header rows and their cached totals. recalcTotals writes orderNumber, lessonAmount and
     * lessonNumber, and loadData copies them into the headers when the rows are rebuilt.
     */
    private TXETransferRollOutOrderNumberModel orderNumberModel;
    private int orderNumber;
    private TXETransferRollOutLessonAmountModel lessonAmountModel;
    private int lessonAmount;
    private TXETransferRollOutLessonNumberModel lessonNumberModel;
    private int lessonNumber;
    /**
     * Number of selected lessons regardless of charge mode, compared with lessons.size() for the
     * select-all state.
     */
    private int rolledLessonCount;
    /**
     * Handle of the pending load; it is canceled when a new load starts and in destroy.
     */
    private RequestHandle loadTask;

    public RollOutPresenter2(RollOutContract2.View2 view) {
        this.view = view;
        view.set(this);
    }

    @Override
    public void reset() {
        // recalcTotals and selectAllRows use these header models without null checks, so reset
        // must run first.
        orderNumberModel = new TXETransferRollOutOrderNumberModel();
        lessonAmountModel = new TXETransferRollOutLessonAmountModel();
        lessonNumberModel = new TXETransferRollOutLessonNumberModel();


        // cells is created only here, so reset must also precede the first loadData callback,
        // which clears this list.
        cells = new ArrayList<>();
        totalRollOutAmount = 0;
        totalRollOutCount = 0;
        lessonAmount = 0;
        lessonNumber = 0;
    }

    @Override
    public void destroy() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        lock = null;
        view = null;
    }

    @Override
    public void setParams(long studentId, long courseId, String courseName, String classTypeName, TXErpModelConst.OrgCourseType courseType) {
        this.studentId = studentId;
        this.classId = courseId;
        this.courseTitle = courseName;
        this.teacherName = classTypeName;
        this.courseType = courseType;
    }

    @Override
    public void loadData(long studentId, long transferId) {
        // Both ids must be positive; otherwise no request is made and the view gets no callback.
        if (studentId > 0 && transferId > 0) {
            // Only one load is kept: the previous request is canceled and its handle replaced.
            if (loadTask != null) {
                loadTask.cancel();
            }
            loadTask = orderService.getTransferOrderAndLessonList(lock, transferId, studentId, new ServiceDataHelper.ModelCallback<TXETransferOrderAndLessonListModel>() {
                @Override
                public void onModelResult(ApiError apiError, TXETransferOrderAndLessonListModel model, Object o) {
                    // Results are ignored while the view reports itself inactive.
                    if (view.isActive()) {
                        if (apiError.code == 0) {
                            if (model != null) {
                                // Rows are rebuilt from scratch each time, in the same list
                                // instance that is given to showRows.
                                cells.clear();
                                orderAndLessons = model;// 用于存储订单和课程
                                if (model.studentCourseInfo != null) {
                                    // Stamps the requested studentId onto the info row;
                                    // submitRollOut later reads it back from there.
                                    model.studentCourseInfo.studentId = studentId;
                                    cells.add(model.studentCourseInfo);
                                }
                                // Empty means both lists are null or have no items. A cellType 0
                                // placeholder then follows the info row, and showEmpty is called
                                // instead of showContent.
                                if ((model.orders == null || model.orders.size() == 0) && (model.lessons == null || model.lessons.size() == 0)) {
                                    TXETransferRollOutBaseModel emptyModel = new TXETransferRollOutBaseModel();
                                    emptyModel.cellType = 0;
                                    cells.add(emptyModel);
                                    view.showEmpty();
                                } else {
                                    view.showContent();
                                    if (model.orders != null && model.orders.size() > 0) {
                                        if (orderNumberModel == null) {
                                            orderNumberModel = new TXETransferRollOutOrderNumberModel();
                                        }
                                        orderNumberModel.cellType = 2;
                                        // leftNumber is the target that recalcTotals compares the
                                        // order count against for allRolledOut.
                                        orderNumberModel.leftNumber = model.studentCourseInfo.leftNumber;
                                        orderNumberModel.rollOutNumber = orderNumber;
                                        cells.add(orderNumberModel);
                                        cells.addAll(model.orders);
                                    }

                                    // With 2 orders and 3 lessons the rows become: info, order
                                    // header, 2 orders, lesson header, 3 lessons, amount footer,
                                    // for 9 rows in all.
                                    if (model.lessons != null && model.lessons.size() > 0) {
                                        if (lessonNumberModel == null) {
                                            lessonNumberModel = new TXETransferRollOutLessonNumberModel();
                                        }
                                        lessonNumberModel.cellType = 4;
                                        lessonNumberModel.rollOutNumber = lessonNumber;
                                        lessonNumberModel.totalArrangedNumber = model.studentCourseInfo.lessonNumber;
                                        cells.add(lessonNumberModel);
                                        cells.addAll(model.lessons);
                                        if (lessonAmountModel == null) {
                                            lessonAmountModel = new TXETransferRollOutLessonAmountModel();
                                        }
                                        lessonAmountModel.cellType = 6;
                                        lessonAmountModel.rollOutAmount = lessonAmount;
                                        cells.add(lessonAmountModel);
                                    }
                                }
                                if (cells.size() >= 0) {
                                    view.showRows(cells);
                                }
                            }
                        } else {
                            // A non-zero code goes to showError and leaves the rows as they were.
                            view.showError(apiError.code, apiError.msg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public TXModelConst.ChargeMode getChargeMode() {
        // Reads the charge mode of the loaded course, so loadData must already have delivered a
        // model with studentCourseInfo.
        return orderAndLessons.studentCourseInfo.chargeMode;
    }

    @Override
    public void toggleOrder(TXETransferRollOutOrderModel model) {
        if (model != null) {
            // The model is not changed here; totals are recomputed from whatever the order objects
            // now hold.
            recalcTotals();

            // Converts hundredths to two decimals; for example, 12345 becomes 123.45.
            view.showRollOutAmount(MoneyUtils.divide(totalRollOutAmount, 100.0, 2));
            view.updateSelectAll(allRolledOut);
        }
    }

    @Override
    public void toggleLesson(TXETransferRollOutLessonModel model) {
        if (model != null) {
            recalcTotals();

            view.showRollOutAmount(MoneyUtils.divide(totalRollOutAmount, 100.0, 2));
            view.updateSelectAll(allRolledOut);
        }
    }

    @Override
    public void selectAllLessons(boolean isSelectAll) {
        if (orderAndLessons != null) {
            // Only the lessons change. Orders keep their counts, so the select-all state still
            // depends on both.
            for (TXETransferRollOutLessonModel lesson : orderAndLessons.lessons) {
                lesson.isRollOut = isSelectAll;
            }


            recalcTotals();

            view.showRollOutAmount(MoneyUtils.divide(totalRollOutAmount, 100.0, 2));
            view.updateSelectAll(allRolledOut);
        }
    }

    @Override
    public void selectAllRows(boolean isSelectAll) {
        if (orderAndLessons != null) {
            for (TXETransferRollOutOrderModel order : orderAndLessons.orders) {
                if (isSelectAll) {
                    // Selecting all gives each order its full leftCount and leftAmount; clearing
                    // sets both to 0.
                    order.rollOutCount = order.leftCount;
                    order.rollOutAmount = order.leftAmount;
                } else {
                    order.rollOutCount = 0;
                    order.rollOutAmount = 0;
                }
            }

            for (TXETransferRollOutLessonModel lesson : orderAndLessons.lessons) {
                lesson.isRollOut = isSelectAll;
            }

            if (isSelectAll) {
                orderNumberModel.rollOutNumber = orderNumberModel.leftNumber;
                lessonNumberModel.rollOutNumber = lessonNumberModel.totalArrangedNumber;
                lessonNumberModel.isSelectAllLesson = true;
            } else {
                orderNumberModel.rollOutNumber = 0;
                lessonNumberModel.rollOutNumber = 0;
                lessonNumberModel.isSelectAllLesson = false;
            }


            recalcTotals();

            view.showRollOutAmount(MoneyUtils.divide(totalRollOutAmount, 100.0, 2));
            // Reports the requested state directly rather than allRolledOut.
            view.updateSelectAll(isSelectAll);
        }
    }

    @Override
    public void submit() {
        if (orderAndLessons != null) {
            // Counts as empty when no order has a positive rollOutCount and no lesson is selected.
            // The view then shows a confirm dialog; otherwise the request goes out with flag
            // false.
            boolean empty = true;
            for (TXETransferRollOutOrderModel order : orderAndLessons.orders) {
                if (order.rollOutCount > 0) {
                    empty = false;
                }
            }

            for (TXETransferRollOutLessonModel lesson : orderAndLessons.lessons) {
                if (lesson.isRollOut) {
                    empty = false;
                }
            }
            if (empty) {
                view.showConfirmDialog();
            } else {
                submitRollOut(false);
            }
        }
    }

    /**
     * Gathers orders with a positive rollOutCount and the selected lessons, and sends them with
     * the totals from the last recalcTotals. Totals are not recomputed here, and orderAndLessons
     * must already be loaded.
     */
    public void submitRollOut(boolean flag) {
        rollOutFlag = flag;
        List<TXETransferRollOutOrderModel> rollOutOrders = new ArrayList<>();
        List<TXETransferRollOutLessonModel> rollOutLessons = new ArrayList<>();

        for (TXETransferRollOutOrderModel order : orderAndLessons.orders) {
            if (order.rollOutCount > 0) {
                rollOutOrders.add(order);
            }
        }
        for (TXETransferRollOutLessonModel lesson : orderAndLessons.lessons) {
            if (lesson.isRollOut) {
                rollOutLessons.add(lesson);
            }
        }
        view.showSubmitRequest(orderAndLessons.studentCourseInfo.studentId, orderAndLessons.studentCourseInfo.classId, orderAndLessons.studentCourseInfo.courseId,
                totalRollOutAmount, totalRollOutCount, rollOutFlag, orderAndLessons.studentCourseInfo.chargeMode, rollOutOrders, rollOutLessons);
    }

    private void recalcTotals() {//重新计算订单和课程的消耗数
        if (orderAndLessons != null) {
            // Every total is rebuilt from zero, so repeated calls give the same result for the
            // same selections.
            totalRollOutAmount = 0;
            totalRollOutCount = 0;
            orderNumber = 0;
            lessonAmount = 0;
            lessonNumber = 0;
            rolledLessonCount = 0;

            for (TXETransferRollOutOrderModel order : orderAndLessons.orders) {
                orderNumber += order.rollOutCount;
                totalRollOutCount += order.rollOutCount;
                totalRollOutAmount += order.rollOutAmount;
            }

            for (TXETransferRollOutLessonModel lesson : orderAndLessons.lessons) {
                // The charge mode decides the count: two selected lessons of 90 and 60 add 150 in
                // DURATION mode and 2 otherwise. Their amounts are added in both modes.
                if (orderAndLessons.studentCourseInfo.chargeMode == TXModelConst.ChargeMode.DURATION) {//计时
                    totalRollOutCount += lesson.isRollOut ? lesson.duration : 0;
                    lessonNumber += lesson.isRollOut ? lesson.duration : 0;
                } else {//计次
                    totalRollOutCount += lesson.isRollOut ? 1 : 0;
                    lessonNumber += lesson.isRollOut ? 1 : 0;
                }
                totalRollOutAmount += lesson.isRollOut ? lesson.amount : 0;
                lessonAmount += lesson.isRollOut ? lesson.amount : 0;
                rolledLessonCount += lesson.isRollOut ? 1 : 0;
            }

            // Written back into the header objects that sit in cells, so the rows show the new
            // figures without rebuilding the list.
            orderNumberModel.rollOutNumber = orderNumber;
            lessonNumberModel.rollOutNumber = lessonNumber;
            lessonAmountModel.rollOutAmount = lessonAmount;

            // Example: leftNumber 10, orders summing to 10 and 3 of 3 lessons selected give true;
            // 9 of 10, or 2 of 3 lessons, give false. With no lessons the lesson part holds,
            // because 0 equals 0.
            if (orderNumber == orderAndLessons.studentCourseInfo.leftNumber && rolledLessonCount == orderAndLessons.lessons.size()) {
                allRolledOut = true;
            } else {
                allRolledOut = false;
            }
            //判断是否划出所有课程
            if (rolledLessonCount == orderAndLessons.lessons.size()) {
                // Set whenever every lesson is selected, whatever the order counts are.
                lessonNumberModel.isSelectAllLesson = true;
            } else {
                lessonNumberModel.isSelectAllLesson = false;
            }
        }
    }
}

/*
 * Binds a lesson into a data-bound row with a divider, a live mark and three tap targets. The
 * operate text opens a two-entry list dialog, the introduce text opens the intro screen as a
 * student, and the count icon opens the student list by lesson id. Menu entry 0 asks the listener
 * to show or hide the lesson. Entry 1 confirms and then ends or deletes the lesson through
 * TXWLService, showing a loading dialog until the callback arrives and a toast with the result.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.TXWLLessonIntroduceActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.student.TXWLLessonStudentListActivity;

public class LessonItem implements Cell<TXWLLessonModel> {
    private LessonItemBinding holder;
    private LessonActionListener listener;

    public interface LessonActionListener {
        void onHide(TXWLLessonModel lesson);
        void onShow(TXWLLessonModel lesson);
    }

    public LessonItem(LessonActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(final TXWLLessonModel lesson, boolean islast) {
        if (lesson != null) {
            holder.setLesson(lesson);
            // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
            // height.
            if (islast) {
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            // Status 0 is the only status that shows the live mark; it also switches menu entry 1
            // to ending the live session.
            if (lesson.getStatus() == 0) {
                holder.liveMarkText.setVisibility(View.VISIBLE);
            } else {
                holder.liveMarkText.setVisibility(View.GONE);
            }

            holder.operateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(v.getContext(), lesson);
                }
            });

            holder.introduceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXWLLessonIntroduceActivity.startAsStudent(v.getContext(), lesson);
                }
            });

            holder.countIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXWLLessonStudentListActivity.start(v.getContext(), lesson.id);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txwl_item_lesson;
    }

    @Override
    public void attachView(View view) {
        holder = (LessonItemBinding) DataBindingUtil.bind(view);
    }

    /**
     * 隐藏/显示课程
     * 删除/结束课程
     *
     * @param context
     * @param lesson
     */
    private void showMoreMenu(final Context context, final TXWLLessonModel lesson) {
        // Entry 0 depends on isHide and entry 1 on the status. For example, a hidden lesson with
        // status 0 gets [show, end live], and a visible lesson with any other status gets [hide,
        // delete].
        String[] items = new String[2];
        if (lesson.isHide()) {
            items[0] = context.getString(R.string.txwl_live_lesson_show);
        } else {
            items[0] = context.getString(R.string.txwl_live_lesson_hide);
        }

        if (lesson.getStatus() == 0) {
            items[1] = context.getString(R.string.txwl_end_live);
        } else {
            items[1] = context.getString(R.string.tx_delete);
        }

        DialogBuilder.showListDialog(context, null, items, new DialogBuilder.OnItemSelectListener() {
            @Override
            public void onItemSelected(DialogBuilder dialog, int position) {
                // The lesson's state is read again at selection time, so the branch taken matches
                // the labels only while the lesson does not change between opening and picking.
                if (position == 0) {
                    if (listener != null) {
                        if (lesson.isHide()) {
                            listener.onShow(lesson);
                        } else {
                            listener.onHide(lesson);
                        }
                    }
                } else if (position == 1) {
                    if (lesson.getStatus() == 0) {
                        // Both end and delete ask for confirmation first; the service calls happen
                        // only on confirm.
                        confirmEndLesson(context, lesson.id);
                    } else {
                        confirmDeleteLesson(context, lesson.id);
                    }
                }
            }
        });
    }

    private void confirmEndLesson(final Context context, final long lessonId) {
        DialogBuilder.createDialog(context, "", context.getString(R.string.txwl_end_lesson_tip), context.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
            }
        }, context.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
                endLesson(context, lessonId);
            }
        });
    }

    private void endLesson(final Context context, final long lessonId) {
        // The loading dialog is shown before the request and dismissed in the callback for either
        // outcome.
        showLoading(context);
        TXWLService.getInstance().closeLesson(this, lessonId, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult response, Object obj) {
                hideLoading();
                // A response code of 0 counts as success; any other code shows the server's own
                // message.
                if (0L == response.code) {
                    ToastHelper.showText(context, context.getString(R.string.txwl_has_end_lesson));
                    TXWLService.getInstance().postEngineEvent();
                } else {
                    ToastHelper.showText(context, response.msg);
                }
            }
        });
    }

    private void confirmDeleteLesson(final Context context, final long lessonId) {
        DialogBuilder.createDialog(context, "", context.getString(R.string.txwl_sure_to_delete), context.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
            }
        }, context.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
                deleteLesson(context, lessonId);
            }
        });
    }

    private void deleteLesson(final Context context, final long lessonId) {
        showLoading(context);
        // Deletion is sent through the service's endLesson call, with this cell passed as the
        // first argument.
        TXWLService.getInstance().endLesson(this, lessonId, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiResult response, Object obj) {
                hideLoading();
                if (0L == response.code) {
                    ToastHelper.showText(context, context.getString(R.string.txwl_delete_succ));
                    TXWLService.getInstance().postEngineEvent();
                } else {
                    ToastHelper.showText(context, response.msg);
                }
            }
        });
    }

    public void showLoading(Context context) {
        LoadingDialog.show(context);
    }

    /**
     * Takes no context, so it dismisses through LoadingDialog's static state rather than through a
     * particular screen.
     */
    public void hideLoading() {
        LoadingDialog.dismiss();
    }
}

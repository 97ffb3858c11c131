/*
 * Builds a chain of pull-up dialogs: a type picker whose entries open a course, activity or
 * teacher list dialog, or a URL entry dialog. Each dialog reports the user's choice through a
 * caller-supplied callback. Each list dialog looks up its list fragment in the activity's support
 * FragmentManager by a container id from its layout, hooks the fragment's item clicks, and removes
 * the fragment when the dialog closes. Picking an item closes the list dialog, and closes the type
 * dialog too when the matching listener is non-null. The URL entry closes the type dialog before
 * it opens.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;
import com.baijiahulian.tianxiao.model.TXTypeTeacherModel;
import com.baijiahulian.tianxiao.ui.netschool.TXActivityListFragment;
import com.baijiahulian.tianxiao.ui.netschool.TXCourseListFragment;
import com.baijiahulian.tianxiao.ui.netschool.TXTeacherListFragment;

/**
 * 课程/活动/老师 课程检索window
 */

public class AddressTypeWindows {

    /**
     * 选择Type页面
     */
    public void showTypeWindow(final FragmentActivity activity, final ItemClickListener<TXTypeCourseModel.Course> courseListener, final ItemClickListener<TXTypeActivityModel.Activity> activityListener,
                               final ItemClickListener<TXTypeTeacherModel.Teacher> teacherListener, final UrlCallback urlCallback) {
        //view
        View rootView = LayoutInflater.from(activity).inflate(R.layout.tx_window_type, null);
        //params
        PullUpMenuFactory.PullUpMenuParams params = new PullUpMenuFactory.PullUpMenuParams(activity.getString(R.string.window_type_title), "", "", "");
        // Gives the type dialog a fixed height of 300dp, converted to pixels for the device
        // density.
        params.setHeight(DisplayUtils.dip2px(activity, 300.0F));
        PullUpMenuDialog dialog = PullUpMenuFactory.createDialog(activity, rootView, params);
        // The dialog's own bottom bar is hidden, so cancelling goes through the layout's cancel
        // view instead.
        dialog.setBottomVisibility(View.GONE);

        //course
        rootView.findViewById(R.id.window_type_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the course list with its back button shown. The course dialog closes on
                // any pick, but this type dialog is dismissed only when courseListener is
                // non-null; otherwise it stays open underneath.
                showCourseWindow(activity, new ItemClickListener<TXTypeCourseModel.Course>() {
                    @Override
                    public void onItemClick(TXTypeCourseModel.Course data, View view) {
                        if (courseListener != null) {
                            courseListener.onItemClick(data, view);
                            dialog.dismiss();
                        }
                    }
                }, true);
            }
        });

        //activity
        rootView.findViewById(R.id.window_type_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow for activities: the activity dialog closes itself, and the type dialog
                // closes only if activityListener is set.
                showActivityWindow(activity, new ItemClickListener<TXTypeActivityModel.Activity>() {
                    @Override
                    public void onItemClick(TXTypeActivityModel.Activity data, View view) {
                        if (activityListener != null) {
                            activityListener.onItemClick(data, view);
                            dialog.dismiss();
                        }
                    }
                }, true);
            }
        });

        //teacher
        rootView.findViewById(R.id.window_type_teacher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow for teachers: the teacher dialog closes itself, and the type dialog
                // closes only if teacherListener is set.
                showTeacherWindow(activity, new ItemClickListener<TXTypeTeacherModel.Teacher>() {
                    @Override
                    public void onItemClick(TXTypeTeacherModel.Teacher data, View view) {
                        if (teacherListener != null) {
                            teacherListener.onItemClick(data, view);
                            dialog.dismiss();
                        }
                    }
                }, true);
            }
        });

        rootView.findViewById(R.id.window_type_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the list entries, this dismisses the type picker before the URL dialog
                // appears. Backing out of URL input therefore does not return to the picker.
                dialog.dismiss();
                showUrlWindow(activity, urlCallback);
            }
        });

        //cancel
        rootView.findViewById(R.id.window_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 活动选择window
     */
    public void showActivityWindow(final FragmentActivity activity, final ItemClickListener<TXTypeActivityModel.Activity> itemClickListener, boolean showBack) {
        // For this dialog to work, findFragmentById must return a TXActivityListFragment for
        // window_type_activity_list_frame. Otherwise the later calls on fragment throw
        // NullPointerException.
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.tx_window_type_activity, null);
        Button backBtn = (Button) rootView.findViewById(R.id.window_type_activity_list_frame_back_btn);

        final TXActivityListFragment fragment =
                (TXActivityListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.window_type_activity_list_frame);

        final PullUpMenuDialog dialog = PullUpMenuFactory.createDialog(activity, rootView, new PullUpMenuFactory.PullUpMenuParams(activity.getString(R.string.window_type_activity_title), "", "", ""));

        dialog.setBottomVisibility(View.GONE);
        // Every dismissal removes the list fragment from the activity's FragmentManager, whether
        // it comes from a pick, the back button or anything else that closes the dialog.
        dialog.setDismissCallback(new PullUpMenuDialog.DismissCallback() {
            @Override
            public void onDismissed(DialogInterface dialogInterface) {
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        });
        fragment.setItemClickListener(new ItemClickListener<TXTypeActivityModel.Activity>() {
            @Override
            public void onItemClick(TXTypeActivityModel.Activity data, View view) {
                // The caller's listener is optional, but the dialog closes on every pick.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data, view);
                }
                dialog.dismiss();
            }
        });
        // When showBack is true, the back button dismisses only this dialog. When it is false, the
        // button is hidden entirely.
        if (showBack) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            backBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a dialog with no top or bottom bars and a text field. Complete passes the trimmed text
     * to urlCallback and closes the dialog. Cancel closes it without a callback.
     */
    public void showUrlWindow(final FragmentActivity activity, final UrlCallback urlCallback) {

        final View rootView = LayoutInflater.from(activity).inflate(R.layout.tx_window_type_url, null);
        PullUpMenuFactory.PullUpMenuParams params = new PullUpMenuFactory.PullUpMenuParams();
        params.setTopHidden(true);
        params.setBottomHidden(true);
        // Fixed at 154dp, converted to device pixels.
        params.setHeight(DisplayUtils.dip2px(activity, 154.0F));

        final PullUpMenuDialog dialog = PullUpMenuFactory.createDialog(activity, rootView, params);
        final EditText urlEdit = (EditText) rootView.findViewById(R.id.window_type_url_edit);

        // The soft keyboard is requested as the dialog is built, so the field can be typed into
        // straight away.
        InputMethodUtils.showSoftInput(activity);
        dialog.setBottomVisibility(View.GONE);

        (rootView.findViewById(R.id.window_type_url_cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button completeBtn = (Button) rootView.findViewById(R.id.window_type_url_complete_btn);
        // The watcher enables Complete only while the field holds at least one character. The
        // button is disabled below as well, because the watcher fires only on changes.
        urlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This checks the raw length, so "   " enables the button even though the click
                // handler will reject it.
                if (s.length() == 0) {
                    completeBtn.setEnabled(false);
                } else {
                    completeBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //default
        completeBtn.setEnabled(false);
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed for both the check and the callback, so " a.com " is delivered
                // as "a.com". Input made only of whitespace leaves the dialog open and sends
                // nothing.
                if (!TextUtils.isEmpty(urlEdit.getText().toString().trim())) {
                    if (urlCallback != null) {
                        urlCallback.getUrl(urlEdit.getText().toString().trim());
                    }
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 课程选择window
     */
    public void showCourseWindow(final FragmentActivity activity, final ItemClickListener<TXTypeCourseModel.Course> itemClickListener, boolean showBack) {
        // Mirrors the activity window. findFragmentById must return a TXCourseListFragment for
        // window_type_course_list_frame, or the calls on fragment throw NullPointerException.
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.tx_window_type_course, null);
        Button backBtn = (Button) rootView.findViewById(R.id.window_type_course_list_frame_back_btn);

        final TXCourseListFragment fragment = (TXCourseListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.window_type_course_list_frame);

        final PullUpMenuDialog dialog = PullUpMenuFactory.createDialog(activity, rootView, new PullUpMenuFactory.PullUpMenuParams(activity.getString(R.string.window_type_course_title), "", "", ""));

        dialog.setBottomVisibility(View.GONE);
        // Removes the course list fragment on every dismissal.
        dialog.setDismissCallback(new PullUpMenuDialog.DismissCallback() {
            @Override
            public void onDismissed(DialogInterface dialogInterface) {
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        });
        fragment.setItemClickListener(new ItemClickListener<TXTypeCourseModel.Course>() {
            @Override
            public void onItemClick(TXTypeCourseModel.Course data, View view) {
                // The listener is optional, and the dialog closes after every pick.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data, view);
                }
                dialog.dismiss();
            }
        });
        // When showBack is false, the back button is hidden instead of wired.
        if (showBack) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            backBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 老师选择window
     */
    public void showTeacherWindow(final FragmentActivity activity, final ItemClickListener<TXTypeTeacherModel.Teacher> itemClickListener, boolean showBack) {
        // Mirrors the activity window for teachers. The lookup must find a TXTeacherListFragment
        // for window_type_teacher_list_frame.
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.tx_window_type_teacher, null);
        Button backBtn = (Button) rootView.findViewById(R.id.window_type_teacher_list_frame_back_btn);

        final TXTeacherListFragment fragment =
                (TXTeacherListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.window_type_teacher_list_frame);

        final PullUpMenuDialog dialog = PullUpMenuFactory.createDialog(activity, rootView, new PullUpMenuFactory.PullUpMenuParams(activity.getString(R.string.window_type_teacher_title), "", "", ""));

        dialog.setBottomVisibility(View.GONE);
        // Removes the teacher list fragment on every dismissal.
        dialog.setDismissCallback(new PullUpMenuDialog.DismissCallback() {
            @Override
            public void onDismissed(DialogInterface dialogInterface) {
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        });
        fragment.setItemClickListener(new ItemClickListener<TXTypeTeacherModel.Teacher>() {
            @Override
            public void onItemClick(TXTypeTeacherModel.Teacher data, View view) {
                // The listener is optional, and the dialog closes after every pick.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data, view);
                }
                dialog.dismiss();
            }
        });
        // When showBack is false, the back button is hidden instead of wired.
        if (showBack) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            backBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the trimmed, non-empty text from the URL dialog.
     */
    public interface UrlCallback {
        void getUrl(String urlString);
    }
}

/*
 * Registers, once per process, the native handlers that pages in the in-app web view can call
 * through the Jockey bridge, each under an action name such as "openWindow" or "share". Each
 * handler gets a weak reference to the hosting fragment, the WebView, the Jockey instance, the
 * action name, a callback token and the page's data map, and returns at once if the fragment is
 * gone. Handlers that answer the page hand the same WebView, Jockey, action and token to
 * JockeyManager.sendCallback, mostly from a dialog or menu listener that fires later. Many
 * handlers cast the fragment to TXWebViewFragment and its activity to BaseActivity, so they expect
 * that host; share info set by "setShareInfo" is kept on that fragment and read back by "share".
 */
package com.baijiahulian.tianxiao.ui.webview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;
import com.baijiahulian.tianxiao.model.TXTypeTeacherModel;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.jockeyjs.Jockey;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ServiceDataHelper;
import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.DefaultDatePickerDialog;
import unnamed.AddressTypeWindows;
import unnamed.ShareCallback;
import unnamed.ShareContent;
import unnamed.ShareLinkHelper;
import unnamed.ShareDialogHelper;
import unnamed.PhoneDialer;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.ItemClickListener;
import unnamed.ApiError2;
import unnamed.FileValidator;
import unnamed.ChunkedLogger;
import unnamed.JsonUtils;
import unnamed.JockeyManager;
import unnamed.WebSessionManager;

/**
 * Holds only static state: action names, keys of the share payload, and the one-time registration
 * method, so it is never instantiated by the code shown.
 */
public class TXWebViewJockeyRegister {
    private static final String TAG = TXWebViewJockeyRegister.class.getSimpleName();

    /**
     * Guards registerCommonHandler so the handlers are added to the JockeyManager singleton a
     * single time; it is set before any registration runs and is never reset.
     */
    private static boolean isCommonRegistered = false;
    private static final String JOCKEY_NEW_WINDOW = "openWindow";
    private static final String JOCKEY_CLOSE_WINDOW = "closeWindow";
    private static final String JOCKEY_SET_TITLE = "setTitle";

    private static final String JOCKEY_PHONE_CALL = "makePhoneCall";
    private static final String JOCKEY_SELECT_TIME = "timePicker";
    private static final String JOCKEY_OPTION_SELECT = "select";

    private static final String JOCKEY_SET_SHARE_INFO = "setShareInfo";
    private static final String JOCKEY_DO_SHARE = "share";

    private static final String JOCKEY_BAR_ICON = "setBarIcon";
    private static final String JOCKEY_GET_USER_INFO = "getUserInfo";
    private static final String JOCKEY_ALERT = "alert";
    private static final String JOCKEY_CONFIRM = "confirm";
    private static final String JOCKEY_POP_MENU = "setPopupMenu";
    private static final String JOCKEY_TOAST = "toast";
    public static final String JOCKEY_DOWNLOAD_IMAGE = "downloadImage";
    public static final String JOCKEY_SET_BAR ="setTitleBar";
    public static final String JOCKEY_GO_BACK = "goBack";

    public static final String JOCKEY_ONE_KEY_SHARE = "channelShare";

    private static final String JOCKEY_SELECT_TEACHER = "selectTeacher";
    private static final String JOCKEY_SELECT_CUSTOMLINK = "selectCustomLink";
    private static final String JOCKEY_SELECT_COURSE = "selectCourse";
    private static final String JOCKEY_SELECT_ACTIVITY = "selectActivity";
    private static final String JOCKEY_ADV_LINK = "adLink";



    private static final String JOCKEY_REFRESH = "refresh";

    /**
     * Keys read from the page's data map by both "setShareInfo" and "share", so a page uses the
     * same field names for either action.
     */
    private static final String SHARE_TITLE = "title";
    private static final String SHARE_CONTENT = "content";
    private static final String SHARE_IMG = "img";
    private static final String SHARE_URL = "url";

    /**
     * Call this before any page sends an action; a second call returns without touching
     * JockeyManager, so handlers registered here cannot be replaced by calling it again.
     */
    public static void registerCommonHandler() {
        if (isCommonRegistered) {
            return;
        }
        isCommonRegistered = true;
        // Opens the given URL in a new web view screen; the page gets no callback. A missing "url"
        // key makes toString throw, which the catch only logs, while an empty string shows a toast
        // instead.
        JockeyManager.getInstance().registerAction(JOCKEY_NEW_WINDOW, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                FragmentActivity a = f.get().getActivity();
                try {
                    String url = data.get("url").toString();
                    if (TextUtils.isEmpty(url)) {
                        ToastHelper.showText(a, a.getString(R.string.tx_error_wv_open_window_url_is_empty));
                        return;
                    }
                    TXWebViewFragment.launch(a, url);
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "open new window e:" + e.getLocalizedMessage());
                }
            }
        });

        // Reloads the current fragment with a new URL instead of opening a new screen. The cast
        // sits outside the try, so the host fragment must be a TXWebViewFragment.
        JockeyManager.getInstance().registerAction(JOCKEY_REFRESH, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                TXWebViewFragment wv = (TXWebViewFragment) f.get();
                FragmentActivity a = wv.getActivity();
                try {
                    String url = data.get("url").toString();
                    if (TextUtils.isEmpty(url)) {
                        ToastHelper.showText(a, a.getString(R.string.tx_error_wv_open_window_url_is_empty));
                        return;
                    }
                    wv.loadUrl(url);
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "reload e:" + e.getLocalizedMessage());
                }
            }
        });

        // Finishes the whole host activity, not only the web view fragment; no data is read, so
        // any payload is ignored.
        JockeyManager.getInstance().registerAction(JOCKEY_CLOSE_WINDOW, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                FragmentActivity a = f.get().getActivity();
                a.finish();
            }
        });
        // A missing or empty "title" is only logged; the activity cast is inside the try, so a
        // host that is not a BaseActivity is logged too rather than crashing.
        JockeyManager.getInstance().registerAction(JOCKEY_SET_TITLE, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                try {
                    String title = data.get("title").toString();
                    if (TextUtils.isEmpty(title)) {
                        ChunkedLogger.error(TAG, "set title is empty");
                        return;
                    }
                    BaseActivity a = (BaseActivity) f.get().getActivity();
                    a.setTitleText(title);
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "set title e:" + e.getLocalizedMessage());
                }
            }
        });
        // Reads the number from "phoneNumber" and hands it to PhoneDialer with the activity; empty
        // numbers are logged and skipped.
        JockeyManager.getInstance().registerAction(JOCKEY_PHONE_CALL, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                FragmentActivity a = f.get().getActivity();
                try {
                    String phone = data.get("phoneNumber").toString();
                    if (TextUtils.isEmpty(phone)) {
                        ChunkedLogger.error(TAG, "phone is empty");
                        return;
                    }
                    PhoneDialer.dial(a, phone);
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "call phone e:" + e.getLocalizedMessage());
                }
            }
        });

        // Shows a date picker and returns the picked day to the page as a "value" string. "format"
        // is required (a missing key throws and is logged); "timeRange" and "defaultTime" are
        // optional, both given in epoch milliseconds.
        JockeyManager.getInstance().registerAction(JOCKEY_SELECT_TIME, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, final WebView webView, final Jockey jockey, final String action, final String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                final FragmentActivity a = f.get().getActivity();
                DatePickerDialog dialog;
                try {
                    String format = data.get("format").toString();
                    Date minTime = null;
                    Date maxTime = null;
                    Calendar calendar = Calendar.getInstance();
                    // "timeRange" arrives as a JSON string, so it is parsed again; its "startTime"
                    // and "endTime" become the picker's limits. Reusing one Calendar is fine
                    // because getTime copies the moment out each time.
                    if (data.containsKey("timeRange")) {
                        String timeRange = data.get("timeRange").toString();
                        JSONObject json = new JSONObject(timeRange);
                        calendar.setTimeInMillis(Long.parseLong(json.get("startTime").toString()));
                        minTime = calendar.getTime();
                        calendar.setTimeInMillis(Long.parseLong(json.get("endTime").toString()));
                        maxTime = calendar.getTime();
                    }

                    Date defaultTime = null;
                    // Without "defaultTime" the picker opens on the current day, since c below
                    // starts as Calendar.getInstance().
                    if (data.containsKey("defaultTime")) {
                        calendar.setTimeInMillis(Long.parseLong(data.get("defaultTime").toString()));
                        defaultTime = calendar.getTime();
                    }

                    final Calendar c = Calendar.getInstance();
                    if (null != defaultTime) {
                        c.setTime(defaultTime);
                    }
                    // The reply uses this pattern whatever "format" the page sent; "format" only
                    // decides whether the day column is shown.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    // Only year, month and day seed the dialog; the hour of defaultTime is dropped
                    // here.
                    dialog = new DefaultDatePickerDialog(a, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Builds the result at midnight with milliseconds zeroed, so the
                            // reply's time part is 00:00:00 for every pick. The fragment is read
                            // again through the weak reference at pick time, not captured.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            Map<String, Object> targetData = new HashMap<>();
                            targetData.put("value", sdf.format(calendar.getTime()));
                            JockeyManager.getInstance().sendCallback(f.get(), webView, jockey, action, 0, token, targetData);
                        }
                    }, mYear, mMonth, mDay) {
                        // Makes the dialog window's own background transparent once the dialog is
                        // created, before it is first drawn.
                        @Override
                        protected void onCreate(Bundle savedInstanceState) {
                            super.onCreate(savedInstanceState);
                            getWindow().setBackgroundDrawable(new ColorDrawable(a.getResources().getColor(android.R.color.transparent)));
                        }
                    };
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    // DatePickerDialog.getDatePicker exists from API 11, hence the version check;
                    // on older devices no limits are set.
                    if (Build.VERSION.SDK_INT > 10) {
                        // By default the earliest choice is a moment before now, so past days are
                        // blocked and today stays selectable; an explicit start below replaces
                        // this floor.
                        dialog.getDatePicker().setMinDate(new Date().getTime() - 2000);
                        try {
                            if (null != minTime) {
                                // The floor is placed five seconds before startTime, so the day
                                // holding startTime itself stays selectable. Setting limits is
                                // wrapped on its own so a rejected range is logged and the dialog
                                // still shows.
                                dialog.getDatePicker().setMinDate(minTime.getTime() - 5000);
                            }

                            if (null != maxTime) {
                                dialog.getDatePicker().setMaxDate(maxTime.getTime());
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "set min max date error, e:" + e.getLocalizedMessage());
                        }
                    }
                    // For the year-and-month format the day spinner is looked up by its platform
                    // id "day" and hidden; if that view is not found the call throws and is only
                    // logged, leaving the day column visible.
                    if ("YYYY-MM".equals(format)) {
                        try {
                            dialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                        } catch (Exception e) {
                            ChunkedLogger.error(TAG, "try hide day e" + e.getLocalizedMessage());
                        }
                    }
                    dialog.show();
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "select time e:" + e.getLocalizedMessage());
                }
            }
        });

        // Shows the page's "options" as a list dialog and replies with the chosen string. The
        // unchecked cast expects a list of strings; other shapes throw and are logged.
        JockeyManager.getInstance().registerAction(JOCKEY_OPTION_SELECT, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, final WebView webView, final Jockey jockey, final String action, final String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                try {
                    final List<String> options = (List<String>) data.get("options");
                    TXDialogTemplate.showItem(f.get().getActivity(), "", true, options.toArray(new String[options.size()]), new TXDialog.TXDialogItemOnclickListener() {
                        @Override
                        public void onClick(TXDialog dialog, int which) {
                            Map<String, Object> targetData = new HashMap<>();
                            // which is the row index in the array built from the same list, so
                            // options.get(which) returns the tapped label.
                            targetData.put("value", options.get(which));
                            JockeyManager.getInstance().sendCallback(f.get(), webView, jockey, action, 0, token, targetData);
                        }
                    });
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "option select e:" + e.getLocalizedMessage());
                }
            }
        });

        // Stores share content on the fragment without showing anything, for a later "share" call
        // with no data. Each of the four fields becomes "" when absent and String.valueOf
        // otherwise, so numbers arrive as text.
        JockeyManager.getInstance().registerAction(JOCKEY_SET_SHARE_INFO, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                TXWebViewFragment wv = (TXWebViewFragment) f.get();
                ShareContent shareInfo = new ShareContent();
                Object title = data.get(SHARE_TITLE);
                Object content = data.get(SHARE_CONTENT);
                Object img = data.get(SHARE_IMG);
                Object url = data.get(SHARE_URL);
                String shareTitle = title == null ? "" : String.valueOf(title),
                        shareContent = content == null ? "" : String.valueOf(content),
                        shareImg = img == null ? "" : String.valueOf(img),
                        shareUrl = url == null ? "" : String.valueOf(url);
                shareInfo.text = shareContent;
                shareInfo.imageUrl = shareImg;
                shareInfo.title = shareTitle;
                shareInfo.url = shareUrl;
                try {
                    // Only setShareInfo is guarded; the cast above runs unguarded, so a host that
                    // is not a TXWebViewFragment fails before reaching here.
                    wv.setShareInfo(shareInfo);
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "set share e:" + e.getLocalizedMessage());
                }
            }
        });

        // Opens the share dialog with content from the payload, or, when the page sends no data at
        // all, with what "setShareInfo" stored earlier. An empty but non-null map builds content
        // of four empty strings instead of using the stored info.
        JockeyManager.getInstance().registerAction(JOCKEY_DO_SHARE, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }

                final TXWebViewFragment wv = (TXWebViewFragment) f.get();
                final FragmentActivity a = wv.getActivity();
                ShareContent shareInfo;
                // 如果jskit没有传分享参数，则直接取webView里之前设置的
                if (null == data) {
                    shareInfo = wv.getShareInfo();
                } else {
                    shareInfo = new ShareContent();
                    Object title = data.get(SHARE_TITLE);
                    Object content = data.get(SHARE_CONTENT);
                    Object img = data.get(SHARE_IMG);
                    Object url = data.get(SHARE_URL);
                    String shareTitle = title == null ? "" : String.valueOf(title),
                            shareContent = content == null ? "" : String.valueOf(content),
                            shareImg = img == null ? "" : String.valueOf(img),
                            shareUrl = url == null ? "" : String.valueOf(url);
                    shareInfo.text = shareContent;
                    shareInfo.imageUrl = shareImg;
                    shareInfo.title = shareTitle;
                    shareInfo.url = shareUrl;
                }
                try {
                    // Reached when no data was sent and nothing was stored; the user gets a toast
                    // and no dialog opens.
                    if (null == shareInfo) {
                        ToastHelper.showText(a, a.getString(R.string.tx_error_wv_share_info_is_empty));
                        return;
                    }
                    // The result reaches the user only as a toast; the page receives no callback
                    // from this action.
                    ShareDialogHelper.showShareDialog(a, shareInfo, new ShareCallback() {
                        @Override
                        public void onShareResult(TXSharePlatform platform, ApiError2 error) {
                            // Code 0 means success, with a separate message for the copy-link
                            // platform; one fixed code shows the cancel message, and any other
                            // code shows the error's own message or a generic failure text when
                            // that message is empty.
                            if (error.code == 0L) {
                                if (platform == TXSharePlatform.COPY) {
                                    ToastHelper.showText(a, a.getString(R.string.tx_error_wv_copy_success));
                                } else {
                                    ToastHelper.showText(a, a.getString(R.string.tx_error_wv_share_success));
                                }
                            } else if (error.code == 1012020009L) {
                                ToastHelper.showText(a, a.getString(R.string.tx_error_wv_share_cancel));
                            } else {
                                String message = error.message;
                                if (TextUtils.isEmpty(message)) {
                                    message = a.getString(R.string.tx_error_wv_share_failed);
                                }
                                ToastHelper.showText(a, message);
                            }
                        }
                    });
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "do share e:" + e.getLocalizedMessage());
                }
            }
        });

        // Opens a chooser that can return a course, an activity, a teacher or a typed link. The
        // page gets one "item" per pick: the picked model as JSON text, or the raw URL string for
        // a link.
        JockeyManager.getInstance().registerAction(JOCKEY_ADV_LINK, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, final WebView webView, final Jockey jockey, final String action, final String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }

                new AddressTypeWindows().showTypeWindow(f.get().getActivity(), new ItemClickListener<TXTypeCourseModel.Course>() {
                    @Override
                    public void onItemClick(TXTypeCourseModel.Course course, View view) {
                        Map<String, Object> targetData = new HashMap<>();
                        // JsonUtils.toJson turns the model into a string, so the page must parse
                        // "item" itself; the link case below sends a plain URL instead.
                        targetData.put("item", JsonUtils.toJson(course));
                        JockeyManager.getInstance().sendCallback(f.get(), webView, jockey, action, 0, token, targetData);
                    }
                }, new ItemClickListener<TXTypeActivityModel.Activity>() {
                    @Override
                    public void onItemClick(TXTypeActivityModel.Activity activity, View view) {
                        Map<String, Object> targetData = new HashMap<>();
                        targetData.put("item", JsonUtils.toJson(activity));
                        JockeyManager.getInstance().sendCallback(f.get(), webView, jockey, action, 0, token, targetData);
                    }
                }, new ItemClickListener<TXTypeTeacherModel.Teacher>() {
                    @Override
                    public void onItemClick(TXTypeTeacherModel.Teacher teacher, View view) {
                        Map<String, Object> targetData = new HashMap<>();
                        targetData.put("item", JsonUtils.toJson(teacher));
                        JockeyManager.getInstance().sendCallback(f.get(), webView, jockey, action, 0, token, targetData);
                    }
                }, new AddressTypeWindows.UrlCallback() {
                    @Override
                    public void getUrl(String url) {
                        Map<String, Object> targetData = new HashMap<>();
                        targetData.put("item", url);
                        JockeyManager.getInstance().sendCallback(f.get(), webView, jockey, action, 0, token, targetData);
                    }
                });
            }
        });

        // Like "adLink" but limited to teachers; the reply's "item" holds the teacher as JSON
        // text.
        JockeyManager.getInstance().registerAction(JOCKEY_SELECT_TEACHER, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, final WebView webView, final Jockey jockey, final String action, final String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                new AddressTypeWindows().showTeacherWindow(f.get().getActivity(), new ItemClickListener<TXTypeTeacherModel.Teacher>() {
                    @Override
                    public void onItemClick(TXTypeTeacherModel.Teacher teacher, View view) {
                        Map<String, Object> targetData = new HashMap<>();
                        targetData.put("item", JsonUtils.toJson(teacher));
                        JockeyManager.getInstance().sendCallback(f.get(),webView,jockey,action,0,token,targetData);
                    }
                }, false);
            }
        });

        // Asks the user for a link and returns it unchanged under "item".
        JockeyManager.getInstance().registerAction(JOCKEY_SELECT_CUSTOMLINK, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, final WebView webView, final Jockey jockey, final String action, final String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                new AddressTypeWindows().showUrlWindow(f.get().getActivity(), new AddressTypeWindows.UrlCallback() {
                    @Override
                    public void getUrl(String url) {
                        Map<String, Object> targetData = new HashMap<>();
                        targetData.put("item", url);
                        JockeyManager.getInstance().sendCallback(f.get(),webView,jockey,action,0,token,targetData);

                    }
                });
            }
        });

        // Course-only picker; the reply's "item" holds the course as JSON text.
        JockeyManager.getInstance().registerAction(JOCKEY_SELECT_COURSE, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, final WebView webView, final Jockey jockey, final String action, final String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                new AddressTypeWindows().showCourseWindow(f.get().getActivity(), new ItemClickListener<TXTypeCourseModel.Course>() {
                    @Override
                    public void onItemClick(TXTypeCourseModel.Course course, View view) {
                        Map<String, Object> targetData = new HashMap<>();
                        targetData.put("item", JsonUtils.toJson(course));
                        JockeyManager.getInstance().sendCallback(f.get(),webView,jockey,action,0,token,targetData);
                    }
                }, false);
            }
        });

        // Activity-only picker; the reply's "item" holds the activity as JSON text.
        JockeyManager.getInstance().registerAction(JOCKEY_SELECT_ACTIVITY, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, final WebView webView, final Jockey jockey, final String action, final String token, Map<String, Object> data) {
                if (f.get() == null) {
                    return;
                }
                new AddressTypeWindows().showActivityWindow(f.get().getActivity(), new ItemClickListener<TXTypeActivityModel.Activity>() {
                    @Override
                    public void onItemClick(TXTypeActivityModel.Activity activity, View view) {
                        Map<String, Object> targetData = new HashMap<>();
                        targetData.put("item", JsonUtils.toJson(activity));
                        JockeyManager.getInstance().sendCallback(f.get(),webView,jockey,action,0,token,targetData);
                    }
                }, false);
            }
        });

        /**
         * Required: icons(list of maps)
         *
         * SubParams:
         *      id: clicked callback will return this id
         *      url: icon image uri
         *      title: text, shown as a text button instead of icons
         */
        JockeyManager.getInstance().registerAction(JOCKEY_BAR_ICON, new JockeyManager.JockeyHandler2() {
            // Clicks are reported with a new "barIconClick" action sent through the fragment
            // carrying the item's id, not by answering this call's token.
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null)
                    return;
                final TXWebViewFragment wv = (TXWebViewFragment) f.get();
                FragmentActivity a = wv.getActivity();
                // A missing "icons" key makes size() throw, and nothing here catches it.
                ArrayList<Map<String, Object>> icons = (ArrayList<Map<String, Object>>) data.get("icons");
                int n = icons.size();
                BaseActivity.MenuItem[] menus = new BaseActivity.MenuItem[n];

                int i = 0;
                //通过遍历icons中的字段确定使用图标还是使用文字按钮
                String title = "", stringId = "";
                boolean hasTitle = false;
                // Walks icons from last to first, so the last icon gets menu position 0. The first
                // entry met that has "title" wins: its id is kept, the loop stops and the icons
                // gathered so far are not used. With icons [a, b(title), c], c gets position 0,
                // then b stops the loop and a text button replaces the icon menu.
                for (int k = n - 1; k >= 0; k--) {
                    Map<String, Object> icon = icons.get(k);
                    String type = (String) icon.get("id");
                    stringId = type;
                    //如果包含title字段，则使用文字按钮
                    if (icon.containsKey("title")) {
                        title = (String) icon.get("title");
                        hasTitle = true;
                        break;
                    }
                    String content = (String) icon.get("url");
                    // Type 2 marks each item as an image icon loaded from "url", while
                    // "setPopupMenu" uses type 0 for text entries.
                    menus[i] = new BaseActivity.MenuItem();
                    menus[i].position = i;
                    menus[i].iconUrl = content;
                    menus[i].id = type;
                    menus[i].type = 2;
                    i++;
                }
                // stringId holds the id of the entry that had the title; it is copied into a final
                // local so the click listener can capture it.
                if (hasTitle) {
                    final String finalStringId = stringId;
                    ((BaseActivity) a).setRightTextButton(title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("id", finalStringId);
                            wv.sendAction("barIconClick", "", params);
                        }
                    });
                } else {
                    ((BaseActivity) a).setRightMenu(menus, new BaseActivity.MenuClickListener() {
                        @Override
                        public void onMenuClick(int position, Object tag) {
                            // The id comes back as the tag the menu hands to the listener, so the
                            // page can tell which icon was tapped.
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("id", tag);
                            wv.sendAction("barIconClick", "", params);
                        }
                    });
                }
            }
        });

        /**
         * Get userinfo
         *
         * Sub Params:
         *          auth_token: user token (null for pages outside the app's own hosts)
         *          user_info: user info
         *                  user_id: user id
         *                  user_name: user name
         */
        JockeyManager.getInstance().registerAction(JOCKEY_GET_USER_INFO, new JockeyManager.JockeyHandler2() {
            // Answers at once, with no dialog, with the page token from the fragment under
            // "auth_token" and a nested "user_info" map filled from WebSessionManager.
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null)
                    return;

                TXWebViewFragment wv = (TXWebViewFragment) f.get();
                Map<String, Object> sendData = new HashMap<String, Object>();
                sendData.put("auth_token", wv.getTokenForPage());
                Map<String, Object> user_info = new HashMap<String, Object>();
                user_info.put("user_id", WebSessionManager.getInstance().getTokenExpiry());
                user_info.put("user_name", WebSessionManager.getInstance().getUserId());
                sendData.put("user_info", user_info);
                JockeyManager.getInstance().sendCallback(wv, webView, jockey, action, 0, token, sendData);

            }
        });

        /**
         * Required: message(string)
         *
         * Sub Params:
         *           title(string)
         *
         */
        JockeyManager.getInstance().registerAction(JOCKEY_ALERT, new JockeyManager.JockeyHandler2() {
            // Needs a non-empty data map; with none the handler does nothing. The dialog has one
            // button that only closes it, and the page gets no callback.
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null || data == null || data.size() <= 0)
                    return;

                final TXWebViewFragment wv = (TXWebViewFragment) f.get();

                String message = (String) data.get("message");
                String title = (String) data.get("title");
                // A null title is passed straight to DialogBuilder; the confirm button text comes
                // from the fragment's string resources.
                DialogBuilder.showSimpleDialog(wv.getContext(), title, message, wv.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });

        /**
         * Required: message(string)
         *
         */
        JockeyManager.getInstance().registerAction(JOCKEY_CONFIRM, new JockeyManager.JockeyHandler2() {
            // Answers the page once, after a button is tapped: "code" is 1 for confirm and 0 for
            // cancel, and the callback status is 0 in both cases.
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, final Jockey jockey, final String action, final String token, Map<String, Object> data) {
                if (f.get() == null || data == null || data.size() <= 0)
                    return;

                final TXWebViewFragment wv = (TXWebViewFragment) f.get();

                String message = (String) data.get("message");
                DialogBuilder.createDialog(wv.getContext(), null, message, wv.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        Map<String, Object> sendData = new HashMap<String, Object>();
                        // Dismissing first and then replying means the page's handler runs with
                        // the dialog already gone.
                        sendData.put("code", 1);
                        JockeyManager.getInstance().sendCallback(wv, webView, jockey, action, 0, token, sendData);
                    }
                }, wv.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        Map<String, Object> sendData = new HashMap<String, Object>();
                        sendData.put("code", 0);
                        JockeyManager.getInstance().sendCallback(wv, webView, jockey, action, 0, token, sendData);
                    }
                });
            }
        });

        /**
         * Required: menus(list of maps)
         *
         * SubParams:
         *      name: text
         *      id: clicked callback will return this id
         */
        JockeyManager.getInstance().registerAction(JOCKEY_POP_MENU, new JockeyManager.JockeyHandler2() {
            // Puts a text menu on the title bar from "menus", kept in page order at positions 0 to
            // n-1. Unlike "setBarIcon", a tap answers this call's own token, so one pop menu can
            // reply more than once.
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null)
                    return;

                final TXWebViewFragment wv = (TXWebViewFragment) f.get();
                FragmentActivity a = wv.getActivity();
                ArrayList<Map<String, Object>> menus = (ArrayList<Map<String, Object>>) data.get("menus");
                int n = menus.size();
                BaseActivity.MenuItem[] mList = new BaseActivity.MenuItem[n];
                // Each entry keeps its "id" as an Object, so numbers or strings from the page come
                // back in the same type.
                for (int i = 0; i < n; i++) {
                    Map<String, Object> menu = menus.get(i);
                    mList[i] = new BaseActivity.MenuItem();
                    mList[i].position = i;
                    mList[i].name = (String) menu.get("name");
                    mList[i].id = menu.get("id");
                    mList[i].type = 0;
                }
                ((BaseActivity) a).setRightMenu(mList, new BaseActivity.MenuClickListener() {
                    @Override
                    public void onMenuClick(int position, Object tag) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("id", tag);
                        JockeyManager.getInstance().sendCallback(wv, webView, jockey, action, 0, token, params);
                    }
                });
            }
        });

        // Shows "message" as a toast and, once it is dismissed, sends the page's own data map back
        // as the reply, so the page learns when the toast has gone.
        JockeyManager.getInstance().registerAction(JOCKEY_TOAST, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, final Map<String, Object> data) {
                if (f.get() == null || data == null || data.size() <= 0)
                    return;

                final TXWebViewFragment wv = (TXWebViewFragment) f.get();
                String message = (String) data.get("message");
                ToastHelper.showTextWithCallback(wv.getContext(), message, new ToastHelper.OnToastDismissListener() {
                    @Override
                    public void onDismiss() {
                        JockeyManager.getInstance().sendCallback(wv, webView, jockey, action, 0, token, data);
                    }
                });
            }
        });

        /**
         * Required: url
         */
        JockeyManager.getInstance().registerAction(JOCKEY_DOWNLOAD_IMAGE, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, final Map<String, Object> data) {
                // Also requires a live context, since the download and its dialogs need one;
                // without a URL or any data the call is dropped.
                if (f.get() == null || f.get().getContext() == null || data == null || data.size() <= 0)
                    return;

                String url = data.get("url").toString();

                final Context context = f.get().getContext();
                // The loading dialog stays until the download answers; both outcomes dismiss it
                // before anything else happens.
                LoadingDialog.show(context);
                FileValidator.download(context, url, new ServiceDataHelper.DataBackCallback() {
                    @Override
                    public void onDataBack(ApiError error, Object result) {
                        LoadingDialog.dismiss();
                        // On success the original request data, URL included, is echoed back; on
                        // failure only a toast with the error message appears and the page
                        // receives no reply.
                        if (0 == error.code) {
                            JockeyManager.getInstance().sendCallback(f.get(), webView, jockey, action, 0, token, data);
                        } else {
                            ToastHelper.showText(context, error.message);
                        }
                    }
                });
            }
        });

        /**
         * setTitle bar
         * Required: display(boolean)
         */
        JockeyManager.getInstance().registerAction(JOCKEY_SET_BAR, new JockeyManager.JockeyHandler2() {
            // Shows or hides the activity's title bar. A missing "display" counts as false and
            // hides it; a present value must be a Boolean for the cast to work.
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null)
                    return;

                Object obj = data.get("display");
                boolean isDisplay = obj != null && (Boolean) obj;
                if (isDisplay) {
                    ((BaseActivity) f.get().getActivity()).showTitleBar();
                } else {
                    ((BaseActivity) f.get().getActivity()).hideTitleBar();
                }
            }
        });

        /**
         * goBack with force
         */
        JockeyManager.getInstance().registerAction(JOCKEY_GO_BACK, new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null)
                    return;

                // A missing "force" counts as false, so sending no flag clears one set earlier.
                Object obj = data.get("force");
                boolean force = false;
                if (obj != null)
                    force = (Boolean) obj;
                TXWebViewFragment fragment = (TXWebViewFragment) f.get();
                // Only stores the flag on the fragment; no navigation happens here.
                fragment.setForceGoBack(force);
            }
        });

        /**
         * Required: channel(qq, weixin, pengyouquan, weibo, sms, qzone, copy)
         *
         * SubParams:
         *      url, title, content, img
         */
        JockeyManager.getInstance().registerAction(JOCKEY_ONE_KEY_SHARE, new JockeyManager.JockeyHandler2() {
            // Shares straight to one channel without the dialog. The channel must be one of the
            // seven names below; any other name returns with no message, and a missing one makes
            // the string switch throw, which the catch logs.
            @Override
            public void doJockey(WeakReference<Fragment> f, WebView webView, Jockey jockey, String action, String token, Map<String, Object> data) {
                if (f.get() == null)
                    return;

                FragmentActivity context = f.get().getActivity();
                final FragmentActivity a = context;
                try {
                    // Fields are cast to String directly, so a non-string value throws and is
                    // logged; absent fields stay null rather than becoming "" as in the other
                    // share actions.
                    ShareContent content = new ShareContent();
                    content.siteUrl = "http://share-site.example";
                    content.url = (String) data.get("url");
                    content.title = (String) data.get("title");
                    content.text = (String) data.get("content");
                    content.imageUrl = (String) data.get("img");
                    String channel = (String) data.get("channel");
                    TXSharePlatform platform = TXSharePlatform.UNKNOWN;
                    switch (channel) {
                        case "qq":
                            platform = TXSharePlatform.QQ;
                            break;
                        case "weixin":
                            platform = TXSharePlatform.WECHAT;
                            break;
                        case "pengyouquan":
                            platform = TXSharePlatform.FRIEND_CIRCLE;
                            break;
                        case "weibo":
                            platform = TXSharePlatform.WEIBO;
                            break;
                        case "sms":
                            platform = TXSharePlatform.SMS;
                            break;
                        case "qzone":
                            platform = TXSharePlatform.QZONE;
                            break;
                        case "copy":
                            platform = TXSharePlatform.COPY;
                            break;
                        default:
                            return;
                    }

                    // Results are shown with the same toast rules as "share", and the page again
                    // receives no callback.
                    ShareLinkHelper.share(context, platform, content, new ShareCallback() {
                        @Override
                        public void onShareResult(TXSharePlatform platform, ApiError2 error) {
                            if (error.code == 0L) {
                                if (platform == TXSharePlatform.COPY) {
                                    ToastHelper.showText(a, a.getString(R.string.tx_error_wv_copy_success));
                                } else {
                                    ToastHelper.showText(a, a.getString(R.string.tx_error_wv_share_success));
                                }
                            } else if (error.code == 1012020009L) {
                                ToastHelper.showText(a, a.getString(R.string.tx_error_wv_share_cancel));
                            } else {
                                String message = error.message;
                                if (TextUtils.isEmpty(message)) {
                                    message = a.getString(R.string.tx_error_wv_share_failed);
                                }
                                ToastHelper.showText(a, message);
                            }
                        }
                    });
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, e.getLocalizedMessage());
                }
            }
        });
    }

}

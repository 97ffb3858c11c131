/*
 * Registers six named actions with JockeyManager that web pages trigger through the Jockey bridge;
 * each handler reads its arguments from the event's data map and opens a native screen. Every
 * handler first checks that the weakly held fragment still exists and returns quietly if it does
 * not. uploadImage differs from the rest: it registers a one-shot EventDispatcher callback keyed
 * by a fresh temp path, starts the upload activity with that path, and later hands the upload's
 * url and id back to the web view fragment. The actions exist only after registerHandlers has run.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.tianxiao.core.sdk.ui.TXUploadImageActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.jockeyjs.Jockey;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class JockeyRegisterManager {

    private JockeyRegisterManager() {
    }

    public static JockeyRegisterManager getInstance() {
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {
        private static final JockeyRegisterManager instance = new JockeyRegisterManager();
    }

    public void registerHandlers() {
        JockeyManager.getInstance().registerAction("uploadImage", new JockeyManager.JockeyHandler2() {
            @Override
            public void doJockey(WeakReference<Fragment> ref, WebView webView, Jockey jockey, String event, String callBack, Map<String, Object> data) {
                // The fragment is held weakly, so it may already be gone by the time the page
                // fires the event.
                if (ref == null || ref.get() == null) return;

                // Precondition: this action must come from a TXWebViewFragment, because the cast
                // sits outside the try and a mismatch throws to the caller.
                TXWebViewFragment fragment = (TXWebViewFragment)ref.get();
                final FragmentActivity activity = fragment.getActivity();

                try {

                    // The millisecond timestamp makes the path unique per request; the same string
                    // goes to the upload activity and serves as the EventDispatcher key that
                    // routes the result back.
                    String tempPath = FileUtils.tryGetGoodDiskCacheDir(activity) + File.separator + "temp_choose_file" + System.currentTimeMillis();
                    // Null data or a missing "key" entry throws here and lands in the catch below,
                    // so nothing is registered and no activity starts.
                    String param = data.get("key").toString();
                    Intent uploadIntent;
                    // The ratios stay at -1 when the page omits them; a non-numeric value throws
                    // NumberFormatException into the catch.
                    int xRatio = -1;
                    int yRatio = -1;
                    boolean isCDB = false;
                    if(data.get("xratio") != null) {
                        xRatio = Integer.parseInt(data.get("xratio").toString());
                    }
                    if(data.get("yratio") != null) {
                        yRatio = Integer.parseInt(data.get("yratio").toString());
                    }
                    // equals compares against the String "1", so the flag is set only when the map
                    // holds exactly that string.
                    if(data.get("isCDB") != null && "1".equals(data.get("isCDB"))) {
                        isCDB = true;
                    }

                    final TXWebViewFragment finalFragment = fragment;
                    // The callback is registered before the activity starts, so the result always
                    // has a listener waiting; it captures the fragment strongly rather than
                    // through the weak reference.
                    EventDispatcher.getInstance().register(tempPath, new EventDispatcher.Callback() {
                        @Override
                        public void onResult(String tempPath, Object res) {
                            // A null result leaves the fragment untouched.
                            if(res != null) {
                                TXWebViewFragment.UploadImageResult result = new TXWebViewFragment.UploadImageResult();
                                TXUploadImageActivity.UploadResult uploadResult = (TXUploadImageActivity.UploadResult)res;
                                result.url = uploadResult.url;
                                result.storageId = uploadResult.id;
                                // The url and storage id are serialized to JSON and stored against
                                // the request's param; a null param is first replaced with the
                                // empty string.
                                String resStr = JsonUtils.toString(result);
                                if(uploadResult.param == null) {
                                    uploadResult.param = "";
                                }
                                finalFragment.addUploadedImage(uploadResult.param,resStr);
                            }
                        }
                    });

                    if(xRatio <= 0 || yRatio <= 0) {
                        uploadIntent = TXUploadImageActivity.createIntent(activity,tempPath,param,xRatio,yRatio,isCDB);
                    }else {
                        uploadIntent = TXUploadImageActivity.createIntent(activity,tempPath,param,xRatio,yRatio,isCDB);

                    }
                    activity.startActivity(uploadIntent);
                    // Passing 0 for both animations turns off the transition into the upload
                    // screen.
                    activity.overridePendingTransition(0, 0);
                }catch (Exception e) {
                    ChunkedLogger.error("TXJockeyRegisterManager", "jockey uploadImage exception, e:"+e.getLocalizedMessage());
                }

            }
        });

        JockeyManager.getInstance().registerAction("studentSignRecord",
                new JockeyManager.JockeyHandler2() {
                    @Override
                    public void doJockey(WeakReference<Fragment> fragment, WebView webView, Jockey jockey,
                                         String result, String callback, Map<String, Object> data) {
                        // The next four handlers follow the same guards: a collected fragment
                        // returns silently, and missing data or missing fields are logged and
                        // dropped.
                        if (fragment == null || fragment.get() == null) {
                            return;
                        }
                        if (data == null) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_EXPORT_STUDENT_SIGN_RECORD data == null");
                            return;
                        }

                        Object studentIdObj = data.get("studentId");
                        Object studentNameObj = data.get("studentName");
                        if (studentIdObj == null || studentNameObj == null) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_EXPORT_STUDENT_SIGN_RECORD studentIdObj == null || studentNameObj == null");
                            return;
                        }

                        // studentId starts at 0, so a parse failure falls into the <= 0 check
                        // below; for example, "12a" leaves 0 and "-3" parses to -3, and both end
                        // without navigation.
                        long studentId = 0;
                        try {
                            studentId = Long.parseLong(studentIdObj.toString());
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_EXPORT_STUDENT_SIGN_RECORD NumberFormatException " + nfe.getMessage());
                        }
                        if (studentId <= 0) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_EXPORT_STUDENT_SIGN_RECORD invalid id " + studentId);
                            return;
                        }

                        String studentName = studentNameObj.toString();

                        AppNavigator.openStudentSignRecord(fragment.get().getContext(), studentId, studentName);
                    }
                });

        JockeyManager.getInstance().registerAction("courseSignRecord",
                new JockeyManager.JockeyHandler2() {
                    @Override
                    public void doJockey(WeakReference<Fragment> fragment, WebView webView, Jockey jockey,
                                         String result, String callback, Map<String, Object> data) {
                        if (fragment == null || fragment.get() == null) {
                            return;
                        }
                        if (data == null) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_EXPORT_COURSE_SIGN_RECORD data == null");
                            return;
                        }

                        Object courseIdObj = data.get("courseId");
                        Object courseNameObj = data.get("courseName");
                        if (courseIdObj == null || courseNameObj == null) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_EXPORT_COURSE_SIGN_RECORD courseIdObj == null || courseNameObj == null");
                            return;
                        }

                        // As with studentId, a parse failure leaves 0 and the positive-id check
                        // rejects it.
                        long courseId = 0;
                        try {
                            courseId = Long.parseLong(courseIdObj.toString());
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_EXPORT_COURSE_SIGN_RECORD NumberFormatException " + nfe.getMessage());
                        }
                        if (courseId <= 0) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_EXPORT_COURSE_SIGN_RECORD invalid id " + courseId);
                            return;
                        }

                        String courseName = courseNameObj.toString();

                        AppNavigator.openCourseSignRecord(fragment.get().getContext(), courseId, courseName);
                    }
                });


        JockeyManager.getInstance().registerAction("selectMedia",
                new JockeyManager.JockeyHandler2() {
                    @Override
                    public void doJockey(WeakReference<Fragment> fragment, WebView webView, Jockey jockey,
                                         String result, String callback, Map<String, Object> data) {
                        if (fragment == null || fragment.get() == null) {
                            return;
                        }
                        if (data == null) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_SELECT_MEDIA data == null");
                            return;
                        }

                        // The media id is kept as a string and passed on without any numeric
                        // check.
                        Object materialIdObj = data.get("mediaId");
                        if (materialIdObj == null) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_SELECT_MEDIA materialIdObj == null");
                            return;
                        }

                        // The host activity is finished first, and the fragment's context is still
                        // read after finish() for the navigation call.
                        if (fragment.get().getActivity() != null) {
                            fragment.get().getActivity().finish();
                        }

                        String materialId = materialIdObj.toString();
                        AppNavigator.openSelectedMedia(fragment.get().getContext(), materialId);
                    }
                });

        JockeyManager.getInstance().registerAction("finishCharge",
                new JockeyManager.JockeyHandler2() {
                    @Override
                    public void doJockey(WeakReference<Fragment> fragment, WebView webView, Jockey jockey,
                                         String result, String callback, Map<String, Object> data) {
                        if (fragment == null || fragment.get() == null) {
                            return;
                        }
                        if (data == null) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_FINISH_CHARGE data == null");
                            return;
                        }

                        // receivedMoney is forwarded in its string form without parsing; only
                        // signupPurchaseId must be a positive long.
                        Object purchaseIdObj = data.get("signupPurchaseId");
                        Object moneyObj = data.get("receivedMoney");
                        if (purchaseIdObj == null || moneyObj == null) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_FINISH_CHARGE purchaseIdObj == null || moneyObj == null");
                            return;
                        }

                        long purchaseId = 0;
                        try {
                            purchaseId = Long.parseLong(purchaseIdObj.toString());
                        } catch (NumberFormatException nfe) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_FINISH_CHARGE NumberFormatException " + nfe.getMessage());
                        }
                        if (purchaseId <= 0) {
                            ChunkedLogger.debug("TXJockeyRegisterManager", "JOCKEY_FINISH_CHARGE invalid id " + purchaseId);
                            return;
                        }

                        String money = moneyObj.toString();
                        // This handler navigates with the fragment's activity, where the others
                        // use its context.
                        AppNavigator.openChargeFinished(fragment.get().getActivity(), purchaseId, money);
                    }
                });

        //qrCodeScan
        JockeyManager.getInstance().registerAction("qrCodeScan",
                new JockeyManager.JockeyHandler2() {
                    @Override
                    public void doJockey(WeakReference<Fragment> fragment, WebView webView, Jockey jockey,
                                         String result, String callback, Map<String, Object> data) {
                        if (fragment == null || fragment.get() == null) {
                            return;
                        }

                        // Only this handler tolerates null data: a missing map or a missing
                        // closePrevious both mean false.
                        Object closePreObj = data != null ? data.get("closePrevious") : null;
                        // Boolean.parseBoolean is true only for "true" in any letter case, so "1"
                        // or "yes" leave the previous screen open.
                        boolean closePre = closePreObj != null ? Boolean.parseBoolean(closePreObj.toString()):false;
                        if(closePre) {
                            if (fragment.get().getActivity() != null) {
                                fragment.get().getActivity().finish();
                            }
                        }
                        AppNavigator.openQrCodeScan(fragment.get().getContext());
                    }
                });

    }
}

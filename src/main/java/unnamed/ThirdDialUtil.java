/*
 * Static helpers that request the call permission and then show a business line chooser or the
 * dial confirmation dialog. startThirdDial builds a dial model from the given ids, name and type,
 * picks a mobile number and adds ThirdDialDialogFragment to the activity. callBusinessLine only
 * shows the business line chooser, with the phones the caller passes. In both helpers, the chooser
 * is posted through MainThreadExecutor and appears only when the permission result is true.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCThirdDialModel;

import rx.functions.Action1;

public class ThirdDialUtil {

    public static void startThirdDial(final FragmentActivity activity, final long consultId, final long studentId, final String userName, final int type) {
        // A null activity does nothing.
        if (activity != null) {
            try {
                PermissionHelper.requestCallPermission(activity).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A granted permission also posts the chooser; the dial dialog below is
                        // built whatever the permission result.
                        if (aBoolean) {
                            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                                @Override
                                public void run() {
                                    // Shows the website label, the business line label and the
                                    // phone numbers from the resource array; onCancel below does
                                    // nothing.
                                    BusinessLineHelper.showBusinessLine(activity,
                                            activity.getString(R.string
                                                    .txc_business_line_website),
                                            activity.getString(R.string
                                                    .txc_business_line),
                                            activity.getResources().getStringArray(R.array
                                                    .txc_business_phones));

                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                        TXCThirdDialModel dialModel = new TXCThirdDialModel();
                        dialModel.consultId = consultId;
                        dialModel.studentId = studentId;
                        dialModel.userName = userName;
                        dialModel.type = type;

                        // Prefer the last dialed mobile, fall back to the account's mobile
                        CrmConsultService crmConsultService = DataServiceManager.getInstance().getTodoService();
                        String mobile = null;
                        if (crmConsultService != null) {
                            mobile = crmConsultService.getDialMobile();
                        }
                        // TextUtils.isEmpty covers both null and empty, e.g. when there is no
                        // consult service or no mobile has been saved yet.
                        dialModel.mobile = TextUtils.isEmpty(mobile) ? AccountManager.getInstance().getMobile() : mobile;

                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        // The fragment is added under the tag TXCThirdDialUtil.
                        ft.add(ThirdDialDialogFragment.newInstance(dialModel), "TXCThirdDialUtil");
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state, where commit would throw; in that case the
                        // dialog may not come back after a restore.
                        ft.commitAllowingStateLoss();

                    }
                });
            } catch (Exception e) {
                // An exception thrown while requesting the permission and subscribing is logged
                // under the TXCThirdDialUtil tag and shown as a toast.
                Log.e("TXCThirdDialUtil", "call gsx phone error, e:" + e.getLocalizedMessage());
                ToastHelper.showText(activity, "拨打电话失败");
            }
        }
    }

    /**
     * Shows the business line chooser with the caller's phones only when the call permission is
     * granted; a denied result does nothing.
     */
    public static void callBusinessLine(final Context context,final String ...phones){
        PermissionHelper.requestCallPermission(context).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                        @Override
                        public void run() {
                            BusinessLineHelper.showBusinessLine(context,
                                    context.getString(R.string
                                            .txc_business_line_website),
                                    context.getString(R.string
                                            .txc_business_line),phones);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }
}

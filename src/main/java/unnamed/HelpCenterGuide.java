/*
 * Chooses which onboarding dialog to show and builds the help center page address for the current
 * deployment environment.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class HelpCenterGuide {
    public static void showCommentGuide(@NonNull final BaseActivity act){
        // The help guide dialog takes priority; the comment guide is considered only once the
        // cached flag says the help guide was shown.
        if(!ObjectCache.getInstance().getBoolean("txp.cache.help.guide.had.shown", false)){
            HelpGuideDialogFragment.show2(act.getSupportFragmentManager());
        }else {
            OnceRunner.reportFlagState("tx.main.cache.comment.guide.had.shown", new OnceRunner.BooleanCallback() {
                @Override
                public void onResult(boolean result) {
                    // The flag arrives through a callback, so the activity is checked again before
                    // its fragment manager is used.
                    if (act.isActive() && !result) {
                        CommentGuideDialog.showDialog(act.getSupportFragmentManager());
                    }
                }
            });
        }
    }

    public static String getHelpCenterUrl(){
        TXDeployManager.EnvironmentType environmentType = TXDeployManager.getEnvironment();
        String url;
        // Each environment uses its own host with the same detail path, and any unmatched value
        // falls back to the host used for TYPE_ONLINE.
        switch (environmentType) {

            case TYPE_TEST:
                url = "http://test-m.school.example" + "/helpcenter/detail/42";
                break;
            case TYPE_DEV:
                url = "http://dev-m.school.example" + "/helpcenter/detail/42";
                break;
            case TYPE_BETA:
                url = "https://beta-m.school.example" + "/helpcenter/detail/42";
                break;
            case TYPE_ONLINE:
                url = "https://m.school.example" + "/helpcenter/detail/42";
                break;
            default:
                url = "https://m.school.example" + "/helpcenter/detail/42";
                break;
        }
        return url;
    }
}

/*
 * Gives static shortcuts that forward activity calls to buses obtained from Dispatcher, with no
 * checks or logic of their own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class ModuleFacade {
    /**
     * Calls onCreate with the given context on the marketing bus taken from the Dispatcher
     * singleton.
     */
    public static void init(Context context) {
        // Opens the batch article screen through the marketing bus.
        Dispatcher.getInstance().getMarketingBus().onCreate(context);
    }

    /**
     * Each show method passes its arguments in the same order to a bus method with a different
     * name, e.g. showMapDialog to openChooseReceivers, so arguments are matched by position rather
     * than by name.
     */
    public static void showMapDialog(Activity activity, Map<Long, Map<String, Object>> dataIn, Map<Long, Map<String, Object>> selectedData, int maxSelectCount) {
        Dispatcher.getBus().openChooseReceivers(activity, dataIn, selectedData, maxSelectCount);
    }

    public static void showIdDialog(Activity activity, long dataName, long showTag, int maxSelectCount) {
        Dispatcher.getBus().openCourseStudentDetail(activity, dataName, showTag, maxSelectCount);
    }

    public static void showTextDialog(Activity activity, String dataIn, String selectedData, long maxSelectCount) {
        Dispatcher.getBus().openStudentEnrollChooseCourse(activity, dataIn, selectedData, maxSelectCount);
    }

    public static void showDetailedDialog(Activity activity, long dataName, String showTag, String maxSelectCount, String recyclerView, int textView) {
        Dispatcher.getBus().openStudentRechargeSetting(activity, dataName, showTag, maxSelectCount, recyclerView, textView);
    }
}

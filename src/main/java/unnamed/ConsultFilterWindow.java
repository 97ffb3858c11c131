package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Bottom menu of the consult history that picks a status filter: 全部 (-1), 有效 (0), 无效 (1),
 * 已转化 (2). The choice goes to the listener given in init.
 */
public class ConsultFilterWindow {

    private static final String[] LABELS = {"全部", "有效", "无效", "已转化"};
    private static final int[] STATUS = {-1, 0, 1, 2};

    private Context context;
    private OnFilterListener listener;
    private int checked = 0;

    public interface OnFilterListener {
        void onFilter(int status);
    }

    public void init(Context context, OnFilterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(LABELS, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checked = which;
                        if (listener != null) {
                            listener.onFilter(STATUS[which]);
                        }
                    }
                })
                .show();
    }
}

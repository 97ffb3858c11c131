package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dralania.org.sdk.activity.SelectGroupActivity;

import java.util.List;

/**
 * "确定" of the group picker: returns the checked group's id as "im_names" with type 4.
 */
public class SelectGroupConfirmListener implements View.OnClickListener {

    private final SelectGroupActivity activity;

    public SelectGroupConfirmListener(SelectGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<ContactSelectPresenter.Contact> selected = SelectGroupActivity.getPresenter(activity).getSelected();
        if (selected.isEmpty()) {
            return;
        }
        long[] ids = new long[selected.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selected.get(i).id;
        }
        Intent intent = new Intent();
        intent.putExtra("im_names", ids);
        intent.putExtra("type", 4);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}

package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the share platforms: each platform's icon above its name.
 */
public class SharePlatformAdapter extends BaseAdapter {

    private final Context context;
    private final List<TXSharePlatform> platforms = new ArrayList<>();

    public SharePlatformAdapter(Context context) {
        this.context = context;
    }

    public void setPlatforms(List<TXSharePlatform> list) {
        platforms.clear();
        if (list != null) {
            platforms.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public TXSharePlatform getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        TXSharePlatform platform = getItem(position);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setCompoundDrawablePadding(padding / 2);
        cell.setText(platform.getNameId() == 0 ? "" : context.getString(platform.getNameId()));
        cell.setCompoundDrawablesWithIntrinsicBounds(0, platform.getIconId(), 0, 0);
        return cell;
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleMaterialCellModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleMaterialCellNewsItemModel;

/**
 * Row of the material library: the title of the material's first article and how many articles
 * it holds. A tap returns the material to the caller under "intent_model".
 */
public class MaterialCell implements BaseListCell<TXMBatchArticleMaterialCellModel> {

    private final Context context;
    private View rootView;
    private TextView titleView;
    private TextView countView;

    public MaterialCell(Context context) {
        this.context = context;
    }

    @Override
    public int getCellResource() {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public void initialChildViews(View view) {
        rootView = view;
        titleView = (TextView) view.findViewById(android.R.id.text1);
        countView = (TextView) view.findViewById(android.R.id.text2);
    }

    @Override
    public void setData(final TXMBatchArticleMaterialCellModel data, int position) {
        int count = data.newsItem == null ? 0 : data.newsItem.size();
        TXMBatchArticleMaterialCellNewsItemModel first = count > 0 ? data.newsItem.get(0) : null;
        titleView.setText(first == null ? "" : first.title);
        countView.setText("共 " + count + " 篇图文");
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Intent result = new Intent();
                    result.putExtra("intent_model", data);
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                }
            }
        });
    }
}

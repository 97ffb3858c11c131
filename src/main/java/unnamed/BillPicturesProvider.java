package unnamed;

import com.baijiahulian.common.imagebrowser.BJPicturesBrowserActivity;
import com.dralania.org.sdk.activity.EnrollBillActivity;
import com.dralania.org.sdk.api.model.OrgEnrollBillModel;

import java.util.List;

/**
 * The bill pictures, for the picture browser.
 */
public class BillPicturesProvider implements BJPicturesBrowserActivity.BJPicturesDataSource {

    private final EnrollBillActivity.PhotoAdapter adapter;

    public BillPicturesProvider(EnrollBillActivity.PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return EnrollBillActivity.PhotoAdapter.itemsOf(adapter).size();
    }

    @Override
    public String getItemImageUrl(int position) {
        List items = EnrollBillActivity.PhotoAdapter.itemsOf(adapter);
        return ((OrgEnrollBillModel.EnrollBillModel) items.get(position)).url;
    }
}

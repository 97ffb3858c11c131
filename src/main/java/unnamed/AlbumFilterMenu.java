/*
 * Drop-down filter panel that lists photo albums, each row a single-choice cell with an album
 * cover thumbnail. The constructor turns off paging and search, keeps the panel title in step with
 * the choice, and reads the thumbnail edge length from a dimension resource. onCreateCell hands
 * that size to every cell it builds, and each cell loads its cover through the shared image
 * handler when bound.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.ui.gallery.TXAlbumFilterModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

public class AlbumFilterMenu extends FilterListPanel {

    private int iconSize;

    public AlbumFilterMenu(Context context, TXDropDownMenu callback) {
        super(context, callback);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(true);
        Resources res = getContext().getResources();
        iconSize = res.getDimensionPixelOffset(R.dimen.tx_icon_size_80);
    }

    /**
     * Builds the entry titled with the all-photos string. It has an empty bucket id and no path,
     * so its cell loads no cover.
     */
    public TXAlbumFilterModel createAllPhotoFilter() {
        TXAlbumFilterModel allPhotoModel = new TXAlbumFilterModel();
        allPhotoModel.bucketId = "";
        allPhotoModel.title = getContext().getString(R.string.tx_all_photo);
        return allPhotoModel;
    }

    @Override
    public Cell onCreateCell(int viewType) {
        AlbumFilterCell cell = new AlbumFilterCell(viewType, iconSize);
        if (isEnableSearch()) {
            // The provider reads the panel's current search key at call time instead of capturing
            // it when the cell is built.
            cell.setSearchKeyProvider(new SingleChoiceCell.SearchKeyProvider() {
                @Override
                public String getKey() {
                    return getSearchKey();
                }
            });
        }
        return cell;
    }


    static class AlbumFilterCell extends SingleChoiceCell {
        private ImageView coverView;
        private int coverSize;

        AlbumFilterCell(int viewType, int coverSize) {
            super(viewType);
            this.coverSize = coverSize;
        }

        @Override
        public void bindData(TXFilterDataModel data, boolean isForMeasure) {
            super.bindData(data, isForMeasure);
            // The superclass binds first, and a null model stops here before the cast.
            if (data == null) return;
            TXAlbumFilterModel model = (TXAlbumFilterModel) data;
            if (!TextUtils.isEmpty(model.path)) {
                // The path is stored on the view under the image tag before the load starts.
                coverView.setTag(R.id.tx_ids_image_tag, model.path);
                HandlerRegistry.getInstance().loadImage(coverView, model.path, coverSize, coverSize);
            }
        }

        @Override
        public int getCount2() {
            return R.layout.tx_item_album_filter_choice;
        }

        @Override
        public void attachView(View cellView) {
            // Lets the base cell find its own views before the cover view is looked up in the same
            // row.
            super.attachView(cellView);
            coverView = (ImageView) cellView.findViewById(R.id.iv_cover);
        }
    }
}

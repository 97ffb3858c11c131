/*
 * Backs a grid of blackboard images. Callers replace, extend, trim or reorder the backing list,
 * and each change notifies the RecyclerView. Each row is drawn from the image's url, or from its
 * local file when the url is empty. The selectMode flag switches every row between a delete button
 * and a sent label, and taps go to the two listeners given to the constructor.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLBlackboardImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlackboardImageAdapter extends RecyclerView.Adapter<BlackboardImageViewHolder> {

    /**
     * Backing list. After setImages it is the caller's own list object, so later add, remove and
     * move calls change that list too.
     */
    private List<TXWLBlackboardImageModel> images;

    private OnImageDeleteListener deleteListener;

    private ItemClickListener<TXWLBlackboardImageModel> itemClickListener;

    /**
     * When true, every row shows its delete button and hides the sent label. It is read only
     * during binding, so setSelectMode rebinds everything.
     */
    private boolean selectMode;

    public BlackboardImageAdapter(OnImageDeleteListener deleteListener, ItemClickListener<TXWLBlackboardImageModel> itemClickListener) {
        this.images = new ArrayList<>();
        this.deleteListener = deleteListener;
        this.itemClickListener = itemClickListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public List<TXWLBlackboardImageModel> getImages() {
        return images;
    }

    public void setImages(List<TXWLBlackboardImageModel> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void removeImage(TXWLBlackboardImageModel image) {
        this.images.remove(image);
        notifyDataSetChanged();
    }

    public void addImages(List<TXWLBlackboardImageModel> images) {
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    /**
     * Shifts one item by adjacent swaps so the items between slide by one place. Moving from 1 to
     * 3 swaps (1,2) then (2,3), which leaves the old items 2 and 3 at positions 1 and 2. Both
     * positions must be valid indexes, and equal positions swap nothing.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(images, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(images, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public BlackboardImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BlackboardItemBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.txwl_item_blackboard, parent, false);
        return new BlackboardImageViewHolder(binding);
    }


    @Override
    public void onBindViewHolder(BlackboardImageViewHolder holder, int position) {
        if (images.size() == 0) return;
        final TXWLBlackboardImageModel image = images.get(position);
        if (image == null) return;
        // The thumbnail is a third of the screen width, with a 16:9 height under integer division:
        // a 1080-pixel screen gives 360 by 202.
        int screenWidth = DisplayUtils.getScreenWidthPixels(holder.binding.icon.getContext()) / 3;
        int height = screenWidth * 9 / 16;
        // Only the empty, loading and failure placeholders are taken from these options; the size
        // is set on each bind.
        ImageOptions options2 = ImageOptionsFactory.solidColorOptions();
        ImageOptions options = new ImageOptions.Builder()
                .setImageOnEmpty(options2.getImageResForEmptyUri())
                .setImageOnLoading(options2.getImageResOnLoading())
                .setImageOnFail(options2.getImageResOnFail())
                .setImageSize(new ImageOptions.ImageSize(screenWidth, height))
                .build();
        // An empty url falls back to the local file at filePath.
        if (TextUtils.isEmpty(image.url)) {
            ImageLoader.displayImage(new File(image.filePath), holder.binding.icon, options);
        } else {
            ImageLoader.displayImage(image.url, holder.binding.icon, options);
        }
        if (selectMode) {
            holder.binding.deleteButton.setVisibility(View.VISIBLE);
            holder.binding.sendText.setVisibility(View.GONE);
        } else {
            holder.binding.deleteButton.setVisibility(View.GONE);
            // Outside select mode the sent label needs a url. It shows when the model's isSend is
            // set, or when CacheManager holds true under the key built from that url.
            if (TextUtils.isEmpty(image.url))
                holder.binding.sendText.setVisibility(View.GONE);
            else if (image.isSend) {
                holder.binding.sendText.setVisibility(View.VISIBLE);
            } else {
                if (CacheManager.getInstance().getBoolean("txwl.cache.key.image.send.url." + image.url, false)) {
                    // Copies the cached flag onto the model so later binds of this image skip the
                    // cache lookup.
                    image.isSend = true;
                    holder.binding.sendText.setVisibility(View.VISIBLE);
                } else {
                    holder.binding.sendText.setVisibility(View.GONE);
                }
            }
        }

        // status 1: the image is still uploading
        if (image.uploadStatus == 1) {
            holder.binding.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.binding.statusText.setVisibility(View.GONE);
        }
        // Both listeners are set anew on each bind, so a recycled row reports the image it shows
        // now, not an earlier one.
        holder.binding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(image);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(image, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * Receives the model whose delete button was tapped; the adapter does not remove it by itself.
     */
    public interface OnImageDeleteListener {
        void onDelete(TXWLBlackboardImageModel model);
    }
}

/*
 * Feeds picker images to a RecyclerView, with each row bound to a TXImageItemLayout. Whether check
 * areas appear is read once from the shared picker config at construction; without a config the
 * adapter stays in single-select mode. Taps on an image go to the item-click listener and taps on
 * the check area go to the check listener, while the adapter only paints the check state each
 * model reports. The selected list is kept separately for callers and is not read during binding.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.ui.gallery.TXImageItemLayout;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImageHolder> {
    /**
     * 当前显示的图片
     */
    private ArrayList<TXImageModel> images = new ArrayList<>();
    /**
     * 已选择的图片
     */
    private ArrayList<TXImageModel> selectedImages = new ArrayList<>();
    /**
     * False unless the registry's picker config says otherwise; fixed for the adapter's lifetime.
     */
    private boolean multiSelect;
    private OnCheckListener checkListener;
    /**
     * A flat color drawable shown in every cell until the cell's image is set.
     */
    private Drawable placeholder;
    private OnItemClickListener clickListener;

    public ImagePickerAdapter(Context context,
                              OnCheckListener checkListener,
                              OnItemClickListener clickListener) {
        final TXImagePickerConfig pickerConfig = HandlerRegistry.getInstance().getPickerConfig();
        if (pickerConfig != null) {
            this.multiSelect = pickerConfig.isMultiSelect();
        }
        this.checkListener = checkListener;
        this.clickListener = clickListener;
        this.placeholder = new ColorDrawable(ContextCompat.getColor
                (context, R.color.TX_CO_BD));
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate
                (R.layout.tx_item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int i) {
        final TXImageModel model = images.get(i);

        // 先设置为占位图
        holder.imageLayout.setDrawable(placeholder);

        // The model is stored as the view's tag, so code holding only the view can get it back.
        holder.imageLayout.setTag(model);

        /* set onClick listener */
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time rather than the bound index i, so it
                    // stays correct after rows shift.
                    clickListener.onItemClick(v, model, holder.getAdapterPosition());
                }
            }
        });
        holder.imageLayout.setImage(model);

        // 多选模式
        if (multiSelect) {
            // Check mark and order number come from the model itself, so a recycled cell shows the
            // new model's state rather than the old one's.
            holder.imageLayout.setCheckState(model.isChecked(), model.getCheckIndex());
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkListener != null) {
                        checkListener.onCheckClick(holder.imageLayout, model);
                    }
                }
            });
        } else { // 单选模式
            // Single-select cells hide the check area, so no check clicks reach the listener.
            holder.contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public ArrayList<TXImageModel> getSelectedImages() {
        // Returns the live list, so changes made by the caller change this adapter's selection.
        return selectedImages;
    }

    public void setSelectedImages(List<TXImageModel> models) {
        // A null argument leaves the current selection unchanged.
        if (models != null) {
            selectedImages.clear();
            selectedImages.addAll(models);
        }
    }

    public void addImages(@NonNull List<TXImageModel> models){
        // Skips when every model is already present, which includes an empty list; otherwise all
        // of them are appended, even those already in the list.
        if (images.containsAll(models)){
            return;
        }
        images.addAll(models);
        notifyDataSetChanged();
    }

    /* clear all images */
    public void clearImages() {
        // Does not notify the RecyclerView, so rows already shown stay until a later notify, such
        // as the one in addImages.
        images.clear();
    }

    public List<TXImageModel> getImages() {
        return images;
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public TXImageItemLayout imageLayout;
        public View contentView;

        ImageHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a TXImageItemLayout, or this cast fails.
            imageLayout = (TXImageItemLayout) itemView;
            contentView = itemView.findViewById(R.id.fl_content);
        }
    }

    public interface OnCheckListener {
        void onCheckClick(View view, TXImageModel model);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, TXImageModel model, int position);
    }

}

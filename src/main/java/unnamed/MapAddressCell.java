/*
 * Shows one address row with a selection mark and an optional edit area, and sends taps to a
 * MapAddressListener. attachView binds the view holder before bindData, which asks the listener
 * for selection and editability on every bind. A change in what the listener reports therefore
 * shows only when rows are bound again.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

/**
 * 地址信息项
 */
public class MapAddressCell implements Cell<TXMapAddressModel> {

    private MapAddressViewHolder binding;
    private MapAddressListener listener;

    public MapAddressCell(MapAddressListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(final TXMapAddressModel model, boolean selectMode) {
        if (model == null) {
            return;
        }
        if (selectMode) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
        // A null listener shows no selection mark and also hides the edit area.
        if (listener != null && listener.isSelected(model.id)) {// 显示选中标记
            binding.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            binding.selectedIcon.setVisibility(View.GONE);
        }
        binding.addressText.setText(model.getAddressStr());
        binding.descriptionText.setText(model.description);
        if (listener != null && listener.isEditable()) {
            binding.editLayout.setVisibility(View.VISIBLE);
        } else {
            binding.editLayout.setVisibility(View.GONE);
        }
        // Both click handlers are replaced on every bind and capture this model, so a reused row
        // reports the item it now shows.
        binding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressEdit(model);
                }
            }
        });
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAddressClick(model);
            }
        });
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_map_address;
    }

    @Override
    public void attachView(View view) {
        binding = (MapAddressViewHolder) DataBindingUtil.bind(view);
    }

    public interface MapAddressListener {
        void onAddressClick(TXMapAddressModel model);

        /**
         * Called with the id of each row's model as it is bound.
         */
        boolean isSelected(long addressId);

        boolean isEditable();

        void onAddressEdit(TXMapAddressModel model);

    }
}

/*
 * Shows one address row in an address picker. attachView must run first to bind the view holder.
 * bindData then fills in the name and description and picks which divider shows from selectMode.
 * When a KeywordProvider is given, the name is highlighted with the provider's current text.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

/**
 * 地址选择器
 */
public class AddressSelectCell implements Cell<TXMapAddressModel> {

    private SelectAddressViewHolder binding;
    private KeywordProvider keywordProvider;

    public AddressSelectCell() {

    }

    public AddressSelectCell(KeywordProvider keywordProvider) {
        this.keywordProvider = keywordProvider;
    }

    @Override
    public void bindData(TXMapAddressModel address, boolean selectMode) {
        // A null address returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (address == null) {
            return;
        }
        if (selectMode) {
            binding.divider.setVisibility(View.GONE);
            binding.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
            binding.bottomDivider.setVisibility(View.GONE);
        }
        // With a provider, the bottom divider is always hidden, overriding what selectMode set
        // above.
        if (keywordProvider != null) {
            binding.bottomDivider.setVisibility(View.GONE);
            TextHighlighter.highlightText(binding.nameText, address.name, keywordProvider.getText());
        } else {
            binding.nameText.setText(address.name);
        }
        binding.descriptionText.setText(address.description);
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_select_address;
    }

    @Override
    public void attachView(View view) {
        binding = (SelectAddressViewHolder) DataBindingUtil.bind(view);
    }
}

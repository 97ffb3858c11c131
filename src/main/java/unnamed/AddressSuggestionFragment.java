/*
 * Shows a list of address suggestions on a map picking screen. The rows come either from a
 * serialized list passed in the arguments or from a city search started through the presenter. The
 * presenter must be set before onActivityCreated, because the no-list path calls it. Results
 * arrive through showAddresses, showError or clearAddresses. A row whose id is -1 opens the city
 * picker; any other row is handed to the presenter as the selection.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.map.TXSelectCityActivity;

import java.util.List;

public class AddressSuggestionFragment extends BaseListFragment3 implements KeywordProvider, MapSelectContract.ListPageView {

    /**
     * Row type codes are returned by getItemType and matched in onCreateCell. Any value other than
     * TYPE_ADDRESS gets the city-entry cell.
     */
    private static int TYPE_ADDRESS = 1;
    private static int TYPE_CITY_ENTRY = 2;

    private MapSelectContract.MapSelectPresenter presenter;

    /**
     * Untyped entry point from the view contract. It casts the argument and delegates to the typed
     * overload, so an argument of any other type throws ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        setPresenter((MapSelectContract.MapSelectPresenter) presenter);
    }

    public static AddressSuggestionFragment newInstance() {
        return new AddressSuggestionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tx_fragment_select_address_suggestion, container, false);
        // A touch anywhere on the root hides the keyboard. Returning false lets the touch carry on
        // to child views.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.hideSoftInput(getActivity());
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A "poi.list" argument takes precedence. "city" and "street" are read and a search is
            // started only when it is absent. With no arguments at all, nothing loads.
            List<TXMapAddressModel> poiList = (List<TXMapAddressModel>) bundle.getSerializable("poi.list");
            if (poiList != null) {
                showAddresses(poiList);
            } else {
                String city = bundle.getString("city");
                String street = bundle.getString("street");
                presenter.searchInCity(city, street);
            }
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.rv_listview;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the search with the presenter's current city and keyword. The
        // presenter ignores the call if either of them is empty.
        presenter.searchInCity(presenter.getCity(), presenter.getKeyword());
    }

    @Override
    public int getItemViewType(@Nullable Object data) {
        return getItemType((TXMapAddressModel) data);
    }
    public int getItemType (@Nullable TXMapAddressModel data) {
        // An id of -1 marks the city-entry row that follows the search results. A null row counts
        // as an address.
        if (data != null && data.id == -1) {
            return TYPE_CITY_ENTRY;
        } else {
            return TYPE_ADDRESS;
        }
    }

    @Override
    public Cell<TXMapAddressModel> onCreateCell(int type) {
        if (type == TYPE_ADDRESS) {
            return new AddressSelectCell(this);
        }
        // Any type other than TYPE_ADDRESS, which means TYPE_CITY_ENTRY, gets the not-found cell.
        return new MapNotFoundCell();
    }

    @Override
    public void onItemClick(Object data, View view) {
        onAddressItemClick((TXMapAddressModel) data, view);
    }
    public void onAddressItemClick(TXMapAddressModel data, View view) {
        // Null rows are ignored. The -1 row opens the city picker instead of being passed on as a
        // selection.
        if (data != null) {
            if (data.id == -1) {
                openCityPicker();
            } else {
                presenter.onAddressSelected(data);
            }
        }
    }

    @Override
    public void onLoadMore(Object data) {
        loadMoreAddress((TXMapAddressModel) data);
    }
    public void loadMoreAddress(TXMapAddressModel data) {
    }

    public void setPresenter(MapSelectContract.MapSelectPresenter presenter) {
        this.presenter = presenter;
    }

    public void showAddresses(List<TXMapAddressModel> addressList) {
        // Replaces every row and ends any running refresh indicator.
        listView.setAllData(addressList);
        listView.stopRefresh();
    }

    public void openCityPicker() {
        TXSelectCityActivity.launch(getActivity(), 100);
    }

    public void showError(long code, String message) {
        // Clears the rows first, then posts the error display so that it runs on a later pass of
        // the UI thread, after the emptied list has been handled.
        listView.setAllData(null);
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.showError(getContext(), code, message);
            }
        });
    }

    public void clearAddresses() {
        listView.clearData();
    }

    @Override
    public String getText() {
        // The search keyword lives in the presenter, so KeywordProvider reads it from there.
        return presenter.getKeyword();
    }
}

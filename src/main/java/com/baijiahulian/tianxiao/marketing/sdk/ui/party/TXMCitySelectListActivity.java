/*
 * Lets the user pick a place in two steps from one list: first the top-level cities, then the
 * children of the city they tapped, and hands the chosen names back to the calling screen. The
 * level field is the shared state that everything reads. onCityClicked moves from level 1 to level
 * 2 and loads children by id. onBackPressed moves back to level 1, or cancels the screen when
 * already there. loadData, the refresh hook, reloads whichever level is current, using parentId at
 * level 2. addressService is fetched lazily in loadCities, which runs first from onAdapterSet, so
 * loadChildCities can use it without a null check.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMAddressItemModel;

import java.util.List;
import unnamed.ApiError;
import unnamed.ServiceLocator;
import unnamed.AddressService;
import unnamed.CityCallback;
import unnamed.CityClickListener;
import unnamed.NavigationClickListener;
import unnamed.SubCityCallback;
import unnamed.BaseListActivity2;

public class TXMCitySelectListActivity extends BaseListActivity2 {
    // 1: top-level cities, 2: child cities of the selected one
    private int level = 1;

    /**
     * Name of the city tapped at level 1, written into both the province and the city result
     * extras.
     */
    private String selectedCityName;
    private String selectedAreaName;
    /**
     * Label for the chosen city, shown only while at level 2.
     */
    private TextView selectedCityView;

    /**
     * The caller gets RESULT_OK with province, city and district extras, or RESULT_CANCELED on
     * back at level 1.
     */
    public static void startForResult(FragmentActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TXMCitySelectListActivity.class), requestCode);
    }

    @Override
    public void onBackPressed() {
        // At level 2, back returns to the top-level list instead of closing, and clears and hides
        // the label so the screen matches level 1 again.
        if (level == 2) {
            level = 1;
            selectedCityView.setText("");
            selectedCityView.setVisibility(View.GONE);
            loadCities();
        }
        else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_city_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightText(getString(R.string.txm_current_address), new NavigationClickListener(this));
        this.selectedCityView = (TextView) findViewById(R.id.tv_seleted_city);
    }

    @Override
    protected int getListViewId() {
        return R.id.alv_select_cities;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new CityAdapter();
    }

    @Override
    protected void onAdapterSet() {
        // The first load always shows the top level, because level starts at 1.
        loadCities();
    }

    @Override
    protected void loadData() {
        // A refresh keeps the current level; at level 2 it reloads the parent saved by the last
        // loadChildCities call.
        if (level == 1) {
            loadCities();
        }
        else {
            loadChildCities(parentId);
        }
    }

    private void loadCities() {
        // Looked up once; loadCities always runs before any child load, so the field is set by
        // then.
        if (addressService == null) {
            addressService = (AddressService) ServiceLocator.getService(AddressService.SERVICE_NAME);
        }

        addressService.getCities(this, new CityCallback(this), null);
    }

    private void loadChildCities(long id) {
        // Kept so that a refresh at level 2 reloads the same parent's children.
        this.parentId = id;
        addressService.getChildCities(this, id, new SubCityCallback(this), null);
    }

    /**
     * A city opens its districts; a district returns province, city and district to the caller.
     */
    public void onCityClicked(TXMAddressItemModel model) {
        // Example: tapping a city with id 5 at level 1 sets level 2, shows its name, and loads the
        // children of 5; tapping one of those children then finishes with RESULT_OK.
        if (level == 1) {
            level = 2;
            selectedCityName = model.name;
            selectedCityView.setText(model.name);
            selectedCityView.setVisibility(View.VISIBLE);
            loadChildCities(model.id);
        } else {
            selectedAreaName = model.name;
            Intent data = new Intent();
            data.putExtra("province", selectedCityName);
            data.putExtra("city", selectedCityName);
            data.putExtra("district", selectedAreaName);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Shows the loaded cities or districts.
     */
    public void showCities(ApiError result, List<TXMAddressItemModel> list) {
        // A non-zero code means the request failed: the error is shown and the current rows are
        // left as they are.
        if (result.code != 0) {
            listView.showError(this, result.code, result.msg);
            return;
        }
        // Rows are replaced rather than appended, since each level is one full list; a null list
        // leaves the list empty.
        listView.clearData();
        if (list != null) {
            listView.addAll(list.toArray());
        }
    }

    public class CityCell implements BaseListCell {
        private TextView nameView;
        private LinearLayout itemLayout;

        @Override
        public void setData(Object data, int position) {
            TXMAddressItemModel model = (TXMAddressItemModel) data;
            bindModel(model, position);
        }

        public void bindModel(TXMAddressItemModel model, int position) {
            nameView.setText(model.name);
            // The listener is rebound with each model, so a click always refers to the row the
            // cell currently shows.
            itemLayout.setOnClickListener(new CityClickListener(this, model));
        }

        @Override
        public int getCellResource() {
            return R.layout.txm_item_city_select;
        }

        @Override
        public void initialChildViews(View view) {
            // Looked up once per cell; bindModel relies on both views being set here first.
            nameView = (TextView) view.findViewById(R.id.tv_address_name);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_address_select);
        }
    }

    class CityAdapter extends BaseListDataAdapter<TXMAddressItemModel> {
        @Override
        protected BaseListCell<TXMAddressItemModel> createCell(int viewType) {
            return new CityCell();
        }
    }

    /**
     * Only meaningful at level 2; at level 1 it still holds the last parent used.
     */
    private long parentId;
    private AddressService addressService;
}

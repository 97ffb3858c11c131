/*
 * Lets the user pick a province and then a city from a two-level list, and returns the choice to
 * the caller as an activity result. The activity-level `level` field tracks which level is shown.
 * `onClick` in `CityListAdapter` moves from level 1 to 2 after a flip animation, and back press
 * reverses it. Each list is first filled from a `DiskCache` JSON copy when one exists, then
 * requested from `CityApi` with a callback. Those callbacks reach the adapter and cache keys
 * through the static getters.
 */
package com.dralania.org.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.common.api.model.CityListModel;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.AccountManager2;
import unnamed.CityApi;
import unnamed.ProvinceCallback;
import unnamed.CityCallback;
import unnamed.FlipAnimation;

public class SelectCityActivity extends BaseActivity {
    private static final String TAG = SelectCityActivity.class.getSimpleName();

    private AbsListView cityList;
    private TextView provinceText;

    private String provinceCacheKey;
    private String cityCacheKey;
    private BaseListAdapter adapter;
    /**
     * 1 while provinces are listed and 2 while cities are listed. Back press and row clicks branch
     * on it.
     */
    private int level = 1;

    public static String getProvinceCacheKey(SelectCityActivity selectCityActivity) {
        return selectCityActivity.provinceCacheKey;
    }

    public static BaseListAdapter getAdapter(SelectCityActivity selectCityActivity) {
        return selectCityActivity.adapter;
    }

    public static String getCityCacheKey(SelectCityActivity selectCityActivity) {
        return selectCityActivity.cityCacheKey;
    }

    public static Intent createIntent(Context c) {
        return new Intent(c, SelectCityActivity.class);
    }

    public static Intent createResultIntent(long pid, long id, String name) {
        Intent result = new Intent();
        result.putExtra("province_id", pid);
        result.putExtra("city_id", id);
        result.putExtra("city_name", name);

        return result;
    }

    @Override
    public void onBackPressed() {
        // System back goes through the level logic, so at level 2 it returns to provinces instead
        // of closing.
        onBackAction(level);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_select_city);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.select_city_title));
        provinceText = (TextView) findViewById(R.id.select_city_tv_province);
        cityList = (AbsListView) findViewById(R.id.select_city_lv_city);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CityListAdapter(this);
        cityList.setAdapter(adapter);

        // Must be set before `loadProvinces`, which reads the cache under this key.
        provinceCacheKey = "province_list";
        loadProvinces();
    }

    private void onBackAction(int level) {
        switch (level) {
            case 1:
                // Called with no items, so the varargs array is empty and the result is
                // `RESULT_CANCELED`.
                setResultAndFinish();
                break;
            case 2: {
                // Reloads provinces, returns to level 1 and hides the province label set when the
                // level was entered.
                loadProvinces();
                this.level = 1;
                provinceText.setText("");
                provinceText.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void loadProvinces() {
        String jsonCache = DiskCache.getString(provinceCacheKey);
        // A cached copy is shown at once. The network request below runs whether or not the cache
        // was used.
        if (!TextUtils.isEmpty(jsonCache)) {
            try {
                CityListModel listModel = JsonUtils.parseString(jsonCache, CityListModel.class);
                adapter.clearItems();
                adapter.addItems(listModel.result.list);
            } catch (Exception e) {
                Log.e(TAG, "parse province model error, e:" + e.getLocalizedMessage());
                // If parsing fails, including a null model reaching `listModel.result`, the cache
                // entry is deleted so the bad copy is not parsed again.
                DiskCache.delete(provinceCacheKey);
            }
        }

        // Always asks for a fresh province list after any cached display. The `ProvinceCallback`
        // is bound to this activity.
        CityApi.getProvinceList(this, AccountManager2.getInstance().getToken(), new ProvinceCallback(this));
    }

    public void setResultAndFinish(final Object... items) {
        // Exactly three items mean a selection: province id, city id and name, in that order, with
        // the ids boxed as `Long`. Any other count, including none, cancels. For example, `(11L,
        // 1101L, "Hubei > Wuhan")` gives `RESULT_OK` with those three extras.
        if (items != null && items.length == 3) {
            setResult(Activity.RESULT_OK, createResultIntent(((Long) items[0]).longValue(),
                    ((Long) items[1]).longValue(),
                    (String) items[2]));
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    static class CityViewHolder extends BaseListAdapter.BaseViewHolder {
        public TextView nameText;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_city_list_tv_name);
        }
    }

    /**
     * An inner class, not static, because it writes the activity's `level`, `provinceText` and
     * `cityCacheKey`. The province chosen at level 1 is kept in its fields until the city click.
     */
    public class CityListAdapter extends BaseListAdapter
            implements View.OnClickListener, Animation.AnimationListener {
        private CityViewHolder selectedHolder;
        private String cityName;
        private long provinceId, cityId;
        private String provinceName;

        public CityListAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindItem(BaseViewHolder holder, int position, Object item) {
            if (!(item instanceof CityListModel.Data)) {
                throw new IllegalArgumentException("Unknown Class");
            }
            CityListModel.Data model = (CityListModel.Data) item;
            CityViewHolder cityViewHolder = (CityViewHolder) holder;

            // Reused rows may still hold the flip animation's end state, since it fills after.
            // Clearing it shows the name normally again.
            cityViewHolder.nameText.clearAnimation();
            cityViewHolder.nameText.setText(model.name);
            // The resource ids serve only as unique tag keys. `onClick` reads id, name and level
            // back under the same keys, and the holder goes in the default tag.
            cityViewHolder.itemView.setTag(R.id.item_bank_list_iv_logo, model.id);
            cityViewHolder.itemView.setTag(R.id.item_city_list_tv_name, model.name);
            cityViewHolder.itemView.setTag(R.id.item_bank_list_tv_name, model.level);
            cityViewHolder.itemView.setTag(holder);
            cityViewHolder.itemView.setOnClickListener(this);

        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View sItemV = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);
            return new CityViewHolder(sItemV);
        }

        @Override
        public void onClick(View v) {
            long id = (Long) v.getTag(R.id.item_bank_list_iv_logo);
            String name = (String) v.getTag(R.id.item_city_list_tv_name);
            // The level tag is stored as a string and parsed here. For example, "1" marks a
            // province and "2" a city.
            int level = Integer.parseInt((String) v.getTag(R.id.item_bank_list_tv_name));

            switch (level) {
                case 1: {
                    // A province click sets the level now but loads cities only in
                    // `onAnimationEnd`, once the flip is over.
                    SelectCityActivity.this.level = 2;
                    provinceName = name;
                    provinceId = id;
                    selectedHolder = (CityViewHolder) v.getTag();
                    selectedHolder.nameText.startAnimation(
                            createFlipAnimation(v));

                    break;
                }

                case 2: {
                    // The result name joins province and city, for example "Hubei" and "Wuhan"
                    // become "Hubei > Wuhan".
                    cityName = provinceName + " > " + name;
                    cityId = id;
                    setResultAndFinish(provinceId, cityId, cityName);
                    break;
                }
            }
        }

        private void loadCities(long pid) {
            // The cache key is per province, for example pid 11 gives "city_list11". It is stored
            // on the activity so the `CityCallback` can read it through `getCityCacheKey`.
            cityCacheKey = "city_list" + pid;

            String jsonCache = DiskCache.getString(getCityCacheKey(SelectCityActivity.this));
            if (!TextUtils.isEmpty(jsonCache)) {
                try {
                    CityListModel cityListModel = JsonUtils.parseString(jsonCache, CityListModel.class);
                    if (null != cityListModel) {
                        getAdapter(SelectCityActivity.this).clearItems();
                        getAdapter(SelectCityActivity.this).addItems(cityListModel.result.list);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "e:" + e.getLocalizedMessage());
                    DiskCache.delete(getCityCacheKey(SelectCityActivity.this));
                }
            }

            // Always requests fresh cities after any cached display, passing "1" and the province
            // id.
            CityApi.getCityList(context, AccountManager2.getInstance().getToken(),
                    String.valueOf(1), pid, new CityCallback(this));
        }

        private Animation createFlipAnimation(final View v) {
            // Built with angles 0 and -90 and the view's centre as the pivot. For example, a
            // 400×100 row pivots at (200, 50).
            final FlipAnimation rotation = new FlipAnimation(0, -90, v.getWidth() / 2, v.getHeight() / 2, 300f, true);
            rotation.setDuration(200);
            // Fill-after keeps the end state of the flip on the row until `bindItem` clears it.
            rotation.setFillAfter(true);
            rotation.setAnimationListener(this);
            rotation.setInterpolator(new AccelerateInterpolator());

            return rotation;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs after the flip: shows the chosen province name and starts loading its cities.
            provinceText.setVisibility(View.VISIBLE);
            provinceText.setText(provinceName);
            loadCities(provinceId);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}

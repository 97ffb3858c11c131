/*
 * Loads map areas and saved addresses through AddressApi and pairs the network calls with a local
 * cache. The area and address-list loaders first hand any non-empty cached list to cacheCallback
 * synchronously. They then start the request, and on a result with code 0 they overwrite the cache
 * with the fresh list. The remaining three methods each send one address request and pass the
 * response through ServiceDataHelper parsing, without caching.
 */
package unnamed;

import com.baijiahulian.tianxiao.model.TXAreaModel;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MapDataFetcher extends ServiceDataHelper {
    private AddressApi mapService = new AddressApi(AppContextHolder.getInstance().getAppContext());

    public RequestHandle loadAreas(Object tag, final ListDataCallback<TXAreaModel> cacheCallback,
                                   final ListDataCallback<TXAreaModel> callback) {
        // loadAreas asks for level 1 with area id -1; loadChildAreas asks for level 2 under a
        // given area.
        return loadAreasByLevel(tag, -1, 1, cacheCallback, callback);
    }

    public RequestHandle loadChildAreas(Object tags, final long areaId, final ListDataCallback<TXAreaModel> cacheCallback,
                                        final ListDataCallback<TXAreaModel> callback) {
        return loadAreasByLevel(tags, areaId, 2, cacheCallback, callback);
    }

    public RequestHandle loadAreasByLevel(Object tag, final long areaId, final int level,
                                          final ListDataCallback<TXAreaModel> cacheCallback,
                                          final ListDataCallback<TXAreaModel> callback) {

        // The key joins the id and level as text: area id -1 at level 1 gives TXMapDataService-11,
        // and id 12 at level 2 gives TXMapDataService122.
        String key = "TXMapDataService" + areaId + level;

        String listStr = CacheManager.getInstance().getString(key, "");
        // Read before the request and captured by the callback, so the fresh result is compared
        // with exactly this list.
        final List<TXAreaModel> cached = JsonUtils.fromJson(listStr, new TypeToken<List<TXAreaModel>>(){});
        if (cacheCallback != null && cached != null && cached.size() > 0) {
            cacheCallback.onListResult(emptyServiceResult(), cached, null);
        }

        return mapService.getAreaList(tag, areaId, level, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumperData) {
                parseModelList(response, TXAreaModel.class, new ListDataCallback<TXAreaModel>() {
                    @Override
                    public void onListResult(ApiError serviceResult, List<TXAreaModel> result, Object tag) {
                        // A fresh list equal to the cached one skips both the callback and the
                        // cache write, so the caller sees only the earlier cache callback. If no
                        // cacheCallback was given, callback is never called for this load.
                        if (cached != null && result != null && cached.equals(result)) {
                            return;
                        }

                        if (callback != null) {
                            callback.onListResult(serviceResult, result, null);
                        }

                        // Only a successful result, code 0, replaces the cache; errors leave the
                        // old list in place.
                        if (serviceResult.code == 0L) {
                            String key = "TXMapDataService" + areaId + level;
                            CacheManager.getInstance().putString(key, JsonUtils.toJson(result));
                        }
                    }
                }, null);
            }
        });
    }

    public RequestHandle loadAddressList(Object tag, final ListDataCallback<TXMapAddressModel> cacheCallback,
                                         final ListDataCallback<TXMapAddressModel> callback) {

        // The address list uses ObjectCache under a fixed key, separate from the area cache in
        // CacheManager.
        String key = "tx.cache.address.list";
        List<TXMapAddressModel> list = ObjectCache.getInstance().getModelList(key, new TypeToken<List<TXMapAddressModel>>(){}.getType());
        if (cacheCallback != null && list != null && list.size() > 0) {
            cacheCallback.onListResult(emptyServiceResult(), list, null);
        }

        return mapService.getAddressList(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumperData) {
                parseModelList(response, TXMapAddressModel.class, new ListDataCallback<TXMapAddressModel>() {
                    @Override
                    public void onListResult(ApiError serviceResult, List<TXMapAddressModel> result, Object tag) {
                        // There is no comparison with the cached list here, so callback gets every
                        // network result, even one equal to what cacheCallback already showed.
                        if (callback != null) {
                            callback.onListResult(serviceResult, result, tag);
                        }

                        if (serviceResult.code == 0L) {
                            String key = "tx.cache.address.list";
                            ObjectCache.getInstance().putModelList(key, result);
                        }
                    }
                }, null);
            }
        });
    }

    public RequestHandle searchAddress(Object tag, TXMapAddressModel inputAddr, final ModelCallback<TXMapAddressModel> callback) {
        // Sends inputAddr through insertAddress and parses the reply as a single address for
        // callback.
        return mapService.insertAddress(tag, inputAddr, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumperData) {
                parseModel(response, TXMapAddressModel.class, callback, null);
            }
        });
    }

    public RequestHandle geocodeAddress(Object tag, TXMapAddressModel inputAddr, final DataBackCallback callback) {
        // Sends inputAddr through updateAddress and hands the reply to callback without model
        // parsing.
        return mapService.updateAddress(tag, inputAddr, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumperData) {
                dispatchRawCallback(response, callback, null);
            }
        });
    }

    public RequestHandle loadAddressById(Object tag, long addrId, final DataBackCallback callback) {
        // Sends addrId through deleteAddress; the reply goes to callback unparsed.
        return mapService.deleteAddress(tag, addrId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumperData) {
                dispatchRawCallback(response, callback, null);
            }
        });
    }
}

/*
 * Wraps the school-information API: basic info, the photo wall, org share info, template page URLs
 * and a seen-flag for the website-management feature. Fetch methods read a cached copy first and
 * hand it to the callback at once on the caller's thread, then send the request through
 * OrgInfoApi. The response passes through the inherited parse or dispatch helpers, which call back
 * on the main thread, and a code 0 result is written back to the cache. A single fetch can
 * therefore produce two callbacks, or none, for share info.
 */
package unnamed;

import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSBasicInfoModel;
import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSOrgShareInfoModel;
import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSPhotoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SchoolInfoService extends BaseDataService {

    private static final String KEY_WEBSITE_MANAGEMENT_NEW = "txns_key_website_management_new";
    private static final String KEY_BASIC_INFO = "txns.cache.basic.info.key.v2";
    private static final String KEY_PHOTO_LIST = "txns.cache.photo.list.key.v2";

    private OrgInfoApi hostProvider;

    public SchoolInfoService() {
        hostProvider = new OrgInfoApi(AppContextHolder.getInstance().getAppContext());
    }

    /*
     * 官网设置是否有新功能
     * */
    public boolean isWebsiteManagementNew() {
        // True while putCachedBoolean reports false for this key. markWebsiteManagementNewSeen
        // stores true under the same key.
        return !ModelCacheManager.getInstance().putCachedBoolean(KEY_WEBSITE_MANAGEMENT_NEW, false);
    }

    public void markWebsiteManagementNewSeen() {
        ModelCacheManager.getInstance().putBoolean(KEY_WEBSITE_MANAGEMENT_NEW, true);
    }

    /**
     * 获取模版列表url
     */
    public String getTemplateListUrl() {

        String hostUrl = hostProvider.getBaseUrl(TXDeployManager.getEnvironment());
        return hostUrl + "/template/list.do?hideTitle=true";
    }

    /**
     * 获取模版预览url
     */
    public String getTemplatePreviewUrl() {
        String hostUrl = hostProvider.getBaseUrl(TXDeployManager.getEnvironment());
        return hostUrl + "/template/preview.do?hideTitle=true";
    }

    /**
     * 获取基本信息
     */
    public RequestHandle fetchBasicInfo(final Object tag, final ModelCallback<TXNSBasicInfoModel> callback) {

        //先获取缓存
        final TXNSBasicInfoModel cached = ObjectCache.getInstance().get(KEY_BASIC_INFO, TXNSBasicInfoModel.class);

        //缓存不为空dispatch获取缓存返回
        if (cached != null && callback != null) {
            // The cached model arrives synchronously with the non-zero code 1012020018, so a
            // callback that treats only code 0 as success can tell it apart from the network
            // result that follows.
            callback.onModel(new ApiError(1012020018L, ""), cached, null);
        }

        // The request is sent even when a cached copy was delivered, so the callback may fire
        // twice.
        return hostProvider.getOrgInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXNSBasicInfoModel.class, new ModelCallback<TXNSBasicInfoModel>() {
                    @Override
                    public void onModel(ApiError result, TXNSBasicInfoModel model, Object obj) {
                        if (callback != null) {
                            // The tag given to fetchBasicInfo is not forwarded; the callback
                            // always receives null here.
                            callback.onModel(result, model, null);
                            // The cache is written only when a callback was supplied and the
                            // result is code 0. With a null callback nothing is stored.
                            if (result.code == 0L) {
                                ObjectCache.getInstance().put(KEY_BASIC_INFO, model);
                            }
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * 保存基本信息
     */
    public RequestHandle saveBasicInfo(final Object tag, final TXNSBasicInfoModel basicInfo, final SimpleCallback callback) {
        // basicInfo must be non-null. Its logo storage id, introduction, tags string and address
        // are sent, and its logoUrl is used in the cache update below.
        return hostProvider.updateOrgInfo(tag, basicInfo.logoStorageId, basicInfo.introduce, basicInfo.getTagsStr(), basicInfo.address, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchRawCallback(response, new SimpleCallback() {
                    @Override
                    public void onResult(ApiError result, Object tag1) {
                        if (callback != null) {
                            callback.onResult(result, tag1);
                            // On success the logo URL is rewritten through ImageHostReplacer,
                            // which changes the caller's basicInfo object in place, before it is
                            // pushed to AccountManager and cached. This happens only when a
                            // callback is present.
                            if (result.code == 0L) {
                                // 保存成功，更新缓存
                                basicInfo.logoUrl = ImageHostReplacer.getInstance().replaceImgHost(basicInfo.logoUrl);
                                AccountManager.getInstance().updateAvatar(basicInfo.logoUrl);
                                ObjectCache.getInstance().put(KEY_BASIC_INFO, basicInfo);
                            }
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * 获取照片墙列表
     */
    public RequestHandle fetchPhotoList(final Object tag, final ListCallback<TXNSPhotoModel> callback) {
        // The TypeToken carries the generic List<TXNSPhotoModel> type, so Gson-style
        // deserialization can rebuild each element as a TXNSPhotoModel.
        List<TXNSPhotoModel> cached = ObjectCache.getInstance().get(KEY_PHOTO_LIST,
                new TypeToken<List<TXNSPhotoModel>>() {
                }.getType());

        if (cached != null && callback != null) {
            // Same early cached delivery and 1012020018 code as fetchBasicInfo.
            callback.onList(new ApiError(1012020018L, ""), cached, null);
        }

        return hostProvider.getPhotoList(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModelList(response, TXNSPhotoModel.class, new ListCallback<TXNSPhotoModel>() {
                    @Override
                    public void onList(ApiError result, List<TXNSPhotoModel> modelList, Object obj) {
                        if (callback != null) {
                            callback.onList(result, modelList, obj);
                        }
                        // Unlike fetchBasicInfo, caching here does not depend on a callback. A
                        // successful empty list also replaces the cached one.
                        if (result.code == 0L) {
                            // 加载成功, 保存图片缓存
                            ObjectCache.getInstance().put(KEY_PHOTO_LIST, modelList);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * 添加照片墙
     */
    public RequestHandle fetchPhoto(final Object tag, final long photoId, final ModelCallback<TXNSPhotoModel> callback) {
        // Calls addPhoto with photoId and parses the reply into a TXNSPhotoModel. The photo list
        // cache is not touched.
        return hostProvider.addPhoto(tag, photoId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXNSPhotoModel.class, new ModelCallback<TXNSPhotoModel>() {
                    @Override
                    public void onModel(ApiError result, TXNSPhotoModel model, Object obj) {
                        if (callback != null) {
                            callback.onModel(result, model, obj);
                        }
                    }
                }, null);
            }
        });

    }

    /**
     * 删除照片墙
     */
    public RequestHandle deletePhoto(final Object tag, final String photoId, final SimpleCallback callback) {
        // photoId is passed as the tag to dispatchRawCallback, so the callback's second argument
        // is that id rather than the caller's tag.
        return hostProvider.deletePhotos(tag, photoId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchRawCallback(response, new SimpleCallback() {
                    @Override
                    public void onResult(ApiError result, Object obj) {
                        if (callback != null) {
                            callback.onResult(result, obj);
                        }
                    }
                }, photoId);
            }
        });

    }

    public RequestHandle fetchOrgShareInfo(final Object tag, final ModelCallback<TXNSOrgShareInfoModel> callback) {
        // This key is local to the method, and the model is stored as JSON text through getString
        // and putString instead of the typed cache calls used above.
        final String KEY_ORG_INFO = "txp.cache.org.info.key.v2";
        String jsonStr = ObjectCache.getInstance().getString(KEY_ORG_INFO, "");
        final TXNSOrgShareInfoModel cached = JsonUtils.fromJson(jsonStr, TXNSOrgShareInfoModel.class);
        if (cached != null && callback != null) {
            // Cached share info is reported with code 0, unlike the other cached deliveries, so
            // callers cannot tell it apart from a fresh result.
            callback.onModel(new ApiError(0L, ""), cached, null);
        }

        return hostProvider.getBaseInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXNSOrgShareInfoModel.class, new ModelCallback<TXNSOrgShareInfoModel>() {
                    @Override
                    public void onModel(ApiError result, TXNSOrgShareInfoModel model, Object tag) {

                        // 与缓存相同时不再回调
                        if (cached != null && model != null && cached.equals(model)) {
                            return;
                        }

                        // Errors never reach the callback, so a caller with no cached data may
                        // hear nothing at all. The cache is updated only when a callback is
                        // present.
                        if (result.code == 0L && callback != null) {
                            callback.onModel(result, model, null);
                            ObjectCache.getInstance().putString(KEY_ORG_INFO, JsonUtils.toJson(model));
                        }
                    }
                }, null);
            }
        });
    }
}

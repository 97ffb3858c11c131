/*
 * Wraps the article endpoints of ArticleApi and turns each raw ApiResponse into typed models
 * through the parsing helpers inherited from BaseTxmDataService. Each load method starts one
 * request and returns its RequestHandle, and the callback fires later. The articles field is an
 * in-memory list that callers store and read back; it is separate from the requests. Share info is
 * the one response also kept in ObjectCache, keyed by URL, so a repeat lookup can answer from the
 * cache before the network replies.
 */
package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleMaterialCellModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleTypeListModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;

import java.util.ArrayList;
import java.util.List;

public class ArticleDataService extends BaseTxmDataService {

    /**
     * Holds the caller's list by reference, and null means nothing is stored.
     */
    private List<TXMBatchArticleItemModel> articles;
    private ArticleApi articleApi;

    public ArticleDataService() {
        articleApi = new ArticleApi(AppContextHolder.getInstance().getAppContext());
    }

    public void setArticles(List<TXMBatchArticleItemModel> articles) {
        this.articles = articles;
    }

    /**
     * Clears the list object itself, so any other holder of the reference passed to setArticles
     * also sees it empty, and then drops the reference.
     */
    public void clearArticles() {
        if (articles != null) {
            articles.clear();
            articles = null;
        }
    }

    /**
     * On null, a fresh empty list is returned but not stored, so items added to it are not kept.
     */
    public List<TXMBatchArticleItemModel> getArticles() {
        return articles == null ? new ArrayList<TXMBatchArticleItemModel>() : articles;
    }

    public RequestHandle loadArticleTypes(Object tag, final ListCallback<TXMBatchArticleTypeListModel> callback, Object tag2) {
        return articleApi.getArticleTypes(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModelList(response, TXMBatchArticleTypeListModel.class, callback, tag2);
            }
        });
    }

    public RequestHandle loadArticleItems(Object tag, long type, long order, final ListCallback<TXMBatchArticleItemModel> callback, Object tag2) {
        return articleApi.getHotArticles(tag, type, order, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModelList(response, TXMBatchArticleItemModel.class, callback, tag2);
            }
        });
    }

    /**
     * On a cache hit, the callback fires at once on the calling thread with code 0 and a null tag.
     * The request still goes out, so the callback can run twice: first with cached data, then with
     * fresh data.
     */
    public RequestHandle loadArticleShare(Object tag, final String url, final ModelCallback<TXMShareModel> callback) {
        TXMShareModel cacheModel = ObjectCache.getInstance().get("txm.cache.batch.article.share.info.key.v2" + url, TXMShareModel.class);
        if (cacheModel != null) {
            callback.onModel(new ApiError(0L, ""), cacheModel, null);
        }
        return articleApi.getArticleShare(tag, url, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                // The url is passed as the parse tag so the inner callback can rebuild the same
                // cache key. As a result, the caller's callback receives the url as its tag.
                parseModel(response, TXMShareModel.class, new ModelCallback<TXMShareModel>() {
                    @Override
                    public void onModel(ApiError result, TXMShareModel model, Object tag) {
                        // Only successful results are cached, so a failure leaves any earlier
                        // cached entry in place.
                        if (result.code == 0L) {
                            String url = (String) tag;
                            ObjectCache.getInstance().put("txm.cache.batch.article.share.info.key.v2" + url, model);
                        }
                        if (callback != null) {
                            callback.onModel(result, model, tag);
                        }
                    }
                }, url);
            }
        });
    }

    public RequestHandle loadMaterialCell(Object tag, String mediaId, final ModelCallback<TXMBatchArticleMaterialCellModel> callback, Object tag2) {
        return articleApi.createPicArticle(tag, mediaId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXMBatchArticleMaterialCellModel.class, callback, tag2);
            }
        });
    }

    public RequestHandle loadMaterialCells(Object tag, long offset, long limit, int searchType, final ListCallback<TXMBatchArticleMaterialCellModel> callback, Object tag2) {
        return articleApi.listWechatMedia(tag, offset, limit, searchType, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModelList(response, TXMBatchArticleMaterialCellModel.class, callback, tag2);
            }
        });
    }

    /**
     * The response body is not parsed; the callback only gets the result built from the response
     * code and message.
     */
    public RequestHandle loadArticleAction(Object tag, int type, String mediaId, final ResultCallback callback, Object tag2) {
        return articleApi.batchSendWechatMedia(tag, type, mediaId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchRawCallback(response, callback, tag2);
            }
        });
    }
}

/*
 * Wraps the marketing article endpoints: each method fills a Hashtable with string parameters and
 * passes it with a fixed path to the inherited requestGet, returning its RequestHandle. Numeric
 * arguments are converted with String.valueOf, and the host comes from MarketingBaseApi.
 */
package unnamed;

import android.content.Context;

import java.util.Hashtable;

public class ArticleApi extends MarketingBaseApi {

    public ArticleApi(Context context) {
        super(context);
    }

    public RequestHandle getArticleTypes(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/marketing/article/types.json", new Hashtable<String, String>(), callback);
    }

    public RequestHandle getHotArticles(Object tag, long type, long pageNum, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("type", String.valueOf(type));
        hashtable.put("pageNum", String.valueOf(pageNum));
        return requestGet(tag, "/marketing/article/hotArticles.json", hashtable, callback);
    }

    /**
     * Hashtable rejects null values, so a null articleId throws NullPointerException before any
     * request is made.
     */
    public RequestHandle getArticleShare(Object tag, String articleId, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("articleId", articleId);
        return requestGet(tag, "/marketing/article/articleShare.json", hashtable, callback);
    }

    /**
     * The article content goes out as the picArticle parameter of a requestGet call, like every
     * other method here; a null content throws NullPointerException at put.
     */
    public RequestHandle createPicArticle(Object tag, String content, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("picArticle", content);
        return requestGet(tag, "/marketing/article/createPicArticle.json", hashtable, callback);
    }

    public RequestHandle listWechatMedia(Object tag, long pageNum, long pageSize, int mediaType, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("pageNum", String.valueOf(pageNum));
        hashtable.put("pageSize", String.valueOf(pageSize));
        hashtable.put("mediaType", String.valueOf(mediaType));
        return requestGet(tag, "/marketing/article/wechat/listMedia.json", hashtable, callback);
    }

    /**
     * A null mediaId throws NullPointerException at put, since Hashtable forbids null values.
     */
    public RequestHandle batchSendWechatMedia(Object tag, int mediaType, String mediaId,
                                              ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("mediaType", String.valueOf(mediaType));
        hashtable.put("mediaId", mediaId);
        return requestGet(tag, "/marketing/article/wechat/batchSend.json", hashtable, callback);
    }
}

package unnamed;

import java.io.Serializable;

/**
 * 分享内容：标题、文字、图片与链接。不同来源的接口用不同字段名给出同样的内容，这里都保留。
 */
public class ShareContent implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String text;
    public String content;
    public String description;
    public String imageUrl;
    public String thumbUrl;
    public String url;
    public String siteUrl;
    public String linkUrl;
    public String shareUrl;
    public String targetUrl;
    public String webUrl;
    public String site;
    public String sharerName;
}

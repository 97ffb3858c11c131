/*
 * Builds preset ImageOptions for the image loader, each pairing drawable or colour resources for
 * the empty, failed and loading states. Every preset except defaultOptions also sets a 200 by 200
 * image size. Each method starts from a fresh Builder, so no state is shared between calls.
 * Alongside the presets there are string helpers that format a sized image URL, match a URL
 * against a pattern, and test whether a URL's host looks like an image host.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.tianxiao.base.R;

import java.util.Locale;

/****************   获取自定义的ImageOptions工厂类   ***********************/
public class ImageOptionsFactory {

    public static ImageOptions placeholderOptions()
    {
        ImageOptions.Builder options = new ImageOptions.Builder();
        // The empty state is a plain colour, while failure and loading use the standard drawables.
        options.setImageOnEmpty(R.color.TX_CO_BF2);
        options.setImageOnFail(R.drawable.tx_ic_img_fail);
        options.setImageOnLoading(R.drawable.tx_ic_img_placeholder);
        options.setImageSize(new ImageOptions.ImageSize(200, 200));
        return options.build();
    }

    //默认图片（不限定尺寸）
    public static ImageOptions defaultOptions()
    {
        ImageOptions.Builder options = new ImageOptions.Builder();
        // Same drawables as placeholderOptions but with no size, so the loader is not given a
        // target size here.
        options.setImageOnEmpty(R.drawable.tx_ic_img_placeholder);
        options.setImageOnFail(R.drawable.tx_ic_img_fail);
        options.setImageOnLoading(R.drawable.tx_ic_img_placeholder);
        return options.build();
    }

    //课程缩略图
    public static ImageOptions courseEmptyOptions()
    {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setImageOnEmpty(R.drawable.tx_ic_course_empty_u2);
        options.setImageOnFail(R.drawable.tx_ic_img_fail);
        options.setImageOnLoading(R.drawable.tx_ic_course_empty_u2);
        options.setImageSize(new ImageOptions.ImageSize(200, 200));
        return options.build();
    }

    //活动缩略图
    public static ImageOptions activityEmptyOptions()
    {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setImageOnEmpty(R.drawable.tx_ic_activity_empty_u2);
        options.setImageOnFail(R.drawable.tx_ic_img_fail);
        options.setImageOnLoading(R.drawable.tx_ic_activity_empty_u2);
        options.setImageSize(new ImageOptions.ImageSize(200, 200));
        return options.build();
    }

    //学员头像缩略图
    public static ImageOptions studentHeadOptions()
    {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setImageOnEmpty(R.drawable.tx_ic_default_student_head_u2);
        // The same avatar drawable is used for empty, failed and loading, so a broken link looks
        // the same as having no avatar.
        options.setImageOnFail(R.drawable.tx_ic_default_student_head_u2);
        options.setImageOnLoading(R.drawable.tx_ic_default_student_head_u2);
        options.setImageSize(new ImageOptions.ImageSize(200, 200));
        return options.build();
    }

    //老师头像缩略图
    public static ImageOptions staffHeadOptions()
    {
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setImageOnEmpty(R.drawable.tx_ic_default_staff_head_u2);
        options.setImageOnFail(R.drawable.tx_ic_default_staff_head_u2);
        options.setImageOnLoading(R.drawable.tx_ic_default_staff_head_u2);
        options.setImageSize(new ImageOptions.ImageSize(200, 200));
        return options.build();
    }

    public static ImageOptions solidColorOptions()
    {
        ImageOptions.Builder options = new ImageOptions.Builder();
        // A single flat colour is shown in every state, so no icon ever appears.
        options.setImageOnEmpty(R.color.TX_CO_BF2);
        options.setImageOnFail(R.color.TX_CO_BF2);
        options.setImageOnLoading(R.color.TX_CO_BF2);
        options.setImageSize(new ImageOptions.ImageSize(200, 200));
        return options.build();
    }

    public static ImageOptions transparentOptions()
    {
        ImageOptions.Builder options = new ImageOptions.Builder();
        // Transparent in every state, so whatever is behind the view stays visible until the image
        // arrives.
        options.setImageOnEmpty(R.color.tx_transparent);
        options.setImageOnFail(R.color.tx_transparent);
        options.setImageOnLoading(R.color.tx_transparent);
        options.setImageSize(new ImageOptions.ImageSize(200, 200));
        return options.build();
    }


    public static String buildImageUrl(@NonNull String url, int imgLength, int imgWidth) {

        String suffixTemplate = "";

        // endsWith is case-sensitive, so "photo.png" keeps png while "photo.PNG" or "photo.gif"
        // gets jpg.
        String suffix = url.endsWith("png") ? "png" : "jpg";

        // The template receives url, imgLength, imgWidth and the suffix as positional format
        // arguments in that order; Locale.US keeps numbers in ASCII digits whatever the device
        // locale is.
        String imageUrl = String.format(Locale.US, suffixTemplate, url, imgLength, imgWidth, suffix);
        return imageUrl;
    }

    public static boolean isValidImageUrl(@NonNull String url) {

        String regexPatternTemplate = "";

        String regexPattern = regexPatternTemplate;

        // String.matches requires the whole url to match the pattern, not just a part of it.
        return url.matches(regexPattern);
    }

    /**
     * url是属于图片域名的
     */
    public static boolean isImageHostUrl(String url) {
        // A null or empty url, or one whose parsed host is empty, yields false.
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    // Matching is by case-sensitive substring: the host must contain "img" and
                    // then one of the listed fragments, so a host containing both img and eduhost
                    // passes.
                    if (host.contains("img")) {
                        if (host.contains("") || host.contains("tutorsite") || host.contains("") || host.contains("eduhost")) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }
}

/*
 * Thin wrappers over the common ImageLoader that show a URL in a CommonImageView. They show it
 * with no options, with the student-avatar preset, or with options where setEnableAliyunImage is
 * false.
 */
package unnamed;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;

public class ImageUtils2 {

    public static void displayImage(CommonImageView imageIv, String url) {
        // No options are passed, so this call sets no placeholder or size.
        ImageLoader.displayImage(url, imageIv, null);
    }

    public static void displayImageWithDefault(CommonImageView imageIv, String url) {
        ImageLoader.displayImage(url, imageIv, ImageOptionsFactory.studentHeadOptions());
    }

    public static void displayImageNoAliyun(CommonImageView imageLesson, String url)
    {
        // Only the Aliyun flag is set; every placeholder and the size are left unset on this
        // builder.
        ImageOptions.Builder options = new ImageOptions.Builder();
        options.setEnableAliyunImage(false);
        ImageLoader.displayImage(url, imageLesson, options.build());
    }

}

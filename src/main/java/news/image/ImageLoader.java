/*
 * Loads URLs into ImageViews with Glide, which ties each request to the view's lifecycle and
 * replaces an earlier request on the same view. Both overloads show the same placeholder while
 * loading and on failure.
 */
package news.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mob.newssdk.R;
import com.mob.newssdk.utils.ScreenUtils;

/**
 * 用 Glide 加载图片，加载中与失败时显示占位图。
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).placeholder(R.drawable.news_image_placeholder)
                .error(R.drawable.news_image_placeholder).into(view);
    }

    /** Center-cropped with corners rounded by radiusDp. */
    public static void load(ImageView view, String url, int radiusDp) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image; the
        // dp radius is converted to pixels first.
        Glide.with(view).load(url).placeholder(R.drawable.news_image_placeholder)
                .error(R.drawable.news_image_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPx(radiusDp))).into(view);
    }
}

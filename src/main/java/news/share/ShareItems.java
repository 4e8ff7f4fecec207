/*
 * Builds the share channel list from the news_share_titles array, giving every entry the same
 * icon.
 */
package news.share;

import android.content.Context;

import com.mob.newssdk.R;
import com.mob.newssdk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享渠道列表，类型从 1 起按 news_share_titles 的顺序编号；越靠后的入场偏移越大。
 */
public class ShareItems {

    public static List<ShareItem> getItems(Context context) {
        String[] titles = context.getResources().getStringArray(R.array.news_share_titles);
        List<ShareItem> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // The i-th title gets type i + 1 and an offset of 40 + 20 * i dp, so the third title
            // (i = 2) gets type 3 and 80 dp converted to pixels.
            items.add(new ShareItem(titles[i], context.getResources().getDrawable(R.drawable.news_share_icon),
                    i + 1, ScreenUtils.dpToPx(40 + 20 * i)));
        }
        return items;
    }
}

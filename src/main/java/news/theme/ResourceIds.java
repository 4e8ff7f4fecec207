/*
 * Keeps the current theme as a static array resource id, plus a static list of ThemeListener
 * objects. getCurrentTheme and getThemeArrayId return the same id, and register and
 * addThemeListener perform the same add. getThemeColor reads one colour from a theme array.
 */
package news.theme;

import android.content.Context;
import android.content.res.TypedArray;

import com.mob.newssdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前主题：一个按 NewsSDKTheme 样式属性顺序排列的数组资源。
 */
public class ResourceIds {
    private static final List<ThemeListener> listeners = new ArrayList<>();
    private static int currentTheme = R.array.news_theme_default;

    public static int getCurrentTheme() {
        return currentTheme;
    }

    public static int getThemeArrayId() {
        return currentTheme;
    }

    public static void register(ThemeListener listener) {
        listeners.add(listener);
    }

    public static void addThemeListener(ThemeListener listener) {
        register(listener);
    }

    /** The colour at styleableIndex of the theme array, or the colour resource defaultColorRes. */
    public static int getThemeColor(Context context, int themeId, int styleableIndex, int defaultColorRes) {
        // The typed array is recycled before returning, so only the extracted int leaves this
        // method. When the entry at styleableIndex holds no value, the defaultColorRes colour is
        // returned.
        TypedArray ta = context.getResources().obtainTypedArray(themeId);
        int color = ta.getColor(styleableIndex, context.getResources().getColor(defaultColorRes));
        ta.recycle();
        return color;
    }
}

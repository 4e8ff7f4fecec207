/*
 * Notified with the array resource id of a theme when a theme change is reported to it.
 */
package news.theme;

public interface ThemeListener {
    void onThemeChanged(int themeId);
}

/*
 * Callbacks a web view host receives for title changes and for URL loads it may intercept.
 */
package news.web;

import android.webkit.WebView;

public interface WebViewListener {
    void onPageTitleChanged(WebView view, String title);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}

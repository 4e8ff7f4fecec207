/*
 * Base for SDK activities that is typed by presenter and holds the page URL, page type, web view
 * and toolbar. onCreate calls only the parseIntentExtras hook, right after the platform's own
 * setup.
 */
package news.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mob.newssdk.core.newweb.LiteWebView;
import com.mob.newssdk.widget.views.Toolbar;

/**
 * SDK 页面的基类：创建时先解析 Intent，再初始化网页视图。
 */
public abstract class BaseActivity<P> extends AppCompatActivity {
    protected P presenter;
    protected String newsUrl;
    /** 1 normal, 2 video, 3 advertisement. */
    protected int pageType = 1;
    protected LiteWebView webContainer;
    protected Toolbar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass overrides run here, after super.onCreate has returned.
        parseIntentExtras();
    }

    protected void parseIntentExtras() {
    }

    protected void initWebView() {
    }
}

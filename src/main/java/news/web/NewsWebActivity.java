/*
 * Shows a news card's page in a web view with a toolbar and a share button, and reports reading
 * activity to NewsSdk's reading countdown. onCreate inflates the layout, wires back navigation and
 * sharing, loads newsUrl into the inherited web container, and finally creates the countdown over
 * the page container. From then on every touch and every resume, pause and destroy is forwarded to
 * that countdown. Because the countdown is created at the end of onCreate, the later callbacks
 * depend on onCreate having completed.
 */
package news.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mob.newssdk.NewsSdk;
import com.mob.newssdk.R;
import com.mob.newssdk.ReadingCountdown;

import news.share.ShareDialog;

/**
 * 新闻页：卡片的网页、标题栏与分享，以及 NewsSdk 的阅读倒计时。
 */
public class NewsWebActivity extends BaseWebActivity<WebPresenter> {
    /**
     * Created in onCreate and used by the touch and lifecycle callbacks, so it is null before
     * onCreate ends.
     */
    private ReadingCountdown reading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_web);
        toolBar = findViewById(R.id.tool_bar);
        toolBar.setNavigationOnClickListener(v -> finish());
        findViewById(R.id.share).setOnClickListener(v -> share());
        initWebView();
        webContainer.setWebViewListener(this);
        webContainer.loadUrl(newsUrl);
        reading = NewsSdk.getInstance().newReadingCountdown((FrameLayout) findViewById(R.id.page), card.docId, newsUrl, pageType);
    }

    /** Type 1 shares the page's link through the system share sheet. */
    private void share() {
        ShareDialog dialog = new ShareDialog();
        // The lambda builds the same plain-text intent whatever type it receives: the card title,
        // one space, then the URL, sent through a chooser with no title.
        dialog.setCallback(type -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, card.title + " " + newsUrl), null)));
        dialog.show(getSupportFragmentManager(), "share");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch counts as user activity before normal dispatch runs, including touches that
        // a child view consumes.
        reading.onUserActive();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reading.onShown();
    }

    @Override
    protected void onPause() {
        // The countdown is told to pause before the superclass call; in onResume it is told after
        // the superclass call.
        reading.onPaused();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        reading.onLeft();
        super.onDestroy();
    }
}

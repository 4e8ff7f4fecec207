/*
 * Base for web-page screens. It reads the intent extras to choose the page URL and a page type,
 * then attaches the web container. Subclasses can add video and non-video views through two hooks.
 * The toolbar text follows the page title except on video pages, and every URL-loading request is
 * answered with true.
 */
package news.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mob.newssdk.R;
import com.mob.newssdk.core.newweb.LiteWebView;

import news.card.NewsCard;
import news.base.BaseActivity;

public abstract class BaseWebActivity<P extends WebPresenter> extends BaseActivity<P>
		implements WebViewListener {

	protected NewsCard card;
	protected int style = 0;
	protected boolean hasCard = false;

	@Override
	protected void parseIntentExtras() {
		// A card extra, when present, overrides the news_url extra and decides the page type by
		// its type; style is read only when there is no card. For example, card type "video_live"
		// gives 2, and no card with style 1 also gives 2.
		card = getIntent().getParcelableExtra("card");
		style = getIntent().getIntExtra("style", 0);
		newsUrl = getIntent().getStringExtra("news_url");
		hasCard = card != null;
		// page type: 2 for video, 3 for advertisement, 1 otherwise
		if(hasCard) {
			newsUrl = card.url;
			if("video_live".equals(card.type)||"video".equals(card.type)){
				pageType = 2;
			}else if("advertisement".equals(card.type)){
				pageType = 3;
			}else {
				pageType = 1;
			}
		} else {
			if(1 == style) {
				pageType = 2;
			} else {
				pageType = 1;
			}
		}
	}

	/**
	 * Hook for subclasses; the default null leaves the container's non-video view unset, and
	 * getVideoView below works the same way.
	 */
	protected View getNonVideoView() {
		return null;
	}

	protected ViewGroup getVideoView() {
		return null;
	}



	@Override
	protected void initWebView() {
		super.initWebView();
		webContainer = (LiteWebView) findViewById(R.id.web_container);
		View nonVideoView = getNonVideoView();
		if (nonVideoView != null) {
			webContainer.setActivityNonVideoView(nonVideoView);
		}
		ViewGroup videoView = getVideoView();
		if (videoView != null) {
			webContainer.setActivityVideoView(videoView);
		}
	}

	@Override
	public void onPageTitleChanged(WebView view, String title) {
		// video pages keep their toolbar text
		if(view!=null&&pageType!= 2) {
			// Takes the title from the WebView itself rather than from the title argument.
			toolBar.setToolBarTxt(view.getTitle()+"");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returns true for every URL without looking at it.
		return true;
	}

}

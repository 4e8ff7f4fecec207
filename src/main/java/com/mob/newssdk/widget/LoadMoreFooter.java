/*
 * Supplies the load-more footer's layout id, plus the ids of its loading, load-failed and
 * load-ended child views, to the base load-more view.
 */
package com.mob.newssdk.widget;

import com.mob.newssdk.R;

/**
 * 加载更多Footer
 * 
 */
public final class LoadMoreFooter extends news.loadmore.BaseLoadMoreView {

	@Override
	public int getLayoutId() {
		return R.layout.news_view_load_more;
	}

	@Override
	protected int getLoadEndViewId() {
		return R.id.load_more_load_end_view;
	}

	@Override
	protected int getLoadFailViewId() {
		return R.id.load_more_load_fail_view;
	}

	@Override
	protected int getLoadingViewId() {
		return R.id.load_more_loading_view;
	}
}

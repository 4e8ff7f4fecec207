/*
 * Shows one fixed channel as an endless list paged through AdLoaderController. The first request
 * goes out when the view is built; later requests come from NewsAdapter calling onLoadMore when
 * its footer binds. Each PageCallback turns a result into cards with ads interleaved plus an
 * optional draw-video entry, appends them, and then resets the footer status, so loading and
 * footer state take turns. Callbacks that arrive after the fragment is detached are dropped.
 */
package com.mob.newssdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mob.adsdk.AdSdk;
import com.mob.newssdk.adapter.NewsAdapter;
import com.mob.newssdk.widget.views.ToastTabView;

import java.util.ArrayList;
import java.util.List;

import news.ad.ExpressAdItem;
import news.ad.NativeAdItem;
import news.adcontroller.AdLoaderController;
import news.card.NewsCard;
import news.config.AdConfig;
import news.feed.FeedRequest;
import news.feed.FeedResult;
import news.loader.callback.LoadCallback;
import news.loadmore.BaseLoadMoreView;
import news.model.ItemModel;
import news.web.NewsWebActivity;

/**
 * 新闻列表页：首屏加载推荐频道的第一页（带刷新提示），滑到底部加载下一页。每页的广告在每
 * AD_INTERVAL 张卡片之后插入，Draw 视频入口插在配置的位置。
 */
public class NewsPortalFragment extends Fragment implements NewsAdapter.Listener {
    static final String CHANNEL_ID = "recommend";
    static final String CHANNEL_NAME = "推荐";
    /**
     * Six cards and two ads per page, with an interval of 3, give exactly one ad slot per ad: one
     * after card 3 and one after card 6.
     */
    static final int PAGE_SIZE = 6;
    static final int AD_COUNT = 2;
    static final int AD_INTERVAL = 3;

    /**
     * One controller, built for the feed ad type, serves the first load and every later page.
     */
    private final AdLoaderController controller = new AdLoaderController(new AdConfig(AdConfig.TYPE_FEED));
    private NewsAdapter adapter;
    private ToastTabView refreshTip;
    /**
     * Counts the cards received so far; request reads it when a request is built, and the callback
     * advances it.
     */
    private int offset;

    public static NewsPortalFragment newInstance() {
        return new NewsPortalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_fragment_portal, container, false);
        RecyclerView list = root.findViewById(R.id.news_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter(getContext());
        adapter.setListener(this);
        list.setAdapter(adapter);
        refreshTip = root.findViewById(R.id.refresh_tip);
        // Runs on each view creation with the refresh action; this is the one callback that shows
        // the refresh tip.
        controller.load(getActivity(), request("refresh"), new PageCallback(true));
        return root;
    }

    @Override
    public void onLoadMore() {
        // NewsAdapter calls this when its footer binds in the default state, after it has already
        // switched the footer to loading.
        controller.loadMore(getActivity(), request("more"), new PageCallback(false));
    }

    @Override
    public void onCardClick(NewsCard card) {
        startActivity(new Intent(getContext(), NewsWebActivity.class).putExtra("card", card));
    }

    private FeedRequest request(String action) {
        FeedRequest request = new FeedRequest();
        request.channelId = CHANNEL_ID;
        request.channelName = CHANNEL_NAME;
        request.count = PAGE_SIZE;
        request.action = action;
        // The offset is read now, so the next request asks for the following cards only after this
        // page's callback has advanced it.
        request.offset = offset;
        request.adCount = AD_COUNT;
        return request;
    }

    private class PageCallback implements LoadCallback<FeedResult> {
        private final boolean refresh;

        PageCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onLoaded(FeedResult result) {
            // Results can arrive after the fragment is detached; the adapter, the tip view and
            // getString would then act on a dead view or throw.
            if (!isAdded()) {
                return;
            }
            List<ItemModel> page = new ArrayList<>();
            for (int i = 0; i < result.cards.size(); i++) {
                page.add(result.cards.get(i));
                // For card index i, slot ad = (i+1)/3 - 1 is used only when i+1 is a multiple of
                // 3: i=2 gives ad 0 and i=5 gives ad 1, so each ad follows its third card.
                int ad = (i + 1) / AD_INTERVAL - 1;
                // When fewer ads come back than there are slots, the later slots stay empty: with
                // one ad, only the slot after card 3 is filled.
                if ((i + 1) % AD_INTERVAL == 0 && ad < result.ads.size()) {
                    page.add(new ExpressAdItem(result.ads.get(ad)));
                }
            }
            if (result.drawEntry != null) {
                int position = NewsSdk.getInstance().getConfig().getParams().getDrawEntryPosition();
                // The position counts this page's items, ads included, and a larger position
                // appends: a position of 10 on an 8-item page inserts at 8.
                page.add(Math.min(position, page.size()), new NativeAdItem((AdSdk.DrawVideoEntry) result.drawEntry));
            }
            // Only cards advance the offset; the ads and the draw entry exist only in the list.
            offset += result.cards.size();
            adapter.addItems(page);
            // Going back to default lets the footer, when it is next bound, ask for the next page.
            adapter.setLoadMoreStatus(BaseLoadMoreView.STATUS_DEFAULT);
            if (refresh) {
                refreshTip.showMessage(getString(R.string.news_refresh_tip, result.cards.size()));
            }
        }

        @Override
        public void onFailed(Throwable t) {
            if (!isAdded()) {
                return;
            }
            // In the fail state the footer loads nothing until it is tapped; the adapter's tap
            // handler then resets it to default.
            adapter.setLoadMoreStatus(BaseLoadMoreView.STATUS_FAIL);
            if (refresh) {
                refreshTip.showMessage(R.string.news_refresh_failed);
            }
        }
    }
}

/*
 * Holds a flat list of cards and ad items, followed by one footer whose position always equals the
 * item count. The view type is chosen by item class and then by card display style, and each
 * holder is bound according to its own class. The footer is also the paging trigger: binding it in
 * the default state flips it to loading and calls the listener's onLoadMore, and setLoadMoreStatus
 * later records the outcome and rebinds it.
 */
package com.mob.newssdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mob.newssdk.R;
import com.mob.newssdk.utils.ToastUtil;
import com.mob.newssdk.widget.LoadMoreFooter;
import com.mob.newssdk.widget.cardview.linkin.ExpressAdViewHolder;
import com.mob.newssdk.widget.cardview.linkin.NativeAdViewHolder;
import com.mob.newssdk.widget.cardview.linkin.SingleImageCardViewHolder;
import com.mob.newssdk.widget.cardview.linkin.ThreePicCardViewHolder;

import java.util.ArrayList;
import java.util.List;

import news.ad.ExpressAdItem;
import news.ad.NativeAdItem;
import news.card.NewsCard;
import news.card.NewsCardViewHolder;
import news.feedback.DislikePopup;
import news.feedback.FeedbackReporter;
import news.holder.NewsViewHolder;
import news.loadmore.BaseLoadMoreView;
import news.model.ItemModel;
import news.video.VideoCard;
import news.videoholder.VideoViewHolder;
import news.viewholder.LargeImageViewHolder;

/**
 * 新闻列表：每种卡片与广告各用其 ViewHolder，末尾是加载更多 Footer；Footer 露出时请求下一页。
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The ids only need to be distinct; TYPE_SINGLE is also the fallback for any card style other
     * than large image or three images.
     */
    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_THREE = 1;
    private static final int TYPE_LARGE = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_EXPRESS_AD = 4;
    private static final int TYPE_NATIVE_AD = 5;
    private static final int TYPE_FOOTER = 6;

    private final Context context;
    /**
     * Grows only through addItems and nothing removes entries, so the positions of bound items
     * stay stable.
     */
    private final List<ItemModel> items = new ArrayList<>();
    /**
     * One state object shared by every footer holder; its status decides both what the footer
     * shows and whether binding it loads more.
     */
    private final BaseLoadMoreView loadMoreView = new LoadMoreFooter();
    private Listener listener;

    public interface Listener {
        void onLoadMore();

        void onCardClick(NewsCard card);
    }

    public NewsAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void addItems(List<ItemModel> more) {
        // start is the old size, which is also where the footer sat; inserting there pushes the
        // footer to the new end, so adding 9 items to 0 moves it from 0 to 9.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void setLoadMoreStatus(int status) {
        loadMoreView.setStatus(status);
        // The footer always sits at index items.size(), so only it is marked changed; if it is on
        // screen it is rebound through bindFooter, which in the default state asks for another
        // page.
        notifyItemChanged(items.size());
    }

    /**
     * Card holders receive this adapter and call here; the click goes on to the listener, and with
     * no listener it is dropped.
     */
    public void onCardClick(NewsCard card) {
        if (listener != null) {
            listener.onCardClick(card);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so even an empty list shows it.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because items.get(items.size()) would be out of range.
        if (position == items.size()) {
            return TYPE_FOOTER;
        }
        ItemModel item = items.get(position);
        // The item classes are tested before the cast below; any item that is none of these three
        // is treated as a NewsCard.
        if (item instanceof ExpressAdItem) {
            return TYPE_EXPRESS_AD;
        } else if (item instanceof NativeAdItem) {
            return TYPE_NATIVE_AD;
        } else if (item instanceof VideoCard) {
            return TYPE_VIDEO;
        }
        int style = ((NewsCard) item).displayStyle;
        // Large image and three images get their own types, and every other style value maps to
        // TYPE_SINGLE.
        return style == NewsCard.STYLE_LARGE_IMAGE ? TYPE_LARGE
                : style == NewsCard.STYLE_THREE_IMAGES ? TYPE_THREE : TYPE_SINGLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_THREE:
                return new ThreePicCardViewHolder(this, inflater.inflate(R.layout.news_item_three_images, parent, false));
            case TYPE_LARGE:
                return new LargeImageViewHolder(this, inflater.inflate(R.layout.news_item_large_image, parent, false));
            case TYPE_VIDEO:
                return new VideoViewHolder(context, this, inflater.inflate(R.layout.news_item_video, parent, false));
            case TYPE_EXPRESS_AD:
                return new ExpressAdViewHolder(inflater.inflate(R.layout.news_item_express_ad, parent, false));
            case TYPE_NATIVE_AD:
                return new NativeAdViewHolder(inflater.inflate(R.layout.news_item_native_ad, parent, false));
            case TYPE_FOOTER:
                View footer = inflater.inflate(loadMoreView.getLayoutId(), parent, false);
                // Tapping a failed footer only resets it to default; the rebind that
                // setLoadMoreStatus triggers then retries the load through bindFooter.
                footer.setOnClickListener(v -> {
                    if (loadMoreView.getStatus() == BaseLoadMoreView.STATUS_FAIL) {
                        setLoadMoreStatus(BaseLoadMoreView.STATUS_DEFAULT);
                    }
                });
                // The footer needs no holder logic of its own, so an empty anonymous subclass of
                // the abstract ViewHolder is enough.
                return new RecyclerView.ViewHolder(footer) {
                };
            default:
                // Reached for TYPE_SINGLE, and also for any view type not listed above.
                return new SingleImageCardViewHolder(context, this, inflater.inflate(R.layout.news_item_single_image, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == items.size()) {
            bindFooter(holder.itemView);
            return;
        }
        ItemModel item = items.get(position);
        // Dispatch here is by holder class, not by view type: NewsViewHolder takes the data and
        // then binds, NewsCardViewHolder binds in one call, and any other holder is treated as the
        // native ad holder.
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).setData((NewsCard) item, this);
            ((NewsViewHolder) holder).bind();
        } else if (holder instanceof NewsCardViewHolder) {
            ((NewsCardViewHolder) holder).bind((NewsCard) item, this);
        } else if (holder instanceof ExpressAdViewHolder) {
            ((ExpressAdViewHolder) holder).bindAd((ExpressAdItem) item);
            // The ad's position id keys both the dislike popup and the feedback report.
            String adId = ((ExpressAdItem) item).getExpressAd().getPosId();
            // The click listener is set again on every bind, so a recycled holder reports the ad
            // it currently shows.
            holder.itemView.findViewById(R.id.ad_dislike).setOnClickListener(v -> showDislike(v, adId));
        } else {
            ((NativeAdViewHolder) holder).bindAd((NativeAdItem) item);
        }
    }

    /** The ad's "not interested" popup; the checked reason codes go to the news server. */
    private void showDislike(View button, final String adId) {
        // The popup is anchored to the tapped button inside that button's root view; of its
        // callbacks, only a submit has an effect.
        DislikePopup.showPopup(context, button.getRootView(), button, adId, null, null, null, null, null,
                new DislikePopup.FeedbackCallback() {
                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void onFeedbackSubmit(String reasons, String reasonCodes) {
                        // A submit reports the chosen reason codes under the ad's id and then
                        // confirms with a toast.
                        FeedbackReporter.report(adId, reasonCodes);
                        ToastUtil.showToastRes(R.string.news_feedback_done, true);
                    }

                    @Override
                    public void onReasonsChecked(boolean checked) {
                    }
                });
    }

    /** A footer shown in the default state starts loading the next page (none before the first page). */
    private void bindFooter(View footer) {
        if (loadMoreView.getStatus() == BaseLoadMoreView.STATUS_DEFAULT && !items.isEmpty() && listener != null) {
            // Switching to loading before the call means later rebinds of this footer do not
            // request the same page twice; a null listener leaves the status at default.
            loadMoreView.setStatus(BaseLoadMoreView.STATUS_LOADING);
            listener.onLoadMore();
        }
        // convert runs after the status change, so the footer already shows the loading state on
        // this bind.
        loadMoreView.convert(footer);
    }
}

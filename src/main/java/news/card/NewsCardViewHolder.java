/*
 * Base holder for channel cards. bind stores the item and adapter, fills the title and bottom
 * panel, then lets subclasses draw through updateContent and then onItemBound. Views are looked up
 * once in the constructor. A click opens the bound item through the adapter only when it is a
 * NewsCard.
 */
package news.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mob.newssdk.R;
import com.mob.newssdk.adapter.NewsAdapter;
import com.mob.newssdk.utils.ScreenUtils;
import com.mob.newssdk.widget.feedback.normal.CardBottomPanelWrapper;

import news.image.ImageLoader;
import news.model.FeedItem;

/**
 * 频道卡片 ViewHolder 的基类：绑定标题与底栏后交给 updateContent，点击打开新闻。
 */
public abstract class NewsCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected boolean selectable = true;
    protected NewsAdapter adapter;
    protected TextView titleView;
    protected Context context;
    protected FeedItem cardData;
    private CardBottomPanelWrapper bottomPanel;

    public NewsCardViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView) findChild(R.id.news_title);
        View panel = findChild(R.id.bottom_panel);
        // Only a panel view that implements BottomPanel gets a wrapper; otherwise bottomPanel
        // stays null and bind skips it.
        if (panel instanceof CardBottomPanelWrapper.BottomPanel) {
            bottomPanel = new CardBottomPanelWrapper((CardBottomPanelWrapper.BottomPanel) panel);
        }
    }

    public View findChild(int id) {
        return itemView.findViewById(id);
    }

    public void bind(FeedItem data, NewsAdapter adapter) {
        // Stored first, so updateContent and onItemBound can read cardData and adapter.
        cardData = data;
        this.adapter = adapter;
        if (titleView != null) {
            titleView.setText(data.title);
        }
        if (bottomPanel != null) {
            // Uses the full screen width as the available width, leaves the feedback button to the
            // card's rule and passes no display type.
            bottomPanel.bind(null, data, ScreenUtils.getScreenWidth(context), true, getAdapterPosition());
        }
        updateContent();
        onItemBound(data);
    }

    public abstract void updateContent();

    protected abstract void onItemBound(FeedItem data);

    protected boolean isTextOnly() {
        // True for a null or empty imageUrl.
        return TextUtils.isEmpty(cardData.imageUrl);
    }

    protected void loadImage(ImageView view, String url, int radiusDp) {
        ImageLoader.load(view, url, radiusDp);
    }

    @Override
    public void onClick(View v) {
        // Does nothing before the first bind, while adapter is still null, or for a FeedItem that
        // is not a NewsCard.
        if (adapter != null && cardData instanceof NewsCard) {
            adapter.onCardClick((NewsCard) cardData);
        }
    }
}

/*
 * Base holder for news cards. setData stores the card and adapter, fills the title and bottom
 * panel, then hands the card to onCardChanged; bind is left to subclasses. The title, divider and
 * bottom panel are looked up once, and a layout may lack any of them, so each use checks for null.
 * Helpers cover rounded image loading, read or unread title colour and divider visibility. A click
 * opens the bound card through the adapter.
 */
package news.holder;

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

import news.card.NewsCard;
import news.image.ImageLoader;

/**
 * 新闻卡片 ViewHolder 的基类：持有卡片与 adapter，绑定标题与底栏，加载图片，点击打开新闻。
 */
public abstract class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected NewsAdapter adapter;
    protected NewsCard card;
    protected TextView titleText;
    protected Context context;
    protected CardBottomPanelWrapper bottomPanel;
    private final View divider;

    public NewsViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleText = (TextView) findView(R.id.news_title);
        divider = findView(R.id.divider);
        View panel = findView(R.id.bottom_panel);
        // A wrapper is made only when the panel view implements BottomPanel; otherwise bottomPanel
        // stays null and setData skips it.
        if (panel instanceof CardBottomPanelWrapper.BottomPanel) {
            bottomPanel = new CardBottomPanelWrapper((CardBottomPanelWrapper.BottomPanel) panel);
        }
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public abstract void bind();

    protected abstract void onCardChanged(NewsCard card);

    public void setData(NewsCard card, NewsAdapter adapter) {
        // Stored before the subclass hook, so onCardChanged and the helpers can read card and
        // adapter.
        this.card = card;
        this.adapter = adapter;
        if (titleText != null) {
            titleText.setText(card.title);
        }
        if (bottomPanel != null) {
            // Binds with the screen width as the available width, the card's own feedback-button
            // rule and no display type.
            bottomPanel.bind(null, card, ScreenUtils.getScreenWidth(context), true, getAdapterPosition());
        }
        onCardChanged(card);
    }

    protected boolean shouldHideImage() {
        // True when the card has a null or empty imageUrl.
        return TextUtils.isEmpty(card.imageUrl);
    }

    protected void loadImage(ImageView view, String url, int radiusDp) {
        ImageLoader.load(view, url, radiusDp);
    }

    /** A read card's title is grey. */
    protected void applyTitleStyle(TextView view, boolean read) {
        view.setTextColor(context.getResources().getColor(read ? R.color.news_title_read : R.color.news_title));
    }

    protected void updateDivider(boolean show) {
        // Layouts without a divider ignore this call.
        if (divider != null) {
            divider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Before the first setData, adapter is null and the click is ignored.
        if (adapter != null) {
            adapter.onCardClick(card);
        }
    }
}

/*
 * Shows a news card as a title over one large image, and hides the image when the card has no
 * image URL.
 */
package news.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.newssdk.R;
import com.mob.newssdk.adapter.NewsAdapter;
import com.mob.newssdk.widget.views.YdRatioImageView;

import news.card.NewsCard;
import news.holder.NewsViewHolder;
import news.image.ImageLoader;

public class LargeImageViewHolder extends NewsViewHolder {
    private TextView describe;
    private ImageView largeImage;
    private View itemContainer;
    /**
     * The whole row container, not the image, is the click target.
     */
    public LargeImageViewHolder(NewsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        describe = (TextView) this.findView(R.id.news_describe);
        largeImage = (ImageView) this.findView(R.id.large_news_image);
        itemContainer = this.findView(R.id.channel_news_normal_item);
        itemContainer.setOnClickListener(this);
        // Only a YdRatioImageView gets the 0.5625 (9:16) ratio; a plain ImageView from the layout
        // keeps its own sizing.
        if (largeImage instanceof YdRatioImageView) {
            YdRatioImageView ydImage = (YdRatioImageView)largeImage;
            ydImage.setLengthWidthRatio(0.5625f);
        }
    }

    @Override
    public void bind() {
        // The title is set on every bind, while the image switches visibility per card because
        // holders are reused across rows.
        describe.setText(card.title);
        if (TextUtils.isEmpty(card.imageUrl)) {
            largeImage.setVisibility(View.GONE);
        } else {
            largeImage.setVisibility(View.VISIBLE);
            ImageLoader.load(largeImage, card.imageUrl);
        }
    }

    @Override
    protected void onCardChanged(NewsCard moduleData) {
    }
}

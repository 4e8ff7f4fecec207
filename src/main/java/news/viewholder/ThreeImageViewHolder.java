/*
 * Binds a news card that shows a row of three thumbnails, or no row at all when the card cannot
 * fill it.
 */
package news.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.mob.newssdk.R;
import com.mob.newssdk.adapter.NewsAdapter;

import news.card.NewsCard;
import news.holder.NewsViewHolder;

public class ThreeImageViewHolder extends NewsViewHolder {
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private View imageLine;
    private View itemContainer;

    public ThreeImageViewHolder(NewsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image1 = (ImageView) this.findView(R.id.news_img1);
        image2 = (ImageView) this.findView(R.id.news_img2);
        image3 = (ImageView) this.findView(R.id.news_img3);
        imageLine = this.findView(R.id.imgLine);
        View pictureNumber = this.findView(R.id.picture_number);
        // The picture count label is always hidden for this layout.
        pictureNumber.setVisibility(View.GONE);
        itemContainer = this.findView(R.id.channel_news_normal_item);
        // Clicks anywhere on the row go to the base holder's click handling through this.
        itemContainer.setOnClickListener(this);
    }

    @Override
    public void setData(NewsCard card, NewsAdapter adapter) {
        super.setData(card, adapter);
    }

    @Override
    public void bind() {
        // A null list or fewer than three URLs hides the whole row rather than showing part of it.
        // With more than three, only the first three are loaded.
        if (card.imageUrls == null || card.imageUrls.size() < 3) {
            imageLine.setVisibility(View.GONE);
        } else {
            imageLine.setVisibility(View.VISIBLE);
            this.loadImage(image1, card.imageUrls.get(0), 3);
            this.loadImage(image2, card.imageUrls.get(1), 3);
            this.loadImage(image3, card.imageUrls.get(2), 3);
        }
    }

    @Override
    protected void onCardChanged(NewsCard moduleData) {
    }
}

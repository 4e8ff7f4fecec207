/*
 * Binds a news card with one thumbnail. bind picks the image source, shows or hides the image
 * frame, adjusts the title's top padding to match, and marks certain content types with a video
 * tag. Clicks on the row container go to the base holder's handler.
 */
package news.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mob.newssdk.R;
import com.mob.newssdk.adapter.NewsAdapter;

import news.card.NewsCard;
import news.holder.NewsViewHolder;

public class SingleImageViewHolder extends NewsViewHolder {

    private View imageFrame = null;
    private ImageView image;
    private ImageView videoTag = null;
    private ImageView multiImgTag = null;

    public SingleImageViewHolder(Context mContext, NewsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageFrame = this.findView(R.id.news_image_frame);
        image = (ImageView) this.findView(R.id.news_image);

        videoTag = (ImageView) this.findView(R.id.video_tag);
        multiImgTag = (ImageView) this.findView(R.id.multi_img_tag);

        View itemContainer = this.findView(R.id.channel_news_normal_item);
        itemContainer.setOnClickListener(this);
    }

    /**
     * Only the top padding changes, and left, right and bottom keep their current values. Nothing
     * happens if the base holder has no titleText.
     */
    private void setTitlePadding(int titlePaddingTop) {
        if (titleText != null) {
            titleText.setPadding(titleText.getPaddingLeft(),
                    titlePaddingTop,
                    titleText.getPaddingRight(),
                    titleText.getPaddingBottom());
        }
    }

    @Override
    public void setData(NewsCard card, NewsAdapter adapter) {
        super.setData(card, adapter);
    }

    @Override
    protected void onCardChanged(NewsCard moduleData) {
    }

    @Override
    public void bind() {
        // Falls back to the cover URL when there is no image URL. This writes into the card
        // itself, so the fallback persists for later binds of the same card.
        if (TextUtils.isEmpty(card.imageUrl) && !TextUtils.isEmpty(card.coverUrl)) {
            card.imageUrl = card.coverUrl;
        }
        // With the image hidden, the title takes the top padding from the dimension resource; with
        // the image shown, the padding resets to zero.
        if (shouldHideImage()) {
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.news_title_top_padding);
            setTitlePadding(padding);
            imageFrame.setVisibility(View.GONE);
        } else {
            setTitlePadding(0);
            imageFrame.setVisibility(View.VISIBLE);
            this.loadImage(image, card.imageUrl, 3);
        }
        if (videoTag != null) {
            if (card.contentType == 20
                    || card.contentType == 22
                    || card.contentType == 2100
                    || card.contentType == 23) {
                videoTag.setVisibility(View.VISIBLE);
            } else {
                videoTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}

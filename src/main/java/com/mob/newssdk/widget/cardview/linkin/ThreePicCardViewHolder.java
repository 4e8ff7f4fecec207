/*
 * Renders a news card with a tag label and a row of three images, taken from the first three
 * entries of cardData.imageUrls. The constructor hides the picture-count tag and sets this holder
 * as the content view's click listener; the click handler itself comes from the base class. bind
 * hides the feedback toggle after the base bind has run.
 */
package com.mob.newssdk.widget.cardview.linkin;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.newssdk.R;

import news.theme.ResourceIds;

/**
 * 频道下三图新闻
 */
public class ThreePicCardViewHolder extends news.card.NewsCardViewHolder {

    private TextView tagView;
    private View contentView;
    private ImageView newsImage1;
    private ImageView newsImage2;
    private ImageView newsImage3;
    private View imageDivider;

    public ThreePicCardViewHolder(com.mob.newssdk.adapter.NewsAdapter adapter, View itemView) {
        super(itemView);
        selectable = false;
        this.adapter = adapter;

        newsImage1 = (ImageView) findChild(R.id.news_img1);
        newsImage2 = (ImageView) findChild(R.id.news_img2);
        newsImage3 = (ImageView) findChild(R.id.news_img3);
        imageDivider = findChild(R.id.imgLine);
        View picNumberTag = findChild(R.id.picture_number);
        // Hidden once at construction; nothing here shows it again.
        picNumberTag.setVisibility(View.GONE);

        contentView = findChild(R.id.channel_news_normal_item);

        tagView = (TextView) findChild(R.id.tag_name);
        contentView.setOnClickListener(this);


    }

    private Drawable createTagBackground(int color){
        GradientDrawable drawable = new GradientDrawable();

        drawable.setCornerRadius(5.0f);
        drawable.setStroke(1, color);
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    @Override
    public void bind(news.model.FeedItem data, com.mob.newssdk.adapter.NewsAdapter adapter) {
        super.bind(data, adapter);
        // Looked up and hidden after super.bind, so the button ends up hidden on every bind
        // whatever the base bind set.
        View fbButton = findChild(R.id.btnToggle);
        fbButton.setVisibility(View.GONE);
    }

    @Override
    public void updateContent() {

        // Unlike the single-image card, this "null" check is case-sensitive, so a tag of "NULL" is
        // still shown.
        if (!TextUtils.isEmpty(cardData.tagName) && !"null".equals(cardData.tagName)){
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(cardData.tagName);
            int tagTxtColor = ResourceIds.getThemeColor(itemView.getContext(), ResourceIds.getCurrentTheme(), R.styleable.NewsSDKTheme_newssdk_sliding_tab_checked_txt_color, R.color.news_list_item_other_text);
            tagView.setTextColor(tagTxtColor);
            tagView.setBackground(createTagBackground(tagTxtColor));
        }else{
            tagView.setVisibility(View.GONE);
        }

        // With three or more URLs, only the first three load. With fewer, or with a null list, the
        // divider is hidden and this method leaves the three image views untouched.
        if(cardData.imageUrls!=null&&cardData.imageUrls.size()>=3){
            imageDivider.setVisibility(View.VISIBLE);
            loadImage(newsImage1, cardData.imageUrls.get(0), 3);
            loadImage(newsImage2, cardData.imageUrls.get(1), 3);
            loadImage(newsImage3, cardData.imageUrls.get(2), 3);
        }else{
            imageDivider.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemBound(news.model.FeedItem data) {
    }

}

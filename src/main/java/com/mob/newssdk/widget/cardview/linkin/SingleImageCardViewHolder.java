/*
 * Renders a news card with one optional image. updateContent fills the tag label, title padding,
 * image frame and video marker from the base class's cardData. The constructor wires clicks on the
 * row root to this holder, and onClick hands every click to the base class; bind and onItemBound
 * add nothing of their own.
 */
package com.mob.newssdk.widget.cardview.linkin;

import android.content.Context;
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
 * 频道下单图新闻
 */
public class SingleImageCardViewHolder extends news.card.NewsCardViewHolder {

    private TextView tagView;
    private ImageView newsImage;
    private ImageView videoTagView;
    private ImageView multiImgTagView;
    private View imageFrame;

    public SingleImageCardViewHolder(Context context, com.mob.newssdk.adapter.NewsAdapter adapter, View itemView) {
        super(itemView);
        selectable = false;
        this.adapter = adapter;


        imageFrame = findChild(R.id.news_image_frame);
        newsImage = (ImageView) findChild(R.id.news_image);
        videoTagView = (ImageView) findChild(R.id.video_tag);
        multiImgTagView = (ImageView) findChild(R.id.multi_img_tag);
        tagView = (TextView) findChild(R.id.tag_name);

        // Clicks anywhere on the item go to onClick below.
        findChild(R.id.channel_news_normal_item).setOnClickListener(this);

    }

    /**
     * Builds the tag's rounded outline: 5px corner radius, a 1px stroke in the tag's text colour
     * and a white fill, so the border matches the text.
     */
    private Drawable createTagBackground(int color){
        GradientDrawable drawable = new GradientDrawable();

        drawable.setCornerRadius(5.0f);
        drawable.setStroke(1, color);
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    /**
     * Replaces only the top padding and keeps the other three sides; does nothing when there is no
     * title view.
     */
    private void setTitlePadding(int top){
        if (titleView != null){
            titleView.setPadding(titleView.getPaddingLeft(), top, titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
    }

    @Override
    public void bind(news.model.FeedItem data, com.mob.newssdk.adapter.NewsAdapter adapter) {
        super.bind(data, adapter);
    }

    @Override
    public void updateContent() {
        // Falls back to the thumbnail when no full image URL is set; the value is written into
        // cardData, so the fallback stays on the card object.
        if (TextUtils.isEmpty(cardData.imageUrl) && !TextUtils.isEmpty(cardData.thumbnailUrl)
                ){
            cardData.imageUrl = cardData.thumbnailUrl;
        }

        // The tag is hidden when empty or when it holds the text "null" in any letter case, such
        // as "NULL".
        if (!TextUtils.isEmpty(cardData.tagName)&&!"null".equals(cardData.tagName.toLowerCase())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(cardData.tagName);
            // The colour comes from the current theme's checked-tab text attribute, with
            // news_list_item_other_text passed as the fallback resource.
            int tagTxtColor = ResourceIds.getThemeColor(itemView.getContext(), ResourceIds.getCurrentTheme(), R.styleable.NewsSDKTheme_newssdk_sliding_tab_checked_txt_color, R.color.news_list_item_other_text);
            tagView.setTextColor(tagTxtColor);
            tagView.setBackground(createTagBackground(tagTxtColor));
        }else{
            tagView.setVisibility(View.GONE);
        }
        // Text-only cards get the dimen top padding and no image frame; image cards get zero top
        // padding and a visible frame.
        if (isTextOnly()){
            int topPadding = context.getResources().getDimensionPixelOffset(R.dimen.news_title_top_padding);
            setTitlePadding(topPadding);
            imageFrame.setVisibility(View.GONE);
        }else{
            setTitlePadding(0);
            imageFrame.setVisibility(View.VISIBLE);
            loadImage(newsImage, cardData.imageUrl, 3);
        }
        // Skipped when no video tag view was found in the layout.
        if(videoTagView!=null){
            // 视频类新闻显示视频标记
            if (cardData.actionType == 20||
                    cardData.actionType == 22||
                    cardData.actionType == 2100||
                    cardData.actionType == 23){
                videoTagView.setVisibility(View.VISIBLE);
            }else{
                videoTagView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onItemBound(news.model.FeedItem data) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the default branch exists, so every click goes to the base class.
        switch (id) {

            default:
                super.onClick(v);
                break;
        }
    }

}

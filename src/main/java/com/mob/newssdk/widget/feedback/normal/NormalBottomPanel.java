/*
 * Lays out a news card's bottom row: the source name with its icon, a channel tag or hot flag, the
 * comment count, the publish time and the feedback button. bindData adds the pixel width of each
 * shown item to a running total and uses the room left in availableWidth to decide whether the
 * comment count and the time fit. It also counts the characters of the source and tag to decide
 * whether the time is shown at all. The views exist only after inflateViews(false); in compact
 * mode they stay null and bindData skips them. A click on the feedback button opens a
 * FeedbackPopupController whose result goes to the panel listener; any other view using this panel
 * as its click listener reports onPanelClick.
 */
package com.mob.newssdk.widget.feedback.normal;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.newssdk.R;
import com.mob.newssdk.utils.ColorUtils;
import com.mob.newssdk.utils.ScreenUtils;
import com.mob.newssdk.utils.SourceIconUtil;
import com.mob.newssdk.utils.TimeFormatter;

import news.model.CardData;
import news.model.DisplayType;

public class NormalBottomPanel extends LinearLayout implements CardBottomPanelWrapper.BottomPanel, View.OnClickListener {

    protected ImageView hotFlagView = null;
    protected TextView sourceView = null;
    protected TextView timeView = null;
    protected TextView commentCountView = null;
    protected TextView channelTagView = null;
    /**
     * Null until inflateViews inflates the full layout; setShowFbButton and bindData both check
     * for that.
     */
    View fbButton = null;
    private Context context;

    public NormalBottomPanel(Context context) {
        super(context);
        this.context = context;
    }

    private CardBottomPanelWrapper.PanelListener listener;

    private DisplayType displayType;
    private CardData cardData;
    private int availableWidth;
    /**
     * Set by setExtraCardViewData and overwritten by bindData when it is false, so a value
     * computed in one bind carries into the next one.
     */
    private boolean showExtra;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnToggle) {
            // A new controller is built for each click, from the card last passed to bindData. The
            // popup is anchored to the button and uses the button's root view.
            FeedbackPopupController controller = new FeedbackPopupController(getContext(), cardData);
            controller.setListener(new FeedbackPopupController.FeedbackResultListener() {
                @Override
                public void onResult(boolean success) {
                    if (listener != null) {
                        listener.onFeedback(success);
                    }
                }
            });
            controller.show(fbButton.getRootView(), fbButton);
        } else {
            if (listener != null) {
                listener.onPanelClick();
            }
        }
    }

    @Override
    public void setExtraCardViewData(Object... data) {
        if (data.length < 1) {
            return;
        }

        if (data[0] instanceof Integer) {
            availableWidth = (int) data[0];
        }

        if (data.length > 1 && data[1] instanceof Boolean) {
            showExtra = (boolean) data[1];
        }

    }

    @Override
    public void setShowFbButton(boolean show){
        if (fbButton != null){
            if (show){
                fbButton.setVisibility(View.VISIBLE);
            }else{
                fbButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void inflateViews(boolean compact) {
        // Compact mode inflates nothing, so every view field stays null and later calls skip those
        // views.
        if (!compact){
            View v = LayoutInflater.from(context).inflate(R.layout.news_card_button_panel_without_right_padding_ns, this);
            channelTagView = (TextView) v.findViewById(R.id.sourceChannelTag);
            sourceView = (TextView) v.findViewById(R.id.news_source);
            timeView = (TextView) v.findViewById(R.id.news_time);
            hotFlagView = (ImageView) v.findViewById(R.id.hotFlag);
            commentCountView = (TextView) v.findViewById(R.id.txtCommentCount);
            fbButton = v.findViewById(R.id.btnToggle);
            fbButton.setOnClickListener(this);
        }
    }

    @Override
    public void bindData(DisplayType displayType, CardData cardData, CardBottomPanelWrapper.PanelListener listener, int availableWidth) {
        this.displayType = displayType;
        this.cardData = cardData;
        this.listener = listener;

        if (fbButton != null) {
            // The button is hidden when the card asks to hide feedback or when the display type is
            // APPCARD_LIKE_NEWS.
            boolean hideFb = isFbButtonHidden(displayType, cardData, availableWidth);
            fbButton.setVisibility(hideFb ? GONE : VISIBLE);
        }

        // For the three picture-gallery types, the hot flag and channel tag are cleared on the
        // CardData object itself, so the tag logic below falls through to the plain case that
        // hides both views.
        if (this.displayType == DisplayType.PICTURE_GALLERY_3_EQUAL_SIZE_PICTURES ||
                this.displayType == DisplayType.PICTURE_GALLERY_OUTSIDE_CHANNEL_BIG_PICTURE ||
                this.displayType == DisplayType.PICTURE_GALLERY_OUTSIDE_CHANNEL_SMALL_PICTURE) {
            cardData.hotFlag = "";
            cardData.channelTag = null;
        }

        // totalLenth is the running pixel width of what is shown, checked against availableWidth
        // below; strLen counts the characters of the source and tag text for the showExtra rule.
        float totalLenth = 0;
        float density = ScreenUtils.getDensity();

        String str = "";
        int strLen = 0;


        if (sourceView != null) {
            // Clears any icon left from a previous bind before deciding whether this card gets
            // one.
            sourceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            sourceView.setCompoundDrawablePadding(0);
        }

        if (sourceView != null && cardData != null) {
            str = cardData.sourceName;
            if (!TextUtils.isEmpty(str)) {
                // The icon goes to the right of the source text, with 3px of padding between them.
                sourceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, SourceIconUtil.getIconResId(cardData.sourceType), 0);
                sourceView.setCompoundDrawablePadding(3);
            }
            sourceView.setText(str);
            sourceView.setTextColor(getResources().getColor(R.color.news_content_other_text));
            strLen += str.length();
            totalLenth += measureTextWidth(sourceView, str);
        }

        if (cardData != null && cardData.channelTag != null && !TextUtils.isEmpty(cardData.channelTag.name)) {
            if (channelTagView != null) {
                channelTagView.setVisibility(VISIBLE);
                if (TextUtils.equals(cardData.channelTag.name, "专题")) {
                    channelTagView.setTextColor(ColorUtils.parseColor(cardData.channelTag.topicColor, R.color.news_blue_in_news_list_card));
                } else {
                    channelTagView.setTextColor(ColorUtils.parseColor(cardData.channelTag.color, R.color.news_blue_in_news_list_card));
                }
                channelTagView.setText(cardData.channelTag.name);
            }
            if (hotFlagView != null) {
                hotFlagView.setVisibility(GONE);
            }
            strLen += cardData.channelTag.name.length();
            // Adds 9dp of spacing on top of the tag text width; at density 3, a tag 60px wide adds
            // 87px.
            totalLenth += measureTextWidth(channelTagView, cardData.channelTag.name) + 9 * density;
        } else if (cardData != null && !TextUtils.isEmpty(cardData.hotFlag)) {
            if (hotFlagView != null) {
                hotFlagView.setVisibility(View.VISIBLE);
            }
            if (channelTagView != null) {
                channelTagView.setVisibility(View.GONE);
            }
            // The hot flag counts as 3 characters and a fixed 29dp of width.
            strLen += 3;
            totalLenth += 29 * density;
        } else {
            if (hotFlagView != null) {
                hotFlagView.setVisibility(GONE);
            }
            if (channelTagView != null) {
                channelTagView.setVisibility(View.GONE);
            }
        }

        // A fixed reserve of 75px plus 10dp; at density 3 that is 105px.
        totalLenth += 75 + density * 10;


        boolean showOtherInfo = false;
        if (commentCountView != null) {
            if (cardData != null && cardData.commentCount > 0) {
                String commentString = cardData.commentCount + "评";
                float dotGap = density * 8;
                // The comment count shows only if more than 8dp is left after it. Example:
                // availableWidth 1080, total 400 and text 60px at density 3 give a gap of 620,
                // which is above 24, so the count shows and the total grows by 84.
                float gap = availableWidth - totalLenth - measureTextWidth(commentCountView, commentString);
                boolean isSpaceEnough = gap > dotGap;
                if (isSpaceEnough) {
                    commentCountView.setText(String.valueOf(cardData.commentCount) + "评");
                    commentCountView.setVisibility(View.VISIBLE);
                    totalLenth += measureTextWidth(commentCountView, commentString);
                    totalLenth += dotGap;
                } else {
                    commentCountView.setVisibility(View.GONE);
                }
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        }

        // Unless it is already true, showExtra becomes true when source and tag together have
        // fewer than 9 characters. For example, 4 + 3 = 7 gives true and 6 + 3 = 9 gives false.
        if (!showExtra) {
            if (strLen < 9) {
                showExtra = true;
            } else {
                showExtra = false;
            }
        }


        String timeStr = TimeFormatter.format(cardData.publishTime, getContext(), 0L);

        // The time fits when the width left is greater than the time text plus 11dp.
        boolean isSpaceEnough = availableWidth - totalLenth >
                measureTextWidth(timeView, timeStr) + 8 * density + 3 * density;

        // showOtherInfo is still false at this point, so it becomes true exactly when showExtra is
        // set and the time fits.
        if ((isSpaceEnough && showOtherInfo) || showExtra) {
            if (isSpaceEnough) {
                showOtherInfo = true;
            }
        }

        if (timeView != null) {
            // For this type, the time view's visibility depends only on whether the card has an
            // image URL, and its text is not set here.
            if (this.displayType == DisplayType.NEWS_1_LEFT_BIG_IMAGE) {
                if (TextUtils.isEmpty(this.cardData.imageUrl)) {
                    timeView.setVisibility(VISIBLE);
                } else {
                    timeView.setVisibility(GONE);
                }
            } else {
                timeView.setVisibility(VISIBLE);
                String timeStrLocal = "";
                // For other types the view stays visible but shows an empty string unless both
                // flags are true.
                if (showExtra && showOtherInfo) {
                    timeStrLocal = TimeFormatter.format(cardData.publishTime, getContext(), 0L);
                }
                timeView.setText(timeStrLocal);
            }
        }

    }

    /**
     * Sums per-character widths from the view's Paint. It returns 0 for a null view or empty text,
     * so missing views add nothing to the total.
     */
    private float measureTextWidth(TextView view, String text) {
        float totalLenth = 0;
        if (view != null && !TextUtils.isEmpty(text)) {
            Paint p = view.getPaint();
            float[] widths = new float[text.length()];
            p.getTextWidths(text, widths);
            for (int i = 0; i < text.length(); i++) {
                totalLenth += widths[i];
            }
        }

        return totalLenth;
    }

    public NormalBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NormalBottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private boolean isFbButtonHidden(DisplayType displayType, CardData cardData, int availableWidth) {
        return cardData.hideFeedback || displayType == DisplayType.APPCARD_LIKE_NEWS;
    }
}

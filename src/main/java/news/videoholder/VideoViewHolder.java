/*
 * Binds a video news card into a list row. The constructor looks up and wires the cover image,
 * titles, play button and duration label. bind fills the title and the shared bottom panel, then
 * the cover and the play-info line. Play count and duration come only from VideoCard, and other
 * card types leave the info label hidden. The two static formatters turn raw seconds and play
 * counts into the short strings shown on that label.
 */
package news.videoholder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.newssdk.R;
import com.mob.newssdk.TextSizeManager;
import com.mob.newssdk.adapter.NewsAdapter;
import com.mob.newssdk.utils.AppContext;
import com.mob.newssdk.utils.ScreenUtils;
import com.mob.newssdk.widget.feedback.normal.CardBottomPanelWrapper;
import com.mob.newssdk.widget.views.YdRatioImageView;

import news.card.NewsCard;
import news.holder.NewsViewHolder;
import news.image.ImageLoader;
import news.video.VideoCard;

public class VideoViewHolder extends NewsViewHolder {
    protected YdRatioImageView largeImage;
    protected TextView videoTitle;
    private TextView titleView;
    protected ImageView playButton;
    protected TextView durationView;
    protected View titleBackground;
    protected int position;
    protected View liveItemView = null;

    public VideoViewHolder(Context context, NewsAdapter adapter, View itemView) {
        super(itemView);

        // bindListeners runs first because it assigns largeImage and titleBackground, which the
        // layout listener and bind read.
        bindListeners();
        titleView = (TextView) this.findView(R.id.news_title);
        videoTitle = (TextView) this.findView(R.id.video_title);
        // The title overlay is hidden here, but the layout listener still sets its height.
        this.findView(R.id.title_background).setVisibility(View.GONE);
        liveItemView = findView(R.id.channel_video_live_item);
        liveItemView.setOnClickListener(this);
        // A screen width below 481 gets the smaller 16.5 title size.
        if (ScreenUtils.getScreenWidth(AppContext.get()) < 481) {
            titleView.setTextSize(16.5f);
        }
    }

    private void bindListeners() {
        videoTitle = (TextView) this.findView(R.id.video_title);
        videoTitle.setOnClickListener(this);
        largeImage = (YdRatioImageView) this.findView(R.id.large_image);
        largeImage.setOnClickListener(this);

        playButton = (ImageView) this.findView(R.id.video_play_button);
        durationView = (TextView) this.findView(R.id.video_duration);
        playButton.setOnClickListener(this);

        titleBackground = this.findView(R.id.title_background);
        // On the first global layout the overlay height becomes 35% of the cover image height, so
        // a 400-pixel cover gives 140. The listener then removes itself, so this runs once.
        titleBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = titleBackground.getLayoutParams();
                layoutParams.height = (int) (largeImage.getHeight() * 0.35);
                titleBackground.setLayoutParams(layoutParams);
                // removeOnGlobalLayoutListener exists from API 16; older devices use
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    titleBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    titleBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void bindVideoInfo() {
        if (!TextUtils.isEmpty(card.coverUrl)) {
            largeImage.setVisibility(View.VISIBLE);
            // Width matches the parent and height wraps the content. Without a cover URL the image
            // is hidden.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            largeImage.setLayoutParams(layoutParams);
            ImageLoader.load(largeImage, card.coverUrl);

        } else {
            largeImage.setVisibility(View.GONE);
        }
        videoTitle.setTextSize(TextSizeManager.getInstance().getTitleTextSize());
        if (!TextUtils.isEmpty(card.title)) {
            videoTitle.setText(card.title);
        }
        // Hidden by default so that non-video cards show no info label.
        durationView.setVisibility(View.GONE);
        if (card instanceof VideoCard) {
            boolean hasIcon = false;
            String playCountText = formatPlayCount(((VideoCard) card).playCount, 'W');
            String durationText = formatDuration(((VideoCard) card).duration);
            String info;
            // Both parts give "2.5W | 02:05" with the eye icon. Only a duration gives "02:05"
            // without the icon, and only a play count gives "2.5W" with it. With neither, info
            // stays null and the label is hidden.
            if (!TextUtils.isEmpty(playCountText) && !TextUtils.isEmpty(durationText)) {
                info = playCountText + " | " + durationText;
                hasIcon = true;
            } else if (TextUtils.isEmpty(playCountText)) {
                if (!TextUtils.isEmpty(durationText)) {
                    info = durationText;
                } else {
                    info = null;
                }
            } else {
                info = playCountText;
                hasIcon = true;
            }

            durationView.setText(info);
            durationView.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);

            // the eye icon is shown only when a play count is present
            durationView.setCompoundDrawablesWithIntrinsicBounds(
                    hasIcon ? R.drawable.news_theme_kuaishou_eye : 0, 0, 0, 0);
            durationView.setCompoundDrawablePadding(
                    hasIcon ? ScreenUtils.dpToPx(4.0F) : 0);
        }
    }


    @Override
    public void bind() {

        if (!TextUtils.isEmpty(card.title)) {
            titleView.setText(card.title);
        }
        applyTitleStyle(titleView, false);
        videoTitle.setVisibility(View.GONE);
        titleView.setTextSize(TextSizeManager.getInstance().getTitleTextSize());
        // The width bound for the bottom panel is the smaller of the screen width and the screen
        // height minus twice the list's left padding.
        int widthMax = (int) Math.min(ScreenUtils.getScreenWidth(AppContext.get()),
                ScreenUtils.getScreenHeight(AppContext.get())
                        - (AppContext.get().getResources().getDimension(R.dimen.news_list_padding_left) * 2));
        bottomPanel.bind(null, card, widthMax, true, position);
        bottomPanel.setPanelListener(new CardBottomPanelWrapper.OnPanelListener() {
            @Override
            public void onStateChanged(boolean isShow) {
                // The divider is shown while the panel is hidden, and hidden while the panel is
                // shown.
                VideoViewHolder.this.updateDivider(!isShow);
            }

            @Override
            public void onDismiss() {

            }
        }, false);
        bindVideoInfo();
    }

    @Override
    protected void onCardChanged(NewsCard moduleData) {
    }

    /**
     * Returns null for zero or negative input. Under an hour it gives minutes and seconds, so 125
     * becomes "02:05". Otherwise hours are split out: 3725 gives minute 62, then hour 1 and minute
     * 2, so "01:02:05".
     */
    public static String formatDuration(int durationSecond) {
        if (durationSecond <= 0) {
            return null;
        }
        int second = durationSecond % 60;
        int minute = durationSecond / 60;

        String durationText;

        if (minute < 60) {
            durationText = String.format("%02d:%02d",
                    minute, second);
        } else {
            int hour = minute / 60;
            minute = minute % 60;
            durationText = String.format("%02d:%02d:%02d",
                    hour, minute, second);
        }

        return durationText;
    }

    /**
     * Returns null for zero or negative counts. Counts above 10000 are divided by 10000 and shown
     * with one decimal plus the suffix, so 25000 with 'W' gives "2.5W". A count of exactly 10000
     * or less is printed as is, such as "10000".
     */
    public static String formatPlayCount(int playCount, char suffix) {
        if (playCount <= 0) {
            return null;
        }

        if (playCount > 10000) {
            float fNum = playCount / 10000.0F;
            String sNum = String.format("%.1f", fNum);
            return sNum + suffix;
        }

        return String.valueOf(playCount);
    }
}

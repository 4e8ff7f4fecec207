/*
 * Adds ad dislike-popup tracking to the network reporter it extends; onPopupShown records one
 * fixed event name each time it is called.
 */
package news.feedback;

import android.content.Context;

import com.mob.newssdk.utils.EventTracker;

/**
 * 广告负反馈的上报：在 news.report.FeedbackReporter 之上记录弹窗的展示。
 */
public class FeedbackReporter extends news.report.FeedbackReporter {

    public void onPopupShown(Context context) {
        EventTracker.track("news_ad_dislike_popup_shown");
    }
}

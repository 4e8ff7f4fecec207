/*
 * Shows the feedback popup for one news card and reports its outcome. The constructor copies the
 * card's feedback fields into a FeedbackInfo. show dims the Activity with a mask view, then opens
 * either a reason popup or a no-reason popup. The popup calls back through callback: a submission
 * result goes to the listener set with setListener, and a dismiss request closes the popup and
 * removes the mask. popupWindow and maskView hold the single open popup and its mask between these
 * calls.
 */
package com.mob.newssdk.widget.feedback.normal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.List;

import news.model.CardData;

public class FeedbackPopupController {

    private Context context;
    private FeedbackInfo info;
    private View maskView;
    private PopupWindow popupWindow = null;
    private FeedbackResultListener listener = null;

    private FeedbackPopup.FeedbackListener callback = new FeedbackPopup.FeedbackListener() {

        @Override
        public void onFeedbackSubmitted(boolean submitted) {
            if (listener != null) {
                // True only when checked reasons were reported; passed through unchanged as the
                // success argument of onResult.
                listener.onResult(submitted);
            }

        }

        // Routes the popup's dismiss request through dismissPopup, so the mask is removed together
        // with the window.
        @Override
        public void dismiss() {
            dismissPopup();
        }
    };

    public FeedbackPopupController(Context context, CardData cardData) {
        this.context = context;
        info = new FeedbackInfo(cardData);
    }

    /**
     * Works only when the context is an Activity; otherwise no mask is added. Any previous mask is
     * removed first, so repeated calls never stack two masks.
     */
    private void showMask() {
        if ((context instanceof Activity)) {
            Activity activity = (Activity) context;
            hideMask();
            maskView = new View(activity);
            // Black at alpha 0x5B (91 of 255), about 36% opaque, dimming the whole window behind
            // the popup.
            maskView.setBackgroundColor(0x5B000000);
            ViewGroup decoView = (ViewGroup) activity.getWindow().getDecorView();
            decoView.addView(maskView);
        }
    }

    private void hideMask() {
        if ((context instanceof Activity)) {
            Activity activity = (Activity) context;
            if (maskView != null) {
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.removeView(maskView);
                maskView = null;
            }
        }
    }

    /**
     * Returns without doing anything when the anchor is null or when a popup from this controller
     * is still showing.
     */
    public void show(View rootView, View anchor) {
        if (anchor == null) {
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        showMask();
        boolean hasReason = false;
        if (info.reasons != null && info.reasons.size() != 0) {
            hasReason = true;
        }
        // The no-reason popup is used only when there are no reasons and the source name is empty;
        // a card with a source name but no reasons still gets the reason popup.
        if (!(hasReason || !TextUtils.isEmpty(info.sourceName))) {
            popupWindow = FeedbackPopup.showNoReasonPopup(
                    context, anchor, callback);
        } else {
            popupWindow = FeedbackPopup.showReasonPopup(
                    context, rootView, anchor, info, callback);
        }
    }

    /**
     * Calling this again after the popup is gone only repeats hideMask, which then finds no mask
     * to remove.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        hideMask();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FeedbackPopupController setListener(FeedbackResultListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FeedbackResultListener {

        void onResult(boolean success);
    }

    public class FeedbackInfo {
        String newsId = null;
        String categoryId = null;
        String contentType = null;
        String channelName = null;
        String sourceName = null;
        List<String> reasons = null;
        HashMap<String, String> extras = null;

        /**
         * A null card leaves every field null, so show then picks the no-reason popup.
         */
        FeedbackInfo(CardData cardData) {
            if (cardData == null) {
                return;
            }

            newsId = cardData.newsId;
            categoryId = cardData.categoryId;
            contentType = cardData.contentType;
            channelName = cardData.channelName;
            sourceName = cardData.sourceName;
            reasons = cardData.reasons;
            extras = cardData.extras;
        }
    }

}

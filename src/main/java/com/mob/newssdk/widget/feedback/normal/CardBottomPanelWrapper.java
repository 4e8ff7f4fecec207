/*
 * Adapts a card's bottom panel view: bind pushes the available width and the card into the
 * BottomPanel, and the wrapper reports the panel's shown state and feedback results to one
 * OnPanelListener. The panel implementation must also be a View, because visibility is read and
 * set through a cast. The inner PanelListener handed to bindData turns a feedback into a toast
 * and, on success, into a dismiss.
 */
package com.mob.newssdk.widget.feedback.normal;

import android.view.View;

import com.mob.newssdk.R;
import com.mob.newssdk.utils.ToastUtil;

import news.model.CardData;
import news.model.DisplayType;

/**
 * 包装卡片的底栏：把卡片与可用宽度交给底栏，并把底栏的状态告诉卡片。
 */
public class CardBottomPanelWrapper {
    private final BottomPanel panel;
    private OnPanelListener onPanelListener;

    public CardBottomPanelWrapper(BottomPanel panel) {
        // Instance field initializers, panelListener included, run before this body, so bind never
        // passes a null listener to the panel.
        this.panel = panel;
        // Inflated once here in the non-compact form; bind only fills data into these views.
        panel.inflateViews(false);
    }

    /** showFbButton false hides the feedback button; true keeps the card's own rule. */
    public void bind(DisplayType displayType, CardData card, int availableWidth, boolean showFbButton, int position) {
        // Given before bindData, so the width is already set when the panel binds the card.
        panel.setExtraCardViewData(availableWidth);
        panel.bindData(displayType, card, panelListener, availableWidth);
        // Applied after bindData, so this override wins over whatever bindData chose from the
        // card.
        if (!showFbButton) {
            panel.setShowFbButton(false);
        }
        ((View) panel).setVisibility(View.VISIBLE);
        // Every bind reports the panel as shown.
        if (onPanelListener != null) {
            onPanelListener.onStateChanged(true);
        }
    }

    /** notifyNow reports the panel's current state to the listener at once. */
    public void setPanelListener(OnPanelListener listener, boolean notifyNow) {
        onPanelListener = listener;
        if (notifyNow) {
            // listener must be non-null when notifyNow is true, because it is called directly.
            listener.onStateChanged(((View) panel).getVisibility() == View.VISIBLE);
        }
    }

    /** A feedback is thanked with a toast; a successful one dismisses the card. */
    private final PanelListener panelListener = new PanelListener() {
        @Override
        public void onFeedback(boolean success) {
            // The thanks toast appears for both outcomes; onDismiss runs only on success and only
            // when a listener is set.
            ToastUtil.showToastRes(R.string.news_feedback_done, true);
            if (success && onPanelListener != null) {
                onPanelListener.onDismiss();
            }
        }

        @Override
        public void onPanelClick() {
        }
    };

    public interface BottomPanel {
        void setExtraCardViewData(Object... data);

        void setShowFbButton(boolean show);

        void inflateViews(boolean compact);

        void bindData(DisplayType displayType, CardData cardData, PanelListener listener, int availableWidth);
    }

    public interface PanelListener {
        void onFeedback(boolean success);

        void onPanelClick();
    }

    public interface OnPanelListener {
        void onStateChanged(boolean isShow);

        void onDismiss();
    }
}

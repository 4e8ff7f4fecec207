/*
 * Builds and shows two feedback popups for a news item: one with up to six toggleable reasons and
 * a confirm button, and one with only a confirm button. The checked state lives in static fields
 * shared across popups. Checked reasons survive reopening the popup for the same news id and reset
 * when the id changes. The reason popup opens below or above its anchor, depending on which half
 * of the screen the anchor is in, and shifts its arrow image toward the anchor. On confirm it
 * passes the selected reason texts as a JSON array to FeedbackReporter and tells the listener
 * whether anything was selected.
 */
package com.mob.newssdk.widget.feedback.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mob.newssdk.R;
import com.mob.newssdk.utils.AppContext;
import com.mob.newssdk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import news.report.FeedbackReporter;
import news.theme.ResourceIds;

import org.json.JSONArray;

public class FeedbackPopup {

    /**
     * Checked state of the six reason slots, indexed like the checks array. It is static so it
     * survives between popups, and showReasonPopup clears it only when it sees a different news
     * id.
     */
    static boolean[] reasonChecked = new boolean[6];
    /**
     * Confirm button of the most recently built popup. Each show method reassigns it, and
     * updateButtonColor acts on whichever button was set last.
     */
    static TextView confirmButton;
    /**
     * News id that the current checked state belongs to, compared ignoring case.
     */
    static String lastKey;
    /**
     * Texts shown in the reason slots, in slot order. Each showReasonPopup call clears and refills
     * it, and its confirm handler reads it to map checked slots back to their text.
     */
    static List<String> reasonTexts = new ArrayList<>();

    /**
     * dismiss runs on every dismissal, including the one the confirm button triggers.
     * onFeedbackSubmitted receives whether at least one reason was selected.
     */
    public interface FeedbackListener {
        void dismiss();

        void onFeedbackSubmitted(boolean submitted);
    }

    /**
     * Colors the confirm button with the theme's feedback text color when any slot is checked, and
     * grey otherwise. If the theme array cannot be obtained, the exception is swallowed and the
     * color stays as it was. confirmButton must be assigned before this runs.
     */
    private static void updateButtonColor(Context context) {
        boolean checked = false;
        for (int i = 0; i < 6; i++) {
            if (reasonChecked[i]) {
                checked = true;
                break;
            }
        }
        TypedArray ta = null;
        try {
            ta = AppContext.getContext().getResources().obtainTypedArray(ResourceIds.getCurrentTheme());
        } catch (Exception e) {
        }
        if (ta != null) {
            int mainColor = ta.getColor(R.styleable.NewsSDKTheme_newssdk_feedback_commontxt_color, Color.BLACK);
            ta.recycle();
            if (checked) {
                confirmButton.setTextColor(mainColor);
            } else {
                confirmButton.setTextColor(context.getResources().getColor(R.color.news_text_grey));
            }
        }
    }

    /**
     * Returns the shown popup.
     */
    public static PopupWindow showReasonPopup(final Context context, final View parent, View anchorView,
                                              final FeedbackPopupController.FeedbackInfo feedbackInfo, final FeedbackListener listener) {

        final String id = feedbackInfo.newsId;
        String forbidSrc = feedbackInfo.sourceName;
        List<String> reasons = feedbackInfo.reasons;
        // The first call, or a new news id, clears all six checks. Reopening for the same id
        // restores the earlier selection.
        if (TextUtils.isEmpty(lastKey) || !lastKey.equalsIgnoreCase(id)) {
            for (int i = 0; i < 6; i++) {
                reasonChecked[i] = false;
            }
            lastKey = id;
        }

        reasonTexts.clear();
        float density = ScreenUtils.getDensity();
        int[] locationOnScreen = new int[2];
        anchorView.getLocationOnScreen(locationOnScreen);
        // Anchor in the upper half of the screen: the popup opens below it with the top arrow.
        boolean onTopDirection = true;
        int screenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
        // Example: on a 1920 px tall screen, an anchor at y 1000 gives 2000 > 1920, so the popup
        // opens above the anchor with the bottom arrow.
        if (locationOnScreen[1] * 2 > screenHeight) {
            onTopDirection = false;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        final PopupWindow popupWindow;
        final CheckedTextView[] checks = new CheckedTextView[6];

        final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.news_popupwindow_bad_feedback_common, null, false);
        ImageView imageTop = (ImageView) linearLayout.findViewById(R.id.hint_image_top);
        ImageView imageBottom = (ImageView) linearLayout.findViewById(R.id.hint_image_bottom);

        confirmButton = (TextView) linearLayout.findViewById(R.id.btnOK);

        popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Being focusable and outside-touchable lets a tap outside or the back key dismiss the
        // popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        checks[0] = (CheckedTextView) linearLayout.findViewById(R.id.reason1);
        checks[1] = (CheckedTextView) linearLayout.findViewById(R.id.reason2);
        checks[2] = (CheckedTextView) linearLayout.findViewById(R.id.reason3);
        checks[3] = (CheckedTextView) linearLayout.findViewById(R.id.reason4);
        checks[4] = (CheckedTextView) linearLayout.findViewById(R.id.reason5);
        checks[5] = (CheckedTextView) linearLayout.findViewById(R.id.reason6);

        final LinearLayout lastLine = (LinearLayout) linearLayout.findViewById(R.id.last_line);
        final LinearLayout secondLine = (LinearLayout) linearLayout.findViewById(R.id.second_line);
        final LinearLayout firstLine = (LinearLayout) linearLayout.findViewById(R.id.first_line);

        if (reasons != null && reasons.size() > 0) {
            // Takes at most five given reasons (indices 0 to 4), which leaves the sixth slot for
            // the block-source entry appended next.
            for (int i = 0; i < reasons.size() && i <= 4; i++) {
                reasonTexts.add(reasons.get(i));
            }
        }

        if (!TextUtils.isEmpty(forbidSrc)) {
            // The block-source entry is the localized prefix string followed by the source name.
            reasonTexts.add(context.getString(R.string.news_forbid_src) + forbidSrc);
        }

        // Dismisses first, which also fires listener.dismiss, then collects the texts of checked
        // slots. Only slots that have text are scanned, so a stale check beyond the current list
        // is ignored. With no selection the report carries null; otherwise it carries a JSON array
        // string such as ["A","B"].
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                List<String> selectedReasons = new ArrayList<>();
                boolean checked = false;
                int count = Math.min(6, reasonTexts.size());
                for (int i = 0; i < count; i++) {
                    if (reasonChecked[i]) {
                        checked = true;
                        selectedReasons.add(reasonTexts.get(i));
                    }
                }
                String reasonsSelected = null;
                if (checked) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < selectedReasons.size(); i++) {
                        String reason = selectedReasons.get(i);
                        array.put(reason);
                    }
                    reasonsSelected = array.toString();
                }

                if (!checked) {
                    listener.onFeedbackSubmitted(false);
                } else {
                    listener.onFeedbackSubmitted(true);
                }
                FeedbackReporter.report(id, reasonsSelected);

            }
        });

        // Maps the clicked view's id to its slot and toggles both the view and reasonChecked so
        // they stay in step, then recolors the confirm button. Clicks from views with any other id
        // are ignored.
        View.OnClickListener reasonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedIndex = -1;
                int viewId = v.getId();
                if (viewId == R.id.reason1) {
                    selectedIndex = 0;
                } else if (viewId == R.id.reason2) {
                    selectedIndex = 1;
                } else if (viewId == R.id.reason3) {
                    selectedIndex = 2;
                } else if (viewId == R.id.reason4) {
                    selectedIndex = 3;
                } else if (viewId == R.id.reason5) {
                    selectedIndex = 4;
                } else if (viewId == R.id.reason6) {
                    selectedIndex = 5;
                }
                if (selectedIndex < 0) {
                    return;
                }
                boolean oldState = checks[selectedIndex].isChecked();
                checks[selectedIndex].setChecked(!oldState);
                reasonChecked[selectedIndex] = !oldState;
                updateButtonColor(context);
            }
        };

        // Keeps the list within the six slots so the fill loop below cannot index past checks.
        if (reasonTexts.size() > 6) {
            reasonTexts = reasonTexts.subList(0, 6);
        }

        // Only filled slots get text and a click listener. Empty slots keep their layout text and
        // do not respond to taps.
        int index = 0;
        for (String name : reasonTexts) {
            checks[index].setText(name);
            checks[index].setOnClickListener(reasonClickListener);
            index++;
        }

        // index is the number of filled slots. Lines past the filled ones become GONE. An odd
        // count makes the slot after the last filled one INVISIBLE, so it keeps its space. Six
        // filled slots match no case, and everything stays shown.
        switch (index) {
            case 0:
                firstLine.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
                lastLine.setVisibility(View.GONE);
                break;
            case 1:
                checks[1].setVisibility(View.INVISIBLE);
                secondLine.setVisibility(View.GONE);
                lastLine.setVisibility(View.GONE);
                break;
            case 2:
                secondLine.setVisibility(View.GONE);
                lastLine.setVisibility(View.GONE);
                break;
            case 3:
                lastLine.setVisibility(View.GONE);
                checks[3].setVisibility(View.INVISIBLE);
                break;
            case 4:
                lastLine.setVisibility(View.GONE);
                break;
            case 5:
                checks[5].setVisibility(View.INVISIBLE);
                break;
        }
        // Restores the saved checks on all six views, including hidden ones, then colors the
        // button to match.
        for (int i = 0; i < 6; i++) {
            checks[i].setChecked(reasonChecked[i]);
        }
        updateButtonColor(context);

        // Example with density 3, screen width 1080, anchor x 980 and anchor width 60: distance
        // 100 exceeds 60, so it drops by 42 to 58. slippingDistance is then 58 - 60 + 15 = 13 px
        // of right padding on the arrow.
        float distance = ScreenUtils.getScreenWidth(AppContext.getContext()) - locationOnScreen[0];

        if (distance > anchorView.getWidth()) {
            distance -= 14 * density;
        }

        float slippingDistance = distance - anchorView.getWidth() + 5 * density;
        if (onTopDirection) {
            imageBottom.setVisibility(View.GONE);
            imageTop.setPadding(0, 0, (int) slippingDistance, 0);
        } else {
            imageTop.setVisibility(View.GONE);
            imageBottom.setPadding(0, 0, (int) slippingDistance, 0);
        }

        // Vertical shift from the anchor's top. Below the anchor it is 22 dp. Above it starts at
        // -197 dp with all three lines shown and rises by 40, 40 and 44 dp for each hidden line.
        // With two reasons, the second and last lines are gone, giving -157 + 80 - 40 = -117 dp.
        float offsetHeight = 0;
        if (onTopDirection) {
            offsetHeight = 22 * density;
        } else {
            offsetHeight = -118 * density - 39 * density;

            if (lastLine.getVisibility() == View.GONE) {
                offsetHeight += 40 * density;
            }
            if (secondLine.getVisibility() == View.GONE) {
                offsetHeight += 40 * density;
            }
            if (firstLine.getVisibility() == View.GONE) {
                offsetHeight += 44 * density;
            }
            offsetHeight -= 40 * density;
        }

        // A slippingDistance over 100 px means the arrow sits further left, so the left-origin
        // zoom style is used; otherwise the right-origin one.
        popupWindow.setAnimationStyle(onTopDirection ?
                (slippingDistance > 100 ?
                        R.style.news_popup_zoom_in_out_up_left : R.style.news_popup_zoom_in_out_up_right)
                :
                (slippingDistance > 100 ?
                        R.style.news_popup_zoom_in_out_down_left : R.style.news_popup_zoom_in_out_down_right)

        );

        // The popup is full width and centered horizontally; y is the anchor's screen top plus
        // offsetHeight.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                locationOnScreen[1] + (int) offsetHeight);
        return popupWindow;
    }

    public static PopupWindow showNoReasonPopup(Context context, View parent, final FeedbackListener listener) {
        final PopupWindow popupWindow;
        float density = ScreenUtils.getDensity();
        int[] locationOnScreen = new int[2];
        parent.getLocationOnScreen(locationOnScreen);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Confirm always reports false without calling FeedbackReporter.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.news_list_feedback_noreason, null, false);

        confirmButton = (TextView) linearLayout.findViewById(R.id.btnOK);

        popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        // Adds the parent's left padding to 24 raw pixels, then subtracts 100 dp. For parent x 0,
        // padding 30 and density 3, left is 0 + 54 - 300 = -246.
        int rightPadding = parent.getPaddingLeft() + 24;
        int left = (int) (locationOnScreen[0] + rightPadding - 100 * density);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                left, locationOnScreen[1]);

        // The handler is attached after showing. It dismisses, which fires listener.dismiss,
        // before reporting.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onFeedbackSubmitted(false);

            }
        });

        return popupWindow;
    }


}

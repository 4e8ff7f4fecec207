/*
 * Builds and shows a popup where the user picks up to six reasons for disliking an ad, then passes
 * the picks to a callback. Selection state lives in static fields shared by every call: the
 * checked flags survive while the same ad id is shown again and reset when a different id arrives.
 * showPopup fills the reason texts and their numeric codes, wires click handlers that toggle flags
 * and recolor the submit button through updateSubmitColor, hides unused rows, places the window
 * above or below the anchor, then tells the registered feedback reporter.
 */
package news.feedback;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.mob.newssdk.R;
import com.mob.newssdk.utils.AppContext;
import com.mob.newssdk.utils.ScreenUtils;
import news.core.NewsSdkHub;
import news.theme.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class DislikePopup {

	/**
	 * Checked flag per reason slot, indexed like the popup's items array.
	 */
	static boolean[] selectedReasons = new boolean[6];
	/**
	 * Ad id that selectedReasons belongs to, compared case-insensitively.
	 */
	static String currentAdId;
	/**
	 * Reason texts in display order, rebuilt on each showPopup call; slot i shows element i.
	 */
	static List<String> reasonTexts = new ArrayList<String>();
	/**
	 * Built-in reason text to its code: 1 to 5 for the fixed strings, 6 for the block-source line.
	 */
	static HashMap<String, Integer> reasonCodes = new HashMap<String, Integer>();
	/**
	 * Submit button of the most recently built popup; updateSubmitColor writes to it, so it must
	 * be assigned first.
	 */
	static TextView submitButton;
	/**
	 * On submit, onReasonsChecked is called before onFeedbackSubmit.
	 */
	public interface FeedbackCallback {
		public void dismiss();
		public void onFeedbackSubmit(String reasons,String reasoncodes);
		public void onReasonsChecked(boolean checked);
	}

	/**
	 * Uses the theme's common feedback color, or red if the theme lacks it, when any flag is set;
	 * otherwise grey. Returns with the color untouched if the theme array cannot be obtained.
	 */
	private static void updateSubmitColor(Context context) {
		boolean checked = false;
		for (boolean b : selectedReasons) {
			if (b) {
				checked = true;
				break;
			}
		}

		TypedArray ta = null;
		try {
			ta = AppContext.getContext().getResources().obtainTypedArray(ResourceIds.getThemeArrayId());
		} catch (Exception e) {}

		if (ta == null) return;
		int color = ta.getColor(R.styleable.NewsSDKTheme_newssdk_feedback_commontxt_color,
				context.getResources().getColor(R.color.news_skin_primary_red));
		ta.recycle();
		if (checked) {
			submitButton.setTextColor(color);
		} else {
			submitButton.setTextColor(context.getResources().getColor(
					R.color.news_text_grey));
		}
	}
	public static PopupWindow showPopup(final Context context,
			final View parent, View anchor,
										String adId,
										String titleText,
										String reasonText,
										String hintText,
										String srcName,
										List<String> reasons,
			final FeedbackCallback callback) {
		// A null, empty or different id clears all six flags; reopening for the same ad keeps
		// earlier picks.
		if (TextUtils.isEmpty(currentAdId) || !currentAdId.equalsIgnoreCase(adId)) {
			for (int i = 0; i < 6; i++) {
				selectedReasons[i] = false;
			}
			currentAdId = adId;
		}
		
		reasonTexts.clear();
		reasonCodes.clear();
		float scale = ScreenUtils.getDensity();
		
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// The popup opens below the anchor when the anchor sits in the upper half of the screen
		boolean isDownWard = location[1] * 2 <= ScreenUtils.getScreenHeight(AppContext.getContext());
		LayoutInflater inflater = LayoutInflater.from(context);
		CheckedTextView[] items = new CheckedTextView[6];
		LinearLayout root = (LinearLayout) inflater.inflate(									
	            R.layout.news_ad_popupwindow_bad_feedback_common, null, false);
		
		ImageView hintTop = (ImageView) root.findViewById(R.id.hint_image_top);										  
		ImageView hintBottom = (ImageView) root.findViewById(R.id.hint_image_bottom);
		submitButton = (TextView) root.findViewById(R.id.btnOK);
		final PopupWindow window = new PopupWindow(root, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		// Focusable with outside touches enabled, so a tap outside closes the window and fires the
		// dismiss listener.
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (callback != null) {
					callback.dismiss();
				}
			}
		});
		items[0] = (CheckedTextView) root.findViewById(R.id.reason1);
		items[1] = (CheckedTextView) root.findViewById(R.id.reason2);
		items[2] = (CheckedTextView) root.findViewById(R.id.reason3);
		items[3] = (CheckedTextView) root.findViewById(R.id.reason4);
		items[4] = (CheckedTextView) root.findViewById(R.id.reason5);
		items[5] = (CheckedTextView) root.findViewById(R.id.reason6);
		LinearLayout third = (LinearLayout) root.findViewById(R.id.last_line);
		LinearLayout second = (LinearLayout) root.findViewById(R.id.second_line);
		LinearLayout first = (LinearLayout) root.findViewById(R.id.first_line);
		// The block-source line, when present, takes slot 0 and pushes the built-in reasons down
		// one slot.
		if (!TextUtils.isEmpty(srcName)) {
			String str = context.getString(R.string.news_ad_forbid_src) + srcName;
			reasonTexts.add(str);
			reasonCodes.put(str, 6);
		}
		reasonTexts.add(context.getString(R.string.news_ad_dislike_frequency));
		reasonTexts.add(context.getString(R.string.news_ad_dislike_poor_quality));
		reasonTexts.add(context.getString(R.string.news_ad_dislike_seen));
		reasonTexts.add(context.getString(R.string.news_ad_dislike_irrelevance));
		// Code 1 maps a text that is never put in reasonTexts; submit always adds 1 itself.
		reasonCodes.put(context.getString(R.string.news_ad_dislike), 1);
		reasonCodes.put(context.getString(R.string.news_ad_dislike_frequency), 2);
		reasonCodes.put(context.getString(R.string.news_ad_dislike_poor_quality), 3);
		reasonCodes.put(context.getString(R.string.news_ad_dislike_seen), 4);
		reasonCodes.put(context.getString(R.string.news_ad_dislike_irrelevance), 5);
		if (reasons != null && reasons.size() > 0) {
			for (int i = 0; i < reasons.size() && reasonTexts.size() <= 6; i++) {
				reasonTexts.add(reasons.get(i));
			}
		}
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				List<String> currentReasons = new ArrayList<String>();
				List<Integer> currentreasonsCode = new ArrayList<Integer>();
				// Code list always starts with 1; checking slots 0 and 2 with a source name gives
				// [1, 6, 3].
				currentreasonsCode.add(1);
		        for (int i = 0; i < 6; i++) {
				if (i < reasonTexts.size() && selectedReasons[i]) {
					currentReasons.add(reasonTexts.get(i));
					currentreasonsCode.add(reasonCodes.get(reasonTexts.get(i)));
				}
				}
				// Stays empty when nothing is checked; otherwise a JSON array of the checked
				// texts.
				String str = "";
				if (currentReasons.size() > 0) {
					JSONArray array = new JSONArray();
					for (String reason : currentReasons) {
						array.put(reason);
					}
					str = array.toString();
				}
				
				// Both branches submit the same way and differ only in the flag passed to
				// onReasonsChecked.
				if (currentReasons.size() == 0) {
					if (callback != null) {
						callback.onReasonsChecked(false);
						callback.onFeedbackSubmit(str,currentreasonsCode.toString());
					}
				} else {
					if (callback != null) {
						callback.onReasonsChecked(true);
						callback.onFeedbackSubmit(str,currentreasonsCode.toString());
					}
				}
			}
		});
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Maps the clicked view to its slot, then flips the check mark and the shared flag
				// together so they stay in step.
				int id = v.getId();
				int i = -1;
				if (id == R.id.reason1) {
					i = 0;
				} else if (id == R.id.reason2) {
					i = 1;
				} else if (id == R.id.reason3) {
					i = 2;
				} else if (id == R.id.reason4) {
					i = 3;
				} else if (id == R.id.reason5) {
					i = 4;
				} else if (id == R.id.reason6) {
					i = 5;
				}
				if (i != -1) {
					boolean isChecked = items[i].isChecked();
					items[i].setChecked(!isChecked);
					selectedReasons[i] = !isChecked;
					updateSubmitColor(context);
				}
			}
		};
		// Keeps at most six texts so the fill loop never goes past the six items.
		if (reasonTexts.size() > 6) {
			reasonTexts = reasonTexts.subList(0, 6);
		}

		// After the loop, i is the number of filled slots.
		int i = 0;
		for (String text : reasonTexts) {
			items[i].setText(text);
			items[i].setOnClickListener(listener);
			i++;
		}
		
		// Reasons sit two per row; empty rows are removed, and the unfilled partner in a
		// half-filled row is made invisible so it keeps its space.
		switch (i) {
		case 0:
			first.setVisibility(View.GONE);
			second.setVisibility(View.GONE);
			third.setVisibility(View.GONE);
			break;
		case 1:
			items[1].setVisibility(View.INVISIBLE);
			second.setVisibility(View.GONE);
			third.setVisibility(View.GONE);
			break;
		case 2:
			second.setVisibility(View.GONE);
			third.setVisibility(View.GONE);
			break;
		case 3:
			third.setVisibility(View.GONE);
			items[3].setVisibility(View.INVISIBLE);
			break;
		case 4:
			third.setVisibility(View.GONE);
			break;
		case 5:
			items[5].setVisibility(View.INVISIBLE);
			break;
		default:

			break;
		}
		
		// Restores check marks from the static flags, covering reopened popups for the same ad.
		for (int j = 0; j < 6; j++) {
			items[j].setChecked(selectedReasons[j]);
		}
		updateSubmitColor(context);
		// Room from the anchor's left edge to the screen's right edge less 35dp; e.g. width 1080,
		// x 600, scale 3 gives 375, and paddingRight 342.
		float availableSpace = (ScreenUtils.getScreenWidth(AppContext.getContext()) - location[0] - 15*scale) - 20 * scale;
		float paddingRight = availableSpace - 11 * scale;
		// Without the first row, the 11dp taken off above is added back.
		if(first.getVisibility() == View.GONE) {
			paddingRight += 11 * scale;
		}
		// The pointer image goes on the side facing the anchor: top when opening downward, bottom
		// otherwise.
		if(isDownWard) {
			hintBottom.setVisibility(View.GONE);
			hintTop.setPadding(0, 0, (int)(paddingRight), 0);
		}else {
			hintTop.setVisibility(View.GONE);
			hintBottom.setPadding(0, 0, (int)(paddingRight), 0);
		}
		
		// Upward starts at -157dp and moves down for each hidden row, then up 40dp; with scale 2
		// and only the third row hidden: -314 + 80 - 80 = -314 pixels.
		float yOffset = isDownWard?22*scale:(-118*scale - 39 * scale);
		if(!isDownWard) {
			if(third.getVisibility() == View.GONE) {
				yOffset += 40 * scale;
			}
			if(second.getVisibility() == View.GONE) {
				yOffset += 40 * scale;
			}
			if(first.getVisibility() == View.GONE) {
				yOffset += 44 * scale;
			}
			yOffset -= 40 * scale;
		}
		// Animation depends on direction and on whether paddingRight exceeds 100 pixels.
		window.setAnimationStyle(isDownWard?(paddingRight>100?R.style.news_ad_fb_popup_zoom_in_out_up_left:R.style.news_ad_fb_popup_zoom_in_out_up_right):(
				paddingRight>100?R.style.news_ad_fb_popup_zoom_in_out_down_left:R.style.news_ad_fb_popup_zoom_in_out_down_right));
		// Offset is measured from the parent's top, starting at the anchor's screen y.
		window.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, (int)yOffset + location[1]);
		// Reporter is told only after the window is shown, and only if one is registered.
		FeedbackReporter feedbackReporter = NewsSdkHub.getInstance().getFeedbackReporter();
		if(feedbackReporter != null) {
			feedbackReporter.onPopupShown(context);
		}
		return window;
	}
}

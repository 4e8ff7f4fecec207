/*
 * Checks how FeedbackPopupController and DislikePopup fill the six reason rows of their popups,
 * under Robolectric. Every helper reads the most recent popup window from the application's
 * shadow, so each assertion sees the popup opened by the call just before it. show builds a
 * CardData from an id, reasons and source name, and adds each listener value to results, which
 * reasonRules checks at its end in call order.
 */
package com.mob.newssdk.widget.feedback.normal

import android.app.Activity
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.mob.newssdk.NewsConfig
import com.mob.newssdk.NewsSdk
import com.mob.newssdk.R
import news.feedback.DislikePopup
import news.model.CardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackPopupRulesTest {
    /**
     * NewsSdk is initialized while the activity field is built, so it is ready before any popup is
     * shown, with a default NewsConfig.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { NewsSdk.getInstance().init(it, NewsConfig.Builder().build(), null) }
    /**
     * Setting the anchor as the content view attaches it to the activity's window, which the
     * popups are shown against.
     */
    private val anchor = TextView(activity).also { activity.setContentView(it) }
    private val results = mutableListOf<Boolean>()
    /**
     * On the plain popup these rows do not exist, so reasons() would hold nulls there; that popup
     * is only probed with findViewById.
     */
    private val reasonIds = listOf(R.id.reason1, R.id.reason2, R.id.reason3, R.id.reason4, R.id.reason5, R.id.reason6)

    private fun popup() = shadowOf(activity.application).latestPopupWindow.contentView
    private fun reasons() = reasonIds.map { popup().findViewById<CheckedTextView>(it) }
    /**
     * A popup with fewer than six reasons hides the unused rows, so only visible rows count, kept
     * in row order.
     */
    private fun shown() = reasons().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
    private fun checked() = reasons().filter { it.isChecked }.map { it.text.toString() }

    private fun show(id: String, reasons: List<String> = listOf("a", "b"), source: String? = "S") =
        FeedbackPopupController(activity, CardData().apply { newsId = id; this.reasons = reasons; sourceName = source })
            .setListener { results += it }.show(anchor, anchor)

    @Test
    fun reasonRules() {
        // at most five reasons plus the source
        show("n1", (1..7).map { "r$it" })
        assertEquals(listOf("r1", "r2", "r3", "r4", "r5", "来源：S"), shown())
        // checks are kept while the popup reopens for the same news id, cleared for another
        show("n2")
        reasons()[1].performClick()
        // OK with one row checked; this press gives the first value in results, true.
        popup().findViewById<View>(R.id.btnOK).performClick()
        show("n2")
        assertEquals(listOf("b"), checked())
        show("n3")
        assertEquals(emptyList<String>(), checked())
        // OK with nothing checked gives the second value, false.
        popup().findViewById<View>(R.id.btnOK).performClick()
        // a source alone gives the reason popup; neither reasons nor source the plain one
        show("n4", emptyList())
        // take(1) looks only at the first visible row, which with no reasons is the source row.
        assertEquals(listOf("来源：S"), shown().take(1))
        show("n5", emptyList(), null)
        // The plain popup has no reason rows at all, so the lookup gives null rather than a hidden
        // row.
        assertNull(popup().findViewById(R.id.reason1))
        // OK on the plain popup gives the third value, false.
        popup().findViewById<View>(R.id.btnOK).performClick()
        assertEquals(listOf(true, false, false), results)
    }

    @Test
    fun dislikeReasonCodes() {
        val submitted = mutableListOf<String>()
        // Every callback is recorded as a string in one list, so the order of the checked flag and
        // the submission is asserted together.
        val callback = object : DislikePopup.FeedbackCallback {
            override fun dismiss() {}
            override fun onFeedbackSubmit(reasons: String, codes: String) { submitted += "$reasons $codes" }
            override fun onReasonsChecked(checked: Boolean) { submitted += "$checked" }
        }
        // With an advertiser name and three extras, the rows are the advertiser row, four fixed
        // reasons and only x of the extras, six in all.
        DislikePopup.showPopup(activity, anchor, anchor, "ad", null, null, null, "Shop", listOf("x", "y", "z"), callback)
        assertEquals(listOf("屏蔽广告主：Shop", "看过太多次", "内容质量差", "已经看过了", "与我无关", "x"), shown())
        // Checks the advertiser row, 内容质量差 and x.
        listOf(0, 2, 5).forEach { reasons()[it].performClick() }
        popup().findViewById<View>(R.id.btnOK).performClick()
        // A second popup with no advertiser and no extras, confirmed without checking anything.
        DislikePopup.showPopup(activity, anchor, anchor, "ad2", null, null, null, null, null, callback)
        popup().findViewById<View>(R.id.btnOK).performClick()
        // Each OK press records onReasonsChecked before onFeedbackSubmit; a submission is the
        // reasons text, a space, then the codes' string form, so the empty second submission reads
        // " [1]".
        assertEquals(listOf("true", "[\"屏蔽广告主：Shop\",\"内容质量差\",\"x\"] [1, 6, 3, null]", "false", " [1]"), submitted)
    }
}

/*
 * Handles an ad click by first trying the bid's deeplink. Only if that fails does it open the
 * bid's click-through URL in TanxBrowserActivity and cache the bid under that URL in BidInfoCache.
 * Whichever URL was used is then reported through TanxBaseUt.utClick and the test log.
 */
package com.alimm.tanx.core.ad.click;

import android.content.Context;
import android.content.Intent;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.browser.TanxBrowserActivity;
import com.alimm.tanx.core.ut.impl.TanxBaseUt;
import com.alimm.tanx.core.utils.TanxTestLog;

public class ClickHandler {
    public boolean handleClick(Context context, final AdClickInfo clickInfo) {
        BidInfo bidInfo = clickInfo.getBidInfo();
        boolean handleClickSuccess = false;
        String realClickUrl = bidInfo.getDeeplinkUrl();
        // 触发 deepLinkUrl 以拉起app应用
        boolean deeplinkSuccess = DeeplinkHandler.getInstance()
                .openDeeplink(
                        context,
                        bidInfo.getDeeplinkUrl(), bidInfo);
        // If the deeplink fails, realClickUrl switches to the click-through URL, and that is the
        // URL reported below. Both branches set true, so the method returns true whenever it
        // completes.
        if (!deeplinkSuccess) {
            // deepLinkUrl 拉起失败, 尝试用 clickThroughUrl 打开dsp落地页
            realClickUrl = bidInfo.getClickThroughUrl();
            openInBrowser(context, bidInfo.getClickThroughUrl(), clickInfo);
            // Keyed by the same URL given to the browser, so removeBidInfo can find this bid from
            // that URL later.
            BidInfoCache.getInstance().putBidInfo(
                    bidInfo.getClickThroughUrl(), bidInfo);
            handleClickSuccess = true;
        } else {
            handleClickSuccess = true;
        }

        // 上报点击 UT
        TanxBaseUt.utClick(clickInfo, realClickUrl);
        TanxTestLog.sendLog("点击url", realClickUrl);

        return handleClickSuccess;
    }

    private void openInBrowser(Context context, final String realClickUrl, final AdClickInfo clickInfo) {
        Intent intent = new Intent();
        intent.setClass(context, TanxBrowserActivity.class);
        intent.putExtra("url", realClickUrl);
        // NEW_TASK is required because context may not be an Activity, and starting an activity
        // from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

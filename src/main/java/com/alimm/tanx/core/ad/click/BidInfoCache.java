/*
 * Process-wide store that maps click URLs to the bids behind them, paired with one ClickHandler. A
 * click goes through clearAndHandleClick, which empties the map and then lets the handler store
 * the bid of a failed deeplink under its landing-page URL. removeBidInfo later takes that bid back
 * out by URL.
 */
package com.alimm.tanx.core.ad.click;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.ad.bean.BidInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BidInfoCache {
    private Map<String, BidInfo> bidInfoMap;
    private ClickHandler clickHandler;

    private BidInfoCache(){
        bidInfoMap = new ConcurrentHashMap<>(16);
        clickHandler = new ClickHandler();
    }

    public static BidInfoCache getInstance() {
        return SingletonHolder.instance;
    }

    public void clearAndHandleClick(Context context, AdClickInfo adClickInfo) {
        // Clearing comes before handling, so entries from earlier clicks are dropped before this
        // click may add its own.
        bidInfoMap.clear();
        clickHandler.handleClick(context, adClickInfo);
    }

    public void putBidInfo(String clickUrl, BidInfo bidInfo) {
        // Null or empty URLs and null bids are ignored, so removeBidInfo with such a URL gives
        // null.
        if (!TextUtils.isEmpty(clickUrl) && bidInfo != null) {
            bidInfoMap.put(clickUrl, bidInfo);
        }
    }

    public BidInfo removeBidInfo(String clickUrl) {
        BidInfo bidInfo = null;
        if (!TextUtils.isEmpty(clickUrl)) {
            bidInfo = bidInfoMap.remove(clickUrl);
        }
        return bidInfo;
    }

    /**
     * The holder defers building the instance until getInstance first runs, and JVM class
     * initialization builds it once.
     */
    private static class SingletonHolder{
        private final static BidInfoCache instance = new BidInfoCache();
    }
}

/*
 * Marks a raw ad as a feed ad; it adds no methods of its own.
 */
package com.alimm.tanx.core.ad;

public interface ITanxFeedAd extends ITanxAd {
}

package com.alimm.tanx.ui.ad.express;

import com.alimm.tanx.core.ad.ITanxAd;

/**
 * An ad ready to show, built on a raw ad.
 */
public interface ITanxExpressAd {
    ITanxAd getTanxAd();
}

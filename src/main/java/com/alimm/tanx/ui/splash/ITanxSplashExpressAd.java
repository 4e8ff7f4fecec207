/*
 * Splash ad ready to show; it adds nothing to ITanxExpressAd.
 */
package com.alimm.tanx.ui.splash;

import com.alimm.tanx.ui.ad.express.ITanxExpressAd;

public interface ITanxSplashExpressAd extends ITanxExpressAd {
}

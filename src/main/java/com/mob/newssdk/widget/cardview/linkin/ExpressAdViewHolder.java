/*
 * Binds a list row to an express ad by rendering the ad into the row's AdContainer, after giving
 * the container the miss probability read from the SDK's config params.
 */
package com.mob.newssdk.widget.cardview.linkin;

import android.view.View;

import com.mob.adsdk.AdSdk;
import com.mob.newssdk.NewsSdk;
import com.mob.newssdk.R;

public class ExpressAdViewHolder extends news.holder.BaseHolder {

    public ExpressAdViewHolder(View itemView) {
        super(itemView);
    }

    public void bindAd(news.ad.ExpressAdItem item) {
        AdSdk.NativeExpressAd ad = item.getExpressAd();
        AdContainer container = (AdContainer) getView(R.id.container);
        // Set before render, so the container already holds the configured value when the ad is
        // rendered into it.
        container.setMissProbability(NewsSdk.getInstance().getConfig().getParams().getMissProbability());
        ad.render(container);
    }
}

/*
 * Binds a list row to a native ad by having the ad render itself into the row's FrameLayout with
 * id container.
 */
package com.mob.newssdk.widget.cardview.linkin;

import android.view.View;
import android.widget.FrameLayout;

import com.mob.newssdk.R;

public class NativeAdViewHolder extends news.holder.BaseHolder {

    public NativeAdViewHolder(View itemView) {
        super(itemView);
    }

    public void bindAd(news.ad.NativeAdItem nativeAd) {
        nativeAd.getNativeAd().render((FrameLayout) getView(R.id.container));
    }

}

/*
 * Sends interaction tracking reports. Given an ad's track items and an interaction type, it fires
 * one HTTP GET per URL of every type-5 item, with the type written into the URL. One lazily
 * created instance is shared through getInstance. It holds no other state, so calls do not depend
 * on each other.
 */
package com.alimm.tanx.core.ad.event.track.interaction;

import android.text.TextUtils;

import com.alimm.tanx.core.ad.bean.TrackItem;
import com.alimm.tanx.core.net.NetWorkManager;
import com.alimm.tanx.core.net.bean.RequestBean;
import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.utils.LogUtils;

import java.util.List;

public class InteractionUploader {

    private static InteractionUploader instance;

    /**
     * The outer check skips the lock once the instance exists. The inner check, under the lock,
     * keeps two threads that both saw null from each creating one.
     */
    public static InteractionUploader getInstance() {
        if (instance == null) {
            synchronized (InteractionUploader.class) {
                if (instance == null) {
                    instance = new InteractionUploader();
                }
            }
        }
        return instance;
    }

    /**
     * For each type-5 item, sends one GET per non-empty URL. A null list, or an item without URLs,
     * sends nothing. Results are only logged; failed reports are not retried.
     */
    public void uploadInteraction(List<TrackItem> interactConfig, int interactType) {
        if (interactConfig != null) {
            for (TrackItem item : interactConfig) {
                // type 5: interaction tracking
                if (item != null && item.getType() == 5 && item.getUrl() != null) {
                    //上报
                    List<String> urlList = item.getUrl();
                    for (String url : urlList) {
                        if (!TextUtils.isEmpty(url)) {
                            // Example: interactType 2 turns "...&it=__INTERACT_TYPE__" into
                            // "...&it=2", and a URL without the placeholder is sent unchanged.
                            // Only the local url changes; the item's list is left as it was.
                            url = url.replace("__INTERACT_TYPE__", interactType + "");
                            RequestBean requestBean = new RequestBean().setUrl(url)
                                    .build();
                            requestBean.setOverrideError(true);
                            // Each request gets its own callback that only logs. A failure
                            // reported through error therefore has no effect on the other URLs in
                            // the loop.
                            NetWorkManager.getInstance().sendHttpGet(requestBean, Object.class, false, false, new NetWorkCallBack() {

                                @Override
                                public void error(String errorCode, String errorMsg) {
                                    LogUtils.d("InteractionUpload", errorMsg);
                                }

                                @Override
                                public void succ(Object bizObject) {
                                    LogUtils.d("InteractionUpload", "");
                                }
                            });
                        }
                    }

                }
            }
        }
    }
}

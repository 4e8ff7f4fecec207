/*
 * Opens an ad's deeplink through a shared singleton and reports whether an installed app took it.
 */
package com.alimm.tanx.core.ad.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alimm.tanx.core.ad.bean.BidInfo;

public class DeeplinkHandler {
    private static final DeeplinkHandler instance = new DeeplinkHandler();

    public static DeeplinkHandler getInstance() {
        return instance;
    }

    /**
     * Opens the deeplink when an installed app handles it; false otherwise.
     */
    public boolean openDeeplink(Context context, String deeplinkUrl, BidInfo bidInfo) {
        if (TextUtils.isEmpty(deeplinkUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl));
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first avoids ActivityNotFoundException when no installed app handles the link.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}

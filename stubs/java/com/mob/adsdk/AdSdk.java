/*
 * Stand-in for com.mob.adsdk.AdSdk, the ad SDK, which this build cannot get. It is a plain
 * stand-in, not an ad network: it fetches nothing and shows no creatives. It answers each request
 * on the main looper the way an ad service does (load, then show, then the ad's own events), and
 * what it shows is a grey TextView whose text is "<kind> ad <posId>" and whose tag is the position
 * id. A request is served when init has been called and the position id is non-null and non-empty;
 * otherwise the listener's onError gets the id (a null id as "", but as given for native express
 * ads), ERROR_NOT_INITIALIZED or ERROR_UNKNOWN_POSITION, and a message. Events that need a user
 * (clicks, closing a banner) never fire.
 */
package com.mob.adsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdSdk {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_UNKNOWN_POSITION = 2;
    public static final int PLACEHOLDER_COLOR = Color.LTGRAY;
    /** The cover image of every draw video ad: a 1x1 grey PNG as a data URL. */
    public static final String COVER_IMAGE_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4cOAAAASEAkHhja8nAAAAAElFTkSuQmCC";

    private static final AdSdk INSTANCE = new AdSdk();

    private volatile boolean initialized;
    private volatile String oaid;
    private volatile String userId;

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    /** Marks the SDK ready. The third argument's type is not known; the app passes null. */
    public void init(Context context, AdConfig config, Object extra) {
        initialized = true;
    }

    public boolean isInitialized() { return initialized; }

    public void setOAID(Context context, String oaid) { this.oaid = oaid; }

    public String getOAID() { return oaid; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getUserId() { return userId; }

    /** The ad is ready at once, so timeoutMs is never reached. */
    public void loadSplashAd(Activity activity, String posId, ViewGroup container, int timeoutMs,
                             SplashAdListener listener) {
        serve(posId, listener::onError, () -> {
            listener.onAdLoad(posId);
            attach(placeholder(activity, "splash", posId), container,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onAdShow(posId);
            listener.onAdDismiss(posId);
        });
    }

    /** The meaning of the boolean is not known; it is ignored. Nothing is put on screen. */
    public void loadRewardVideoAd(Activity activity, String posId, boolean flag,
                                  RewardVideoAdListener listener) {
        serve(posId, listener::onError, () -> {
            listener.onAdLoad(posId);
            listener.onVideoCached(posId);
            listener.onAdShow(posId);
            listener.onReward(posId);
            listener.onVideoComplete(posId);
            listener.onAdClose(posId);
        });
    }

    /** The banner is sized width x height pixels. */
    public void loadBannerAd(Activity activity, String posId, ViewGroup container, int width,
                             float height, BannerAdListener listener) {
        serve(posId, listener::onError, () -> {
            listener.onAdLoad(posId, new BannerAd(posId));
            attach(placeholder(activity, "banner", posId), container, width, Math.round(height));
            listener.onAdShow(posId);
        });
    }

    /** Width in pixels. */
    public void loadNativeExpressAd(Activity activity, String posId, int width, int count,
                                    NativeExpressAdListener listener) {
        // The news feed reads an error without an id as the whole request failing, so here the id
        // goes out as given.
        serve(posId, (id, code, message) -> listener.onError(posId, code, message), () -> {
            List<NativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeExpressAd(posId, width, listener));
            }
            listener.onAdLoad(ads);
        });
    }

    /** Width in dp, turned into pixels with the activity's display density. */
    public void loadNativeExpressAd(Activity activity, String posId, float widthDp, int count,
                                    NativeExpressAdListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        loadNativeExpressAd(activity, posId, Math.round(widthDp * density), count, listener);
    }

    public void loadDrawVideoAd(Activity activity, String posId, int count, DrawVideoAdListener listener) {
        serve(posId, listener::onError, () -> {
            List<DrawVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new DrawVideoAd(posId, listener));
            }
            listener.onAdLoad(ads);
        });
    }

    /**
     * Returns the float view at once; onShow (or onError) follows on the main looper. For a request
     * that is refused the view is GONE. The meaning of the int is not known; it is ignored.
     */
    public View getFloatView(Activity activity, String posId, int value, FloatViewListener listener) {
        View view = placeholder(activity, "float", posId);
        view.setVisibility(errorCode(posId) == 0 ? View.VISIBLE : View.GONE);
        serve(posId, listener::onError, listener::onShow);
        return view;
    }

    public void loadDrawVideoEntry(Context context, String posId, DrawVideoEntryListener listener) {
        serve(posId, listener::onError, () -> listener.onLoad(posId, new DrawVideoEntry(posId, listener)));
    }

    private int errorCode(String posId) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        return posId == null || posId.isEmpty() ? ERROR_UNKNOWN_POSITION : 0;
    }

    /** Decides now whether posId can be served, then answers on the main looper. */
    private void serve(String posId, ErrorSink errors, Runnable success) {
        int code = errorCode(posId);
        String id = posId == null ? "" : posId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == ERROR_NOT_INITIALIZED) {
                errors.onError(id, code, "AdSdk.init has not been called");
            } else if (code == ERROR_UNKNOWN_POSITION) {
                errors.onError(id, code, "unknown ad position id: " + posId);
            } else {
                success.run();
            }
        });
    }

    private static TextView placeholder(Context context, String kind, String posId) {
        TextView view = new TextView(context);
        view.setText(kind + " ad " + posId);
        view.setTag(posId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(PLACEHOLDER_COLOR);
        return view;
    }

    /** Moves view into container, leaving the container's other children alone. */
    private static void attach(View view, ViewGroup container, int width, int height) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(width, height));
    }

    private interface ErrorSink {
        void onError(String id, int code, String message);
    }

    public interface SplashAdListener {
        void onAdLoad(String id);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdDismiss(String id);

        void onError(String id, int code, String message);
    }

    public interface RewardVideoAdListener {
        void onAdLoad(String id);

        void onVideoCached(String id);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onReward(String id);

        void onVideoComplete(String id);

        void onError(String id, int code, String message);
    }

    public interface BannerAdListener {
        void onAdLoad(String id, BannerAd ad);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onError(String id, int code, String message);
    }

    public interface NativeExpressAdListener {
        void onAdLoad(List<NativeExpressAd> ads);

        void onError(String id, int code, String message);

        void onAdShow(String id);

        void onAdClose(String id);

        void onAdClick(String id);
    }

    public interface DrawVideoAdListener {
        void onAdLoad(List<DrawVideoAd> ads);

        void onError(String id, int code, String message);

        void onAdShow(String id);

        void onAdClick(String id);

        void onVideoStart(String id);

        void onVideoPause(String id);

        void onVideoResume(String id);

        void onVideoComplete(String id);
    }

    public interface FloatViewListener {
        void onShow();

        void onError(String id, int code, String message);

        void onClick();

        void onClose();
    }

    public interface DrawVideoEntryListener {
        void onLoad(String id, DrawVideoEntry ad);

        void onError(String id, int code, String message);

        void onClick(String id, int actionType);
    }

    /** The refresh interval (seconds) is only stored; the banner is never reloaded. */
    public static class BannerAd {
        private final String posId;
        private int refreshInterval;

        BannerAd(String posId) { this.posId = posId; }

        public String getPosId() { return posId; }

        public int getRefreshInterval() { return refreshInterval; }

        public void setRefreshInterval(int refreshInterval) { this.refreshInterval = refreshInterval; }
    }

    public static class NativeExpressAd {
        private final String posId;
        private final int width;
        private final NativeExpressAdListener listener;
        private View view;

        NativeExpressAd(String posId, int width, NativeExpressAdListener listener) {
            this.posId = posId;
            this.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
            this.listener = listener;
        }

        public String getPosId() { return posId; }

        /** Adds the ad's view to container (moving it from an earlier one) and reports onAdShow. */
        public void render(ViewGroup container) {
            if (view == null) {
                view = placeholder(container.getContext(), "express", posId);
            }
            attach(view, container, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            listener.onAdShow(posId);
        }
    }

    /**
     * render(container) shows the video in container: the first time with onAdShow and
     * onVideoStart, after a pause with onVideoResume. render(null) pauses it (onVideoPause) and
     * leaves the view where it is. After destroy() the view is removed and render does nothing.
     * The video never ends, so onVideoComplete does not fire.
     */
    public static class DrawVideoAd {
        private final String posId;
        private final DrawVideoAdListener listener;
        private View view;
        private boolean shown;
        private boolean playing;
        private boolean destroyed;

        DrawVideoAd(String posId, DrawVideoAdListener listener) {
            this.posId = posId;
            this.listener = listener;
        }

        public String getPosId() { return posId; }

        public String getImgUrl() { return COVER_IMAGE_URL; }

        public void render(ViewGroup container) {
            if (destroyed) {
                return;
            }
            if (container == null) {
                if (playing) {
                    playing = false;
                    listener.onVideoPause(posId);
                }
                return;
            }
            if (view == null) {
                view = placeholder(container.getContext(), "draw video", posId);
            }
            attach(view, container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (!shown) {
                shown = true;
                listener.onAdShow(posId);
                listener.onVideoStart(posId);
            } else if (!playing) {
                listener.onVideoResume(posId);
            }
            playing = true;
        }

        public void destroy() {
            destroyed = true;
            playing = false;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }

    /** render(container) shows the entry; a click on it reports onClick(posId, 0). */
    public static class DrawVideoEntry {
        private final String posId;
        private final DrawVideoEntryListener listener;

        DrawVideoEntry(String posId, DrawVideoEntryListener listener) {
            this.posId = posId;
            this.listener = listener;
        }

        public String getPosId() { return posId; }

        public void render(ViewGroup container) {
            View view = placeholder(container.getContext(), "draw video entry", posId);
            view.setOnClickListener(v -> listener.onClick(posId, 0));
            attach(view, container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

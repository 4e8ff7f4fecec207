/*
 * Sends page events from its own WebViewClient and WebChromeClient to one optional
 * WebViewListener, and moves the page's fullscreen video into and out of a host container. The
 * host supplies the container and the rest-of-page view through the two setters; with no container
 * set, fullscreen requests are ignored.
 */
package com.mob.newssdk.core.newweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import news.web.WebViewListener;

/**
 * 新闻页的 WebView：网页视频全屏时，视频放入页面的视频容器，并隐藏页面的其余部分。
 */
public class LiteWebView extends WebView {
    private View nonVideoView;
    private ViewGroup videoView;
    private WebViewListener listener;

    public LiteWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no listener this returns false, so the WebView loads the link itself.
                return listener != null && listener.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onPageTitleChanged(view, title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // With no video container, the fullscreen view is dropped and the page stays as it
                // is.
                if (videoView != null) {
                    videoView.addView(view);
                    videoView.setVisibility(VISIBLE);
                    if (nonVideoView != null) {
                        nonVideoView.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onHideCustomView() {
                if (videoView != null) {
                    // Clearing all children removes the fullscreen view added in onShowCustomView,
                    // and the two visibilities are then restored in reverse.
                    videoView.removeAllViews();
                    videoView.setVisibility(GONE);
                    if (nonVideoView != null) {
                        nonVideoView.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /** Told of the page title and of each link the page opens. */
    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * The clients read both fields only when an event fires, so either view can be set at any time
     * after construction.
     */
    public void setActivityNonVideoView(View view) {
        nonVideoView = view;
    }

    public void setActivityVideoView(ViewGroup view) {
        videoView = view;
    }
}

package com.mob.newssdk.core.newweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 新闻页的 WebView：网页视频全屏时，视频放入页面的视频容器，并隐藏页面的其余部分。
 */
public class LiteWebView extends WebView {
    private View nonVideoView;
    private ViewGroup videoView;

    public LiteWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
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
                    videoView.removeAllViews();
                    videoView.setVisibility(GONE);
                    if (nonVideoView != null) {
                        nonVideoView.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    public void setActivityNonVideoView(View view) {
        nonVideoView = view;
    }

    public void setActivityVideoView(ViewGroup view) {
        videoView = view;
    }
}

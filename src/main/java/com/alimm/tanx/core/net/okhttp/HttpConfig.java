package com.alimm.tanx.core.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * The SDK's one OkHttp client, its main-thread Handler, the keys being downloaded, and the ad
 * server's address (system property kuaibu.tanx.base).
 */
public class HttpConfig {
    private static final HttpConfig instance = new HttpConfig();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> downloadingKeys = ConcurrentHashMap.newKeySet();

    public static HttpConfig getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Handler getHandler() {
        return handler;
    }

    public Set<String> getDownloadingKeys() {
        return downloadingKeys;
    }

    public String getBaseUrl() {
        return System.getProperty("kuaibu.tanx.base", "https://tanx.example/");
    }
}

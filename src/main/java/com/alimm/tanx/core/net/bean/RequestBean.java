/*
 * Mutable request description read by NetWorkManager: URL, JSON body and whether errors skip
 * logging; the setters chain.
 */
package com.alimm.tanx.core.net.bean;

public class RequestBean {
    private String url;
    private String json;
    private boolean overrideError;

    public RequestBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBean setJson(String json) {
        this.json = json;
        return this;
    }

    /**
     * Returns this same object without checks, so any unset field stays null.
     */
    public RequestBean build() {
        return this;
    }

    /**
     * true: the caller handles errors itself, so NetWorkManager does not log them.
     */
    public void setOverrideError(boolean overrideError) {
        // Returns void, so this setter cannot sit in a chain.
        this.overrideError = overrideError;
    }

    public String getUrl() {
        return url;
    }

    public String getJson() {
        return json;
    }

    public boolean isOverrideError() {
        return overrideError;
    }
}

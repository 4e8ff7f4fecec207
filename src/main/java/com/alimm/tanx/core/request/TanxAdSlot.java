package com.alimm.tanx.core.request;

/**
 * What an ad request asks for; sent to the ad server as it is.
 */
public class TanxAdSlot {
    private String pid;
    private String renderType;
    private boolean expressRender;

    public TanxAdSlot setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getPid() {
        return pid;
    }

    public TanxAdSlot setRenderType2Template() {
        renderType = "template";
        return this;
    }

    public TanxAdSlot setExpressRender(boolean expressRender) {
        this.expressRender = expressRender;
        return this;
    }
}

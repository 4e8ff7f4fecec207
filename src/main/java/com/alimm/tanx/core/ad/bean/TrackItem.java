package com.alimm.tanx.core.ad.bean;

import java.util.List;

/**
 * A tracking entry: its type (5 = interaction) and the URL templates to report to.
 */
public class TrackItem {
    private int type;
    private List<String> url;

    public int getType() {
        return type;
    }

    public List<String> getUrl() {
        return url;
    }
}

/*
 * Serializable set of ad display settings: title text size, a night-mode switch, night and default
 * color strings, and a picture radius. Every setter writes through getNightConfig, which returns
 * this same object, so all changes land on this instance. Apart from setPicRadius, the setters
 * return the object for chaining. The night and default setters replace a color only when the
 * argument is non-empty, so otherwise the current values stay.
 */
package com.alimm.tanx.ui.constant;

import android.text.TextUtils;

import java.io.Serializable;

public class SettingConfig implements Serializable {
    /**
     * Stays -1 until setTitleTextSize is called.
     */
    public int titleTextSize = -1;
    public boolean nightSwitch = false;
    /**
     * Colors are kept as hex strings such as "#323232".
     */
    public String nightBackground = "#323232";
    public String nightTextColor = "#EDEDED";
    public String defaultBackground = "#FFFFFF";
    public String defaultTextColor = "#1C1C1C";

    private int picRadius = 0;

    public SettingConfig setTitleTextSize(int titleTextSize) {
        getNightConfig().titleTextSize = titleTextSize;
        return this;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public SettingConfig setNightConfig() {
        // Turns night mode on and keeps both current night colors, because the empty arguments
        // skip both overwrites.
        return setNightConfig("", "");
    }

    public SettingConfig setNightConfig(String nightBackground, String nightTextColor) {
        // The switch is set even when both color arguments are empty.
        getNightConfig().nightSwitch = true;

        if (!TextUtils.isEmpty(nightBackground)) {
            getNightConfig().nightBackground = nightBackground;
        }
        if (!TextUtils.isEmpty(nightTextColor)) {
            getNightConfig().nightTextColor = nightTextColor;
        }
        return this;
    }


    public SettingConfig setDefaultConfig() {
        return setDefaultConfig("", "");
    }

    public void setPicRadius(int picRadius){
        this.picRadius = picRadius;
    }

    public SettingConfig setDefaultConfig(String defaultBackground, String defaultTextColor) {
        // This clears the same flag that setNightConfig sets, so whichever of the two is called
        // last decides the mode.
        getNightConfig().nightSwitch = false;

        if (!TextUtils.isEmpty(defaultBackground)) {
            getNightConfig().defaultBackground = defaultBackground;
        }
        if (!TextUtils.isEmpty(defaultTextColor)) {
            getNightConfig().defaultTextColor = defaultTextColor;
        }
        return this;
    }

    public int getPicRadius() {
        return this.picRadius;
    }

    @Override
    public String toString() {
        // picRadius is not part of this text.
        return "SettingConfig{" +
                "titleTextSize=" + titleTextSize +
                ", nightSwitch------>>>>" + nightSwitch +
                ", nightBackground='" + nightBackground + '\'' +
                ", nightTextColor='" + nightTextColor + '\'' +
                ", defaultBackground='" + defaultBackground + '\'' +
                ", defaultTextColor='" + defaultTextColor + '\'' +
                '}';
    }


    /**
     * Returns this object itself, so reads and writes through it affect the caller's config.
     */
    public SettingConfig getNightConfig() {
        return this;
    }
}

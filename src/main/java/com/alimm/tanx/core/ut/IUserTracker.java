package com.alimm.tanx.core.ut;

import java.util.Map;

/**
 * Receives one tracking event: a name, an action code, three labels and extra attributes.
 */
public interface IUserTracker {

    /**
     * 统计
     *
     * @param utName
     * @param action
     * @param lableA
     * @param lableB
     * @param lableC
     * @param attrs
     */
    void track(String utName, int action, String lableA, String lableB, String lableC, Map<String, String> attrs);
}

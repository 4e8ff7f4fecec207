/*
 * One seat in the Gson-parsed ad answer; bidList stays null if the JSON lacks it.
 */
package com.alimm.tanx.core.ad.bean;

import java.util.List;

public class SeatInfo {
    private List<BidInfo> bidList;

    public List<BidInfo> getBidList() {
        return bidList;
    }
}

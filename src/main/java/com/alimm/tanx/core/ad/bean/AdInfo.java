package com.alimm.tanx.core.ad.bean;

import java.util.List;

/**
 * The ad server's answer to one request: its id and the seats with their bids.
 */
public class AdInfo {
    private String requestId;
    private List<SeatInfo> seatList;

    public String getRequestId() {
        return requestId;
    }

    public List<SeatInfo> getSeatList() {
        return seatList;
    }
}

/*
 * Loads feed ads. sendRequest defers to BaseModel, and getScene supplies "flow" as this model's
 * scene. onSuccess turns the parsed AdInfo into one BidAdItem per bid across every seat, each
 * carrying the requesting slot and the response's request id, and passes them to the listener in
 * one list. A response with no seats, or whose first seat has no bids, goes to onError instead.
 */
package com.alimm.tanx.core.ad.model;

import com.alimm.tanx.core.ad.BidAdItem;
import com.alimm.tanx.core.ad.bean.AdInfo;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.SeatInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.List;

/**
 * feed广告数据加载
 */
public class FeedAdModel extends BaseModel {
    @Override
    public void sendRequest(TanxAdSlot adSlot,
                            ITanxRequestLoader.ITanxRequestListener requestListener) {
        super.sendRequest(adSlot, requestListener);
    }

    @Override
    protected String getScene() {
        return "flow";
    }

    @Override
    protected void onSuccess(AdInfo bizObject) {
        // With no listener there is nobody to deliver to, so the response is dropped.
        if (requestListener == null) {
            return;
        }
        if (bizObject != null && bizObject.getSeatList() != null
                && bizObject.getSeatList().size() > 0) {
            // Only the first seat decides success. Seats with 0 and 2 bids give an error even
            // though the second seat has bids. Seats with 2, 0 and 1 bids give three items, and
            // the empty seat adds none.
            if (bizObject.getSeatList().get(0) != null && bizObject.getSeatList().get(0).getBidList() != null
                    && bizObject.getSeatList().get(0).getBidList().size() > 0) {
                List list = new ArrayList<>();
                for (int i = 0; i < bizObject.getSeatList().size(); i++) {
                    SeatInfo seatInfo = bizObject.getSeatList().get(i);
                    List<BidInfo> bidInfoList = seatInfo.getBidList();
                    if (bidInfoList != null && bidInfoList.size() > 0) {
                        for (BidInfo bidInfo : bidInfoList) {
                            BidAdItem bidAdItem = new BidAdItem(adSlot, bidInfo, bizObject.getRequestId());
                            list.add(bidAdItem);
                        }
                    }
                }
                requestListener.onSuccess(list);
            } else {
                requestListener.onError(new TanxError("adInfo is null"));
            }
        } else {
            requestListener.onError(new TanxError("adInfo is null"));
        }
    }

    @Override
    protected void timerCancelNotify(AdInfo bizObject, boolean isTimeout, String error) {

    }
}

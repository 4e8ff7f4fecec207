package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxRequestLoader {
    /**
     * Gets exactly one of the three calls per request, on the main thread.
     */
    interface ITanxRequestListener<T> {
        void onSuccess(List<T> ads);

        void onError(TanxError tanxError);

        void onTimeOut();
    }
}

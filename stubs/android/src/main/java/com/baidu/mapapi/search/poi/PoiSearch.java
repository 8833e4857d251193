// Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi). It has no place data:
// every city or nearby search answers, on the main looper, with a PoiResult that holds no places
// (error RESULT_NOT_FOUND). After destroy() nothing is answered.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answerNotFound();
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answerNotFound();
    }

    public void destroy() {
        listener = null;
    }

    private boolean answerNotFound() {
        return handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(new PoiResult());
        });
    }
}

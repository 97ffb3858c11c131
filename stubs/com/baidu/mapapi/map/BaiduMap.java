// Stand-in for the Baidu map SDK: BaiduMap, the controller of a MapView. There is no map engine
// and no tiles: it only keeps the current centre and zoom, so getMapStatus() reports what was set.
// Status listeners hear nothing, because there is no user gesture on a map that draws nothing.
package com.baidu.mapapi.map;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private MapStatus status = new MapStatus(null, 12.0f);
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap() {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            status = update.applyTo(status);
        }
    }

    /** Applies the change at once; the stand-in has nothing to animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }
}

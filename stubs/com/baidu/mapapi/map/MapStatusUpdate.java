// Stand-in for the Baidu map SDK: MapStatusUpdate, a change of centre and/or zoom that BaiduMap
// applies to its current MapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    /** New centre, or null to keep the current one. */
    final LatLng target;
    /** New zoom level, or NaN to keep the current one. */
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        LatLng newTarget = target != null ? target : (status != null ? status.target : null);
        float newZoom = !Float.isNaN(zoom) ? zoom : (status != null ? status.zoom : 12.0f);
        return new MapStatus(newTarget, newZoom);
    }
}

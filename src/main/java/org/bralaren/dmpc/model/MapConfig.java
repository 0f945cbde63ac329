package org.bralaren.dmpc.model;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;

import java.util.Arrays;

/**
 * TianDiTu basemaps in CGCS2000 (wkid 4490), tile matrix set "c".
 */
public class MapConfig {

    /**
     * The scale of TianDiTu c level i: level 1 is 1:295829355.454566 and each level halves the one
     * before.
     */
    public static final double[] SCALES = new double[21];

    static {
        for (int i = 0; i < SCALES.length; i++) {
            SCALES[i] = 591658710.909132 / Math.pow(2, i);
        }
    }

    public enum BasemapType {
        TIANDITU_IMAGE_2000, TIANDITU_VECTOR_2000
    }

    /**
     * The WMTS tiles of the image or vector layer. The URL carries no key.
     */
    public static WebTiledLayer CreateTianDiTuTiledLayer(BasemapType type) {
        String layer = type == BasemapType.TIANDITU_IMAGE_2000 ? "img" : "vec";
        String template = "http://{subDomain}.tianditu.gov.cn/" + layer + "_c/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER="
                + layer + "&STYLE=default&TILEMATRIXSET=c&FORMAT=tiles&TILEMATRIX={level}&TILEROW={row}&TILECOL={col}";
        return new WebTiledLayer(template, Arrays.asList("t0", "t1", "t2", "t3", "t4", "t5", "t6", "t7"), SpatialReference.create(4490));
    }
}

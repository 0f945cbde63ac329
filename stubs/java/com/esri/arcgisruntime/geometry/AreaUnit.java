// Stand-in for the ArcGIS Runtime SDK's AreaUnit (not served): square metres, the one AreaUnitId here.
package com.esri.arcgisruntime.geometry;

public class AreaUnit {
    public AreaUnit(AreaUnitId id) {
    }
}

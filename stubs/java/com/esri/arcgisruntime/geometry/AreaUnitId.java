// Stand-in for the ArcGIS Runtime SDK's AreaUnitId (not served): only the unit the app measures areas in.
package com.esri.arcgisruntime.geometry;

public enum AreaUnitId {
    SQUARE_METERS
}

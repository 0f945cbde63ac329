// Stand-in for the ArcGIS Runtime SDK's LinearUnitId (not served): only the unit the app measures lengths in.
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
    METERS
}

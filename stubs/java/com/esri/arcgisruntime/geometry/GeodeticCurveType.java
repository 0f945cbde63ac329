// Stand-in for the ArcGIS Runtime SDK's GeodeticCurveType (not served): only the geodesic the app measures along.
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType {
    GEODESIC
}

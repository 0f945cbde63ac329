// Stand-in for the ArcGIS Runtime SDK's Symbol (not served): base of the symbols a graphic or renderer draws with.
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
}

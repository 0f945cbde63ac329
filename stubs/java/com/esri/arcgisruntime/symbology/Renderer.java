// Stand-in for the ArcGIS Runtime SDK's Renderer (not served): base of the renderers a graphics overlay takes.
package com.esri.arcgisruntime.symbology;

public abstract class Renderer {
}

// Stand-in for the ArcGIS Runtime SDK's SimpleRenderer (not served): one symbol for every graphic of an overlay.
package com.esri.arcgisruntime.symbology;

public class SimpleRenderer extends Renderer {
    private final Symbol symbol;

    public SimpleRenderer(Symbol symbol) {
        this.symbol = symbol;
    }
}

// Stand-in for the ArcGIS Runtime SDK's GraphicsOverlay (not served): graphics over the map and their renderer.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.symbology.Renderer;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay {
    private final List<Graphic> graphics = new ArrayList<>();
    private Renderer renderer;

    public List<Graphic> getGraphics() {
        return graphics;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }
}

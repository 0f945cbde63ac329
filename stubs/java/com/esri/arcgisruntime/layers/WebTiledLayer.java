// Stand-in for the ArcGIS Runtime SDK's WebTiledLayer (not served): a tile layer known by its URL template,
// subdomains and spatial reference. The stand-in draws no tiles, so nothing is fetched.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

public class WebTiledLayer extends Layer {
    private final String templateUri;
    private final List<String> subDomains;

    public WebTiledLayer(String templateUri, List<String> subDomains, SpatialReference spatialReference) {
        super(spatialReference);
        this.templateUri = templateUri;
        this.subDomains = subDomains;
    }

    public String getTemplateUri() {
        return templateUri;
    }

    public List<String> getSubDomains() {
        return subDomains;
    }
}

// Stand-in for the ArcGIS Runtime SDK's TextSymbol (not served): a label's text and how it is drawn.
package com.esri.arcgisruntime.symbology;

public class TextSymbol extends Symbol {
    private String text;
    private int color;
    private int haloColor;
    private float size;
    private float offsetY;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHaloColor(int haloColor) {
        this.haloColor = haloColor;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}

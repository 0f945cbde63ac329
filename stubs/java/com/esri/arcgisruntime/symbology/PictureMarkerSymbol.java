// Stand-in for the ArcGIS Runtime SDK's PictureMarkerSymbol (not served): a marker drawn with a bitmap. Loading
// completes at once in loadAsync; done-loading listeners run then, or when added after it, on the caller's thread.
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

public class PictureMarkerSymbol extends Symbol {
    private final BitmapDrawable drawable;
    private final List<Runnable> doneLoadingListeners = new ArrayList<>();
    private boolean loaded;

    public PictureMarkerSymbol(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public void loadAsync() {
        loaded = true;
        for (Runnable listener : doneLoadingListeners) {
            listener.run();
        }
        doneLoadingListeners.clear();
    }

    public void addDoneLoadingListener(Runnable listener) {
        if (loaded) {
            listener.run();
        } else {
            doneLoadingListeners.add(listener);
        }
    }
}

// Stand-in for the ArcGIS Runtime SDK's ArcGISRuntimeEnvironment (not served). No licence server can be reached,
// so, as a licence server's stand-in, it refuses every key: maps stay in developer mode (see MapView).
package com.esri.arcgisruntime;

import android.util.Log;

public final class ArcGISRuntimeEnvironment {
    private ArcGISRuntimeEnvironment() {
    }

    public static void setLicense(String licenseKey) {
        Log.w("ArcGISRuntime", "Licence key refused; running in developer mode");
    }
}

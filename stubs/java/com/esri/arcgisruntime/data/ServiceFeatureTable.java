// Stand-in for the ArcGIS Runtime SDK's ServiceFeatureTable (not served): a layer of an ArcGIS feature service,
// read over HTTP with HttpURLConnection (so the JVM's proxy settings apply) on a background thread.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.BackgroundFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class ServiceFeatureTable {
    /** Only LOAD_ALL is used: every field (outFields=*) is fetched. */
    public enum QueryFeatureFields {
        LOAD_ALL
    }

    private final String url;
    /** The layer's description (GET url?f=json); null until loadAsync. */
    private ListenableFuture<JSONObject> load;
    private final List<Runnable> loadListeners = new ArrayList<>();

    public ServiceFeatureTable(String url) {
        this.url = url;
    }

    public void loadAsync() {
        if (load == null) {
            load = new BackgroundFuture<>(() -> get(url + "?f=json"));
            for (Runnable listener : loadListeners) {
                load.addDoneListener(listener);
            }
        }
    }

    /** Runs on the main thread once loading ends (loaded or failed), also when added after that. */
    public void addDoneLoadingListener(Runnable listener) {
        if (load == null) {
            loadListeners.add(listener);
        } else {
            load.addDoneListener(listener);
        }
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query, QueryFeatureFields fields) {
        String where = query.getWhereClause();
        return new BackgroundFuture<>(() -> {
            JSONObject answer = get(url + "/query?where=" + URLEncoder.encode(where, "UTF-8") + "&outFields=*&f=json");
            JSONObject sr = answer.optJSONObject("spatialReference");
            JSONArray array = answer.getJSONArray("features");
            List<Feature> features = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject f = array.getJSONObject(i);
                JSONObject attrs = f.getJSONObject("attributes");
                Map<String, Object> attributes = new LinkedHashMap<>();
                for (Iterator<String> keys = attrs.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    attributes.put(key, attrs.isNull(key) ? null : attrs.get(key));
                }
                // Feature geometries carry no spatialReference of their own: the answer's applies.
                JSONObject geometry = f.getJSONObject("geometry");
                if (!geometry.has("spatialReference")) {
                    geometry.put("spatialReference", sr);
                }
                features.add(new Feature(attributes, Geometry.fromJson(geometry.toString())));
            }
            return new FeatureQueryResult(features);
        });
    }

    /** GETs a JSON answer; an Esri error answer ({"error":{...}}) is thrown as an IOException. */
    private static JSONObject get(String address) throws Exception {
        try (InputStream in = new URL(address).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            JSONObject answer = new JSONObject(s.useDelimiter("\\A").next());
            if (answer.has("error")) {
                throw new IOException(address + ": " + answer.getJSONObject("error").optString("message"));
            }
            return answer;
        }
    }
}

// Stand-in for the ArcGIS Runtime SDK's LocationDisplay (not served): takes GPS fixes from Android's
// LocationManager and hands each to the LocationChangedListeners as a point in wkid 4326.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class LocationDisplay {
    public interface LocationChangedListener {
        void onLocationChanged(LocationChangedEvent event);
    }

    public static final class LocationChangedEvent {
        private final Location location;

        LocationChangedEvent(Location location) {
            this.location = location;
        }

        public Location getLocation() {
            return location;
        }
    }

    /** The SDK's LocationDataSource.Location, reduced to the position the app reads. */
    public static final class Location {
        private final Point position;

        Location(Point position) {
            this.position = position;
        }

        public Point getPosition() {
            return position;
        }
    }

    private final LocationManager locationManager;
    private final List<LocationChangedListener> listeners = new ArrayList<>();
    private final LocationListener gps = fix -> {
        LocationChangedEvent event = new LocationChangedEvent(new Location(
                new Point(fix.getLongitude(), fix.getLatitude(), SpatialReference.create(4326))));
        for (LocationChangedListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(event);
        }
    };

    LocationDisplay(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Needs ACCESS_FINE_LOCATION, which the app asks for first. */
    public void startAsync() {
        // Only passes fixes on and draws nothing, where the SDK's LocationDisplay also shows the
        // position as a symbol on its map view.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gps, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(gps);
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        listeners.add(listener);
    }

    public void removeLocationChangedListener(LocationChangedListener listener) {
        listeners.remove(listener);
    }
}

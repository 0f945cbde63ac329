// Part of the ArcGIS Runtime stand-in (the SDK's own future classes are internal): runs its work on a background
// pool and posts each done listener to the main looper, also one added after completion.
package com.esri.arcgisruntime.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public final class BackgroundFuture<V> extends FutureTask<V> implements ListenableFuture<V> {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "arcgis-runtime");
        t.setDaemon(true);
        return t;
    });
    private final List<Runnable> listeners = new ArrayList<>();

    public BackgroundFuture(Callable<V> work) {
        super(work);
        POOL.execute(this);
    }

    @Override
    public synchronized void addDoneListener(Runnable listener) {
        if (isDone()) {
            new Handler(Looper.getMainLooper()).post(listener);
        } else {
            listeners.add(listener);
        }
    }

    @Override
    protected synchronized void done() {
        for (Runnable listener : listeners) {
            new Handler(Looper.getMainLooper()).post(listener);
        }
    }
}

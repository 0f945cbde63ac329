/*
 * Stores the Context passed to its constructor and exposes no methods.
 */
package org.bralaren.dmpc.service;

import android.content.Context;

public class AppContextHolder implements ContextHolder {

    private Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }

}

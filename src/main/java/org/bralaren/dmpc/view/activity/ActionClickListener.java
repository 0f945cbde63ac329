/*
 * Click listener that, for any view it is attached to, asks the MainActivity it was built with to
 * request storage permission.
 */
package org.bralaren.dmpc.view.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ActionClickListener(MainActivity activity)
    {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.requestStoragePermission();
    }
}

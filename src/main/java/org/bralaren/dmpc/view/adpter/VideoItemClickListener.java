/*
 * Click handler for one video row. It opens VideoActivity with the name and path of the adapter's
 * record at the stored position as string extras.
 */
package org.bralaren.dmpc.view.adpter;

import android.content.Intent;
import android.view.View;

import org.bralaren.dmpc.view.activity.VideoActivity;

class VideoItemClickListener implements View.OnClickListener {
    VideoItemClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    final VideoListAdapter adapter;
    final int position;
    @Override
    public void onClick(View v) {
        // Both values are cast to String, so a record holding another type under name or path
        // fails with ClassCastException on click.
        adapter.context.startActivity(new Intent(adapter.context,
                VideoActivity.class).putExtra("name", (String)adapter.items.get(position).get("name"))
                .putExtra("path", (String)adapter.items.get(position).get("path")));
    }
}

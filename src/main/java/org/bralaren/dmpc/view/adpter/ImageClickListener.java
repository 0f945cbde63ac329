/*
 * Click handler bound to one image row. When the adapter has a listener set, it passes that
 * listener the url at the stored position, the position and the whole url list.
 */
package org.bralaren.dmpc.view.adpter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    ImageClickListener(ImageAdpter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final ImageAdpter adapter;
    final int position;

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onImageClick(adapter.imageUrls.get(position), position,
                    adapter.imageUrls);
        }
    }
}

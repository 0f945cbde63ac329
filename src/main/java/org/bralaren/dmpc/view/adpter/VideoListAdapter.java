/*
 * Supplies ListView rows for video records, each a map read by the keys name, img and path. Rows
 * are inflated once and their views cached in a holder kept as the tag. Every getView call resets
 * the title, loads the thumbnail through Picasso and attaches a click listener for that position.
 */
package org.bralaren.dmpc.view.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.bralaren.dmpc.R;

import java.util.List;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter {

	/**
	 * Package-private so that VideoItemClickListener can read the record and context on click.
	 */
	List<Map<String, Object>> items;

	Context context;
	
	public VideoListAdapter(List<Map<String, Object>> items, Context context){
		
		this.items = items;
		this.context = context;
	}
	
	@Override
    public int getCount() {
        if ( items != null ) {
            
			return items.size();
        }
        return 0;
    }
    
    @Override
    public Object getItem(int position) {
        
		return items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        
		VideoViewHolder holder = null;
        if (convertView == null) {
            
			holder = new VideoViewHolder();
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // but leaves attaching to the list.
            convertView =  LayoutInflater.from(context).inflate(R.layout.item_online_list, parent, false);
            
            holder.name = convertView.findViewById(R.id.name);
            holder.image = convertView.findViewById(R.id.iv_video);
            convertView.setTag(holder);

        } else {
            
			holder = (VideoViewHolder)convertView.getTag();
        }

        // The name value is cast to CharSequence, so a non-text value fails here.
        holder.name.setText((CharSequence)items.get(position).get("name"));
        // Any img value, a missing one included, is turned into text before loading; fit scales
        // the image to the image view's measured size.
        RequestCreator request = Picasso.with(context).load(""+ items.get(position).get("img"));
        request.fit();
        request.into(holder.image);
        // A new listener on each bind replaces the one from the row's previous position, so a
        // click on a recycled row opens its current record.
        holder.image.setOnClickListener(new VideoItemClickListener(this, position));
        return convertView;
    }
    
    class VideoViewHolder {
        
        ImageView image;
		TextView name;
    }
	
}

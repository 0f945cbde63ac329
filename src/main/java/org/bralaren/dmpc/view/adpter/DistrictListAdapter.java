/*
 * Supplies ListView rows for district records, each record a map from field name to value. getView
 * inflates a row once and caches its views in a holder stored as the row's tag. On every call it
 * rewrites the texts from the record at that position.
 */
package org.bralaren.dmpc.view.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.bralaren.dmpc.R;

import java.util.List;
import java.util.Map;

public class DistrictListAdapter extends BaseAdapter {
    
	private List<Map<String, Object>> items;
    private Context context;
    private List<String> keys;
    
	public DistrictListAdapter(List<Map<String, Object>> items, Context context, List<String> keys){
        
		this.items = items;
        this.context = context;
        this.keys = keys;
    }
    
	@Override
    public int getCount() {
        
		// A null items list yields an empty list rather than an exception.
		if ( items != null ) {
            
			return items.size();
        }
        return 0;
    }
    
	@Override
    public Object getItem(int position) {
        
		// The list view asks only for positions below getCount.
		return items.get(position);
    }
    
	@Override
    public long getItemId(int position) {
        
		// The position doubles as the row id, so an id stays tied to a record only while the list
		// order is unchanged.
		return position;
    }
    
	@Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        
		DistrictViewHolder holder = null;
        if (convertView == null) {
            
			convertView = LayoutInflater.from(context).inflate(R.layout.item_village_list,null);
            holder = new DistrictViewHolder();
            holder.code = convertView.findViewById(R.id.code);
            holder.category = convertView.findViewById(R.id.category);
            holder.region = convertView.findViewById(R.id.region);
            holder.image = convertView.findViewById(R.id.iv_village);
            convertView.setTag(holder);

        } else {
            
			// A recycled row already carries its holder as tag, so the findViewById lookups are
			// skipped.
			holder = (DistrictViewHolder)convertView.getTag();
        }

        // Concatenation with a string turns a missing BZDM value into the text null instead of
        // throwing.
        holder.code.setText(items.get(position).get("BZDM")+"");
        // Category and region get fixed label prefixes; a missing key also prints as null.
        holder.category.setText("类别:"+items.get(position).get("DMLB"));
        holder.region.setText("行政区:"+items.get(position).get("SZXZQ"));

        return convertView;
    }
    
	class DistrictViewHolder {
        
		TextView code;
        TextView category;
        TextView region;
        ImageView image;
    }
}

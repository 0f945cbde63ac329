/*
 * Shows the shared static RightSlipFragment.districts list as rows of district names and reuses
 * row views through a ViewHolder kept in each view's tag. Each bound row gets a
 * GeometryClickListener that holds this adapter and the row's position, so a tap can read the same
 * shared list and reach the owning fragment.
 */
package org.bralaren.dmpc.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Map;

import org.bralaren.dmpc.R;

class DistrictAdapter extends BaseAdapter {
    final RightSlipFragment fragment;

    DistrictAdapter(RightSlipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count is read live from the static list. A list that loadDistricts later replaces
        // shows up because populateList sets a new adapter.
        return RightSlipFragment.districts.size();
    }

    @Override
    public Object getItem(int position) {
        return RightSlipFragment.districts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.district_item_layout, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.district_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> district = RightSlipFragment.districts.get(position);
        // String concatenation turns the value into text, so a map without NAME shows the word
        // "null".
        holder.nameView.setText("" + district.get("NAME"));
        // A new listener is set on every bind, so a recycled row always carries its current
        // position.
        holder.nameView.setOnClickListener(new GeometryClickListener(this, position));
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
    }
}

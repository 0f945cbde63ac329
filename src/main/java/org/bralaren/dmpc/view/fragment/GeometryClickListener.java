/*
 * On a tap, reads the district at the stored position from the shared static list, parses its
 * "GEMOTRY" text with Geometry.fromJson and passes the result to RightSlipFragment's static
 * listener.
 */
package org.bralaren.dmpc.view.fragment;

import android.view.View;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

class GeometryClickListener implements View.OnClickListener {
    final int position;
    final DistrictAdapter adapter;


    GeometryClickListener(DistrictAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> district = RightSlipFragment.districts.get(position);
        Geometry geometry = Geometry.fromJson(district.get("GEMOTRY"));
        if (RightSlipFragment.listener != null) {
            RightSlipFragment.listener.onGeometrySelected(geometry);
            // The dialog closes only when a listener took the geometry; otherwise the tap does
            // nothing visible.
            adapter.fragment.dismiss();
        }
    }
}

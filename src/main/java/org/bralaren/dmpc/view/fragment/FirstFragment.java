/*
 * Inflates fragment_one_layout into the container without attaching it, leaving that to the
 * fragment manager; it keeps no state and sets no listeners.
 */
package org.bralaren.dmpc.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.bralaren.dmpc.R;

public class FirstFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_layout, container, false);
        return view;
    }
}

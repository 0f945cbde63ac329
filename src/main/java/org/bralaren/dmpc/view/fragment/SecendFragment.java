/*
 * Inflates fragment_two_layout and wires its river_close image to this fragment's onClick. A tap
 * on it finishes the whole host activity, not just this fragment.
 */
package org.bralaren.dmpc.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.bralaren.dmpc.R;

public class SecendFragment extends Fragment implements View.OnClickListener {
    private ImageView closeButton;

    @Override
    public void onClick(View v) {
        // The id is checked because onClick is the shared View.OnClickListener entry point for any
        // view wired to this fragment.
        if (v.getId() == R.id.river_close) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two_layout, container, false);
        closeButton = view.findViewById(R.id.river_close);
        closeButton.setOnClickListener(this);
        return view;
    }
}

/*
 * Inflates the about layout and sets its title view to the about string. The rest of the screen
 * comes from the layout itself.
 */
package com.moe.moeteacher.ui.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moe.moeteacher.R;

/**
 * The about screen.
 */
public class AboutFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false leaves attaching to the fragment manager, which adds the returned root
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.text1);
        tvTitle.setText(R.string.s_about);
        return rootView;
    }
}

/*
 * Shows the settings title and a language button that uses the app's configured font. A tap hands
 * the switch to the application object.
 */
package com.moe.moeteacher.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.MoeTeacherApp;
import com.moe.moeteacher.R;

/**
 * Switches the app between its two languages.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.text1);
        Button btnLanguage = (Button) rootView.findViewById(R.id.button_language);

        tvTitle.setText(R.string.s_settings);
        // The font is looked up through MoeSettings with the current activity, so the button
        // matches the rest of the app's text.
        btnLanguage.setTypeface(MoeSettings.instance().getFont(getActivity()));
        btnLanguage.setOnClickListener(this);

        return rootView;
    }

    /**
     * No language state is kept in this fragment; MoeTeacherApp.switchLocale does the whole switch
     * for the current activity.
     */
    @Override
    public void onClick(View v) {
        ((MoeTeacherApp) getActivity().getApplication()).switchLocale(getActivity());
    }
}

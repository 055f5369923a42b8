/*
 * Shows the app's menu as a list of resolved title strings and reports each tap to the host
 * activity as a CommandID. The host is attached in onAttach and dropped in onDetach. A tapped
 * row's position is used directly as the CommandID ordinal, so the row order and the enum order
 * must match.
 */
package com.moe.moeteacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.moe.moeteacher.R;

/**
 * The menu: one row per CommandID, in its order. A tap is handed to the activity, which must
 * implement {@link Callbacks}.
 */
public class ItemListFragment extends ListFragment {

    /**
     * Row titles, in the order of CommandID.
     */
    private static final int[] TITLES = {
            R.string.s_home,
            R.string.s_timetable,
            R.string.s_attendance,
            R.string.s_marks,
            R.string.title_activity_social_message,
            R.string.s_roles,
            R.string.s_settings,
            R.string.s_about,
            R.string.s_logout,
    };

    public interface Callbacks {
        public void onItemSelected(CommandID command);
    }

    private Callbacks _callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Titles are resolved to strings here because ArrayAdapter shows each item's toString.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1,
                android.R.id.text1, titles));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callbacks fails here with a ClassCastException.
        _callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        _callbacks = null;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // Row 0 becomes the first CommandID constant, row 1 the second, and so on. Reordering
        // TITLES alone would send the wrong command, and the tests' open helper taps rows by
        // ordinal as well.
        _callbacks.onItemSelected(CommandID.values()[position]);
    }

    /**
     * In two-pane mode the tapped row keeps the activated state.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // The activated row layout only stays highlighted while the list is in single-choice mode.
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }
}

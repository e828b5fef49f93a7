/*
 * Shows the audio files found by DataReading in a sorted RecyclerView and filters them from a
 * search field in the options menu. Rows report taps back through ISecondClick, and the tapped
 * track is passed to MainActivity.sendOnChannel along with its position and the whole list. The
 * adapter sits in a static field so the static search method can reach it, which means search
 * works only after onCreateView has created an adapter.
 */
package com.bramevo.mymaterial.free.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramevo.mymaterial.free.MainActivity;
import com.bramevo.mymaterial.free.R;
import com.bramevo.mymaterial.free.adapters.ReAdapter;
import com.bramevo.mymaterial.free.interfaces.ISecondClick;
import com.bramevo.mymaterial.free.models.DataReading;
import com.bramevo.mymaterial.free.models.EEntity;

import java.util.ArrayList;
import java.util.Collections;

public class SListFragment  extends Fragment implements ISecondClick {

    /**
     * Static, so it is shared across instances; each onCreateView replaces it with the newest
     * adapter.
     */
    private static ReAdapter songAdapter;
    /**
     * Sorted list that click positions index into.
     */
    ArrayList<EEntity> songs;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mmanager;
    private LinearLayoutManager linearLayoutManager;
    DataReading dataReading;
    private View v;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The action view declared on the search menu item, cast to the AppCompat SearchView.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Filters on every keystroke; onQueryTextSubmit returns false, so the
                    // SearchView still handles a submit itself.
                    search(s);
                    return true;
                }
            });

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_songs, container, false);
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);

        dataReading = new DataReading(getActivity());

        recyclerView = v.findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);

        // This manager is used only to get the orientation for the divider, while mmanager lays
        // out the list.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mmanager = new LinearLayoutManager(getContext());

        // Queries MediaStore synchronously while the view is being created; this also fills the
        // album and artist maps in DataReading.
        songs = dataReading.getAllAudioFromDevice();
        // The order comes from EEntity's compareTo, which Collections.sort requires.
        Collections.sort(songs);
        songAdapter = new ReAdapter(MainActivity.getInstance(), songs, this);
        recyclerView.setLayoutManager(mmanager);
        recyclerView.setAdapter(songAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                linearLayoutManager.getOrientation()
        );
        recyclerView.addItemDecoration(dividerItemDecoration);

        return v;
    }

    @Override
    public void onClick(int pos) {

        // pos is used as an index into the songs list, and the name and path are read from that
        // entry.
        String name = songs.get(pos).getName();

        // The activity receives the name, the path, the position and the complete list.
        MainActivity.getInstance().sendOnChannel(name, songs.get(pos).getPath(),  pos, songs);


    }

    public static void search(String text) {
        // The adapter's Filter runs the filtering and then publishes its results to the list.
        songAdapter.getFilter().filter(text);
    }


}

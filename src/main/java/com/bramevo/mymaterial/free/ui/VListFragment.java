/*
 * Lists the video files found by DataReadingVi in a sorted RecyclerView with a search filter in
 * the options menu, and hands a tapped video to an external player. Taps arrive through
 * ISecondClick. The file path is turned into a FileProvider content uri, and the receiving app is
 * granted read permission on it. As in the audio list, the adapter is static so the static search
 * method can reach it, and search works only after onCreateView has run.
 */
package com.bramevo.mymaterial.free.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramevo.mymaterial.free.MainActivity;
import com.bramevo.mymaterial.free.R;
import com.bramevo.mymaterial.free.adapters.ViAdapter;
import com.bramevo.mymaterial.free.interfaces.ISecondClick;
import com.bramevo.mymaterial.free.models.DataReadingVi;
import com.bramevo.mymaterial.free.models.EEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VListFragment  extends Fragment implements ISecondClick {


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mmanager;
    private ArrayList<EEntity> videos;


    private LinearLayoutManager linearLayoutManager;

    /**
     * Static, so the latest onCreateView replaces it and the static search method can reach it.
     */
    private static ViAdapter videoAdapter;


    DataReadingVi dataReadingVideo;

    private View v;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Makes the keyboard's action key show as search.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Filters on every text change; returning true marks the change as handled.
                    search(s);
                    return true;
                }
            });

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_videos, container, false);
        // Required so that this fragment's onCreateOptionsMenu is called and the search item
        // appears.
        setHasOptionsMenu(true);

        recyclerView = v.findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);

        // Used only for the divider's orientation; mmanager is what lays out the rows.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                linearLayoutManager.getOrientation()
        );
        recyclerView.addItemDecoration(dividerItemDecoration);
        mmanager = new LinearLayoutManager(getContext());
        dataReadingVideo = new DataReadingVi(getContext());

        // Queries MediaStore synchronously on view creation; a null cursor gives an empty list.
        videos = dataReadingVideo.getAllVideosFromDevice();
        // Sorts using EEntity's compareTo, so positions reported by clicks refer to this sorted
        // order.
        Collections.sort(videos);

        videoAdapter = new ViAdapter(MainActivity.getInstance(), videos, this);
        recyclerView.setLayoutManager(mmanager);
        recyclerView.setAdapter(videoAdapter);

        return v;
    }


    private class getData extends AsyncTask<ArrayList<EEntity>, Void, ArrayList<EEntity>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(ArrayList<EEntity> list) {
            super.onPostExecute(list);


        }

        @SafeVarargs
        @Override
        protected final ArrayList<EEntity> doInBackground(ArrayList<EEntity>... arrayLists) {

            return null;
        }
    }

    @Override
    public void onClick(int pos) {
        // The player gets a content uri with read access to this file, not a bare path.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".files",
                new File(videos.get(pos).getPath()));
        // The authority is the package name plus ".files"; getUriForFile throws
        // IllegalArgumentException if no provider has that authority or the file lies outside its
        // configured paths.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setDataAndType sets the uri and the "video/mp4" MIME type together, because calling
        // setType alone would clear the data; only players that accept that type are offered.
        intent.setDataAndType(uri, "video/mp4");
        // Without this flag, the receiving player could not open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // If no installed app handles the intent, a short toast shows the no_player message
            // instead of crashing.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.no_player, Toast.LENGTH_SHORT).show();
        }


    }

    public static void search(String text) {
        // Uses the static adapter, so this must not run before any VListFragment has created its
        // view.
        videoAdapter.getFilter().filter(text);
    }
}

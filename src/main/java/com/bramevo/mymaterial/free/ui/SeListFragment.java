/*
 * Runs an online search when a query is submitted and offers downloads or playback for each
 * result. search hands the query to a single background thread, where read fetches the server's
 * JSON array and turns each object into an EData. The handler then shows the list, or an error
 * dialog, on the main thread. SeAdapter calls the IFirstClick methods: play opens the result's URL
 * in another app, while mp3 and mp4 give the matching source to the system DownloadManager, which
 * saves it under Downloads/LYTFiles.
 */
package com.bramevo.mymaterial.free.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramevo.mymaterial.free.R;
import com.bramevo.mymaterial.free.adapters.SeAdapter;
import com.bramevo.mymaterial.free.interfaces.IFirstClick;
import com.bramevo.mymaterial.free.managers.DialogManager;
import com.bramevo.mymaterial.free.models.EData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Online search: a submitted query is loaded from the search server, and each result can be saved
 * as MP3 or MP4 into Downloads/LYTFiles or played.
 */
public class SeListFragment extends Fragment implements IFirstClick {

    /**
     * A single thread runs queries one after another in the order submitted, so results are posted
     * in that order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Views may only be touched on the main thread, so results come back through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DialogManager dialogManager = new DialogManager();
    private RecyclerView recyclerView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                search(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never searches; returning true from submit stops SearchView's own
                // search handling.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        // Without this, onCreateOptionsMenu is never called and the search field doesn't appear.
        setHasOptionsMenu(true);
        recyclerView = v.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return v;
    }

    /**
     * Loads the results off the main thread; shows them, or the error message when the server
     * can't be reached or its answer can't be read.
     */
    private void search(final String text) {
        // Read on the main thread while the fragment is attached, since getString on a detached
        // fragment throws.
        final String address = getString(R.string.search_url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<EData> results;
                try {
                    // The query is form-encoded: "ada kara" is appended as "ada+kara".
                    results = read(new URL(address + URLEncoder.encode(text, "UTF-8")));
                } catch (IOException | JSONException e) {
                    // Any network or parse failure becomes null, which the posted runnable turns
                    // into the error dialog. An empty array gives an empty list and no dialog.
                    results = null;
                }
                final ArrayList<EData> shown = results;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shown == null) {
                            dialogManager.showAlertDialog(getActivity(), getString(R.string.error_title),
                                    getString(R.string.error_message));
                        } else {
                            recyclerView.setAdapter(new SeAdapter(getActivity(), shown, SeListFragment.this));
                        }
                    }
                });
            }
        });
    }

    private static ArrayList<EData> read(URL url) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            byte[] buffer = new byte[8192];
            // The whole body is buffered before decoding, so a UTF-8 character split across two
            // reads stays intact; read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        JSONArray array = new JSONArray(out.toString("UTF-8"));
        ArrayList<EData> results = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each object needs all five keys; one missing key throws JSONException, and the whole
            // search then shows the error dialog.
            JSONObject o = array.getJSONObject(i);
            results.add(new EData(o.getString("mytitle"), o.getString("myid"), o.getString("myimg"),
                    o.getString("muzik"), o.getString("video")));
        }
        return results;
    }

    @Override
    public void setplayClick(String url, String name) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void setmp4Click(String url, String name, String audioSource, String videoSource) {
        // SeAdapter hands on the row's audio, then its video.
        download(videoSource, name + ".mp4");
    }

    @Override
    public void setmp3Click(String url, String name, String audioSource, String videoSource) {
        download(audioSource, name + ".mp3");
    }

    private void download(String source, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(source));
        request.setTitle(fileName);
        // Lets the media scanner index the finished file.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // For example, "Ada" through setmp3Click is saved as Downloads/LYTFiles/Ada.mp3.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "LYTFiles/" + fileName);
        ((DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}

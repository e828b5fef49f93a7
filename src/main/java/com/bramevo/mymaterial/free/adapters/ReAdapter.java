package com.bramevo.mymaterial.free.adapters;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bramevo.mymaterial.free.R;
import com.bramevo.mymaterial.free.interfaces.ISecondClick;
import com.bramevo.mymaterial.free.models.EEntity;

import java.util.ArrayList;

/**
 * ViAdapter for songs: the same rows and filter, with the album art in place of a video thumbnail.
 */
public class ReAdapter extends ViAdapter {

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    private ArrayList<EEntity> songs;
    private Activity context;

    public ReAdapter(Activity context, ArrayList<EEntity> songs, ISecondClick onItemClick) {
        super(context, songs, onItemClick);
        this.context = context;
        // The filter refills this same list, so it always holds the shown rows.
        this.songs = songs;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Indexes the same list the filter refills, so row i is the i-th shown song, not the i-th
        // of the full list.
        final EEntity song = songs.get(i);
        viewHolder.textViewSongTitle.setTextSize(18f);
        viewHolder.textViewSongTitle.setText(song.getName());
        // The placeholder shows while loading and where no art exists, so every row has an image.
        // getAlbumID is unboxed here, so a null ID throws.
        Glide
                .with(context)
                .load(ContentUris.withAppendedId(ALBUM_ART, song.getAlbumID()))
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(viewHolder.mImageView);
    }
}

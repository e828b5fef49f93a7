/*
 * Queries MediaStore for audio files whose path lies under Downloads/LYTFiles and turns each row
 * into an EEntity. While building the returned list, it also groups the same entity objects by
 * album and by artist in two maps kept on the instance. The maps fill only during
 * getAllAudioFromDevice, so getAlbums returns an empty map before the first call, and a second
 * call appends every track again.
 */
package com.bramevo.mymaterial.free.models;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataReading {

    private Context context;
    /**
     * Album name mapped to its tracks; the list entries are the same objects that go into the
     * returned list.
     */
    private HashMap<String, List<EEntity>> albums = new HashMap<>();
    private HashMap<String, List<EEntity>> Artists = new HashMap<>();

    public HashMap<String, List<EEntity>> getAlbums() {
        return albums;
    }

    public void setAlbums(HashMap<String, List<EEntity>> albums) {
        this.albums = albums;
    }

    public DataReading(Context context) {
        this.context = context;

    }


    public ArrayList<EEntity> getAllAudioFromDevice() {

        final ArrayList<EEntity> tempAudioList = new ArrayList<>();

        File external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder path is concatenated into a SQL LIKE clause on the DATA column, so only files
        // inside that folder or its subfolders match.
        String selection = MediaStore.Audio.Media.DATA + " LIKE '" + new File(external + "/LYTFiles").getPath() + "/%'";

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // The projection order fixes the cursor indexes read below: 0 path, 1 display name, 2
        // album, 3 artist, 4 album id.
        String[] projection = {MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID
        };

        // A null cursor skips the loop, so the method then returns an empty list.
        Cursor c = context.getContentResolver().query(uri, projection, selection, null, null);

        if (c != null) {
            while (c.moveToNext()) {

                EEntity audioModel = new EEntity();
                String path = c.getString(0);
                // Every occurrence of ".mp3" is removed, so "song.mp3" becomes "song".
                String name = c.getString(1).replace(".mp3", "");
                String album = c.getString(2);
                String artist = c.getString(3);
                Long albumid = c.getLong(4);


                audioModel.setName(name);
                audioModel.setAlbum(album);
                audioModel.setArtist(artist);
                audioModel.setPath(path);
                audioModel.setAlbumID(albumid);

                tempAudioList.add(audioModel);

                // A list is created the first time an album name appears; HashMap also accepts a
                // null album as a key.
                if (albums.get(album) == null) {
                    albums.put(album, new ArrayList<EEntity>());
                }
                albums.get(album).add(audioModel);

                if (Artists.get(artist) == null) {
                    Artists.put(artist, new ArrayList<EEntity>());
                }
                Artists.get(artist).add(audioModel);

            }
            // The cursor is closed only after every row has been copied out.
            c.close();
        }

        return tempAudioList;
    }
}

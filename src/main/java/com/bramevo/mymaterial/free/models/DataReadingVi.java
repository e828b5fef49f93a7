/*
 * Each matching row becomes an EEntity with only its name and path set. No grouping maps are kept,
 * so every call returns a fresh, independent list.
 */
package com.bramevo.mymaterial.free.models;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads video files under Downloads/LYTFiles.
 */
public class DataReadingVi {

    private Context context;


    public DataReadingVi(Context context) {
        this.context = context;
    }


    public ArrayList<EEntity> getAllVideosFromDevice() {

        final ArrayList<EEntity> tempVideoList = new ArrayList<>();
         File external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Uses the same Downloads/LYTFiles LIKE prefix as the audio reader, applied to the video
        // DATA column.
        String selection = MediaStore.Video.Media.DATA + " LIKE '" + new File(external + "/LYTFiles").getPath() + "/%'";

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // Column index 0 is the path and 1 is TITLE rather than the display name.
        String[] projection = { MediaStore.Video.Media.DATA,
                    MediaStore.Video.VideoColumns.TITLE


        };

        final Cursor c = context.getContentResolver().query(uri, projection, selection, null, null);


        // When the cursor is null, the empty list is returned unchanged.
        if (c != null) {
            while (c.moveToNext()) {

                EEntity videoModel = new EEntity();
                String path = c.getString(0);
                // Removes ".mp4" from the title wherever it occurs.
                String name = c.getString(1).replace(".mp4", "");

                videoModel.setName(name);
                videoModel.setPath(path);
                tempVideoList.add(videoModel);
            }
            c.close();

        }
        return tempVideoList;

    }


}

/*
 * Runs a three-page pager (online search, songs, videos) and plays songs through one static
 * MediaPlayer. onCreate builds the pages, asks for storage read access if it is missing, and shows
 * the rate prompt while the "hayir" preference reads true. A granted permission recreates the
 * activity. sendOnChannel releases any earlier player, starts the chosen song, posts its
 * notification on the application's channel, and moves on to the next song of the same list when
 * playback completes. getInstance returns the activity whose onCreate ran last.
 */
package com.bramevo.mymaterial.free;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bramevo.mymaterial.free.managers.DialogManager;
import com.bramevo.mymaterial.free.models.EEntity;
import com.bramevo.mymaterial.free.notification.NofiticationCenter;
import com.bramevo.mymaterial.free.ui.SListFragment;
import com.bramevo.mymaterial.free.ui.SeListFragment;
import com.bramevo.mymaterial.free.ui.VListFragment;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds the search, songs and videos pages and plays the songs.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The same id is used for every song, so each new song replaces the notification instead of
     * adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final int PERMISSION_REQUEST = 1;

    /**
     * Set in onCreate, so after recreate() it points at the new activity; it is null until the
     * first onCreate.
     */
    private static MainActivity instance;

    private final DialogManager dialogManager = new DialogManager();
    /**
     * Static so that the song plays on when the activity is recreated.
     */
    private static MediaPlayer mediaPlayer;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code run inside super.onCreate, such as restored
        // fragments, already gets this activity from getInstance.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This order fixes the pager positions: 0 search, 1 songs, 2 videos. getCount and
        // getPageTitle both read this array.
        final int[] titles = {R.string.page_search, R.string.page_songs, R.string.page_videos};
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 gives the videos page; positions only reach
                // getCount() - 1, which is 2.
                return position == 0 ? new SeListFragment() : position == 1 ? new SListFragment() : new VListFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        }

        // The flag defaults to true, so the prompt shows on every start until the key is stored as
        // false.
        if (getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).getBoolean("hayir", true)) {
            dialogManager.showRedirectAlertDialog(this, getString(R.string.rate_title),
                    getString(R.string.rate_message), "market://details?id=" + getPackageName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The lists were read without the permission; read them again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reached only when the first result is a grant; an empty array, as when the request
            // is interrupted, skips it. The request code is not compared.
            recreate();
        }
    }

    /**
     * Plays songs.get(pos), announces it on the notification channel and goes on to the next song
     * of the list when it ends.
     */
    public void sendOnChannel(String name, String path, final int pos, final ArrayList<EEntity> songs) {
        // Releasing first means at most one song plays; a new tap or a completion chain stops the
        // previous player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous. On an IOException from either call, the method returns with
            // nothing playing and no notification, and the old player is already released.
            mediaPlayer.prepare();
        } catch (IOException e) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Walks the list it was given. With 3 songs and pos 1, the third song starts; at
                // pos 2 the test 3 < 3 fails and playback stops.
                if (pos + 1 < songs.size()) {
                    EEntity next = songs.get(pos + 1);
                    sendOnChannel(next.getName(), next.getPath(), pos + 1, songs);
                }
            }
        });
        mediaPlayer.start();

        // Posted after start, with the song name as title and the app name as text; below Android
        // 8 the channel id is ignored.
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(this, NofiticationCenter.CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(name)
                        .setContentText(getString(R.string.app_name))
                        .build());
    }

    @Override
    protected void onDestroy() {
        // Dismisses the rate prompt before the window goes, so a destroyed or recreated activity
        // leaves no dialog showing.
        dialogManager.cancelAllertDialog();
        super.onDestroy();
    }
}

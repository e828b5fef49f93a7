/*
 * Robolectric tests of the songs and videos pages against a MediaStore provider for tests. Each
 * test inserts rows for media files and launches MainActivity on one page. It then reads the rows
 * once the list's filter thread has finished; typing into the action bar search filters them.
 * Playback is checked through every MediaPlayer that Robolectric creates, and videos through the
 * intent that opens them. Only files under Downloads/LYTFiles are expected to appear, sorted by
 * name regardless of case.
 */
package com.bramevo.mymaterial.free.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramevo.mymaterial.free.MainActivity;
import com.bramevo.mymaterial.free.R;
import com.bramevo.mymaterial.free.adapters.ViAdapter;
import com.bramevo.mymaterial.free.notification.NofiticationCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Pager positions of the songs and videos pages, in MainActivity's order.
     */
    private static final int SONGS = 1, VIDEOS = 2;

    private final Application app = RuntimeEnvironment.getApplication();
    private final String folder =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/LYTFiles/";
    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Granted up front, so MainActivity neither requests it nor recreates itself mid-test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered before any activity is built, so the app's MediaStore queries reach this
        // provider.
        MediaStoreProvider.register();
        // As on a device, Downloads lies in the external storage root that FileProvider shares from.
        ShadowEnvironment.setExternalStorageDirectory(new File(folder).getParentFile().getParentFile().toPath());
        // MainActivity keeps its player private; collecting each new player in creation order lets
        // tests inspect the latest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private void song(String file, long albumId) {
        ContentValues values = new ContentValues();
        // Bare names go into the listed folder; absolute paths stay where given, so
        // "/sdcard/Music/above.mp3" lies outside it.
        values.put(MediaStore.Audio.Media.DATA, file.startsWith("/") ? file : folder + file);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.substring(file.lastIndexOf('/') + 1));
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // A 1000 ms duration with no preparation delay lets the shadow player prepare the file and
        // complete it 1000 ms after start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(values.getAsString(MediaStore.Audio.Media.DATA)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void video(String file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, folder + file);
        values.put(MediaStore.Video.Media.TITLE, file);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Starts the app on the given page and returns that page's list. */
    private RecyclerView open(int page) {
        // Builds a fresh activity on each call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the page's fragment is found.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page)
                .getView().findViewById(R.id.recycleview);
    }

    private void type(String text) {
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu()
                .findItem(R.id.action_search).getActionView();
        // Submit is false, so only the text-change callback fires; these lists filter as the text
        // changes.
        searchView.setQuery(text, false);
    }

    /** Waits for the filter thread, then lets the list lay out its rows. */
    private List<String> rows(RecyclerView list, int count) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about 2 seconds. If the count is never reached
        // it carries on, and the caller's assertion fails.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewSongTitle)).getText().toString());
            // Every row must have an image, either the art or the placeholder.
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.imageView)).getDrawable());
        }
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPlaying(String file) {
        assertEquals(DataSource.toDataSource(folder + file), shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void songsOfTheFolderShowSortedAndFilterAsTyped() throws InterruptedException {
        song("beta.mp3", 1);
        song("Alpha.mp3", 2);
        song("abc.mp3", 2);
        song("/sdcard/Music/above.mp3", 3);
        RecyclerView list = open(SONGS);
        // above.mp3 lies outside the folder, so three rows remain, ordered regardless of case.
        assertEquals(Arrays.asList("abc", "Alpha", "beta"), rows(list, 3));

        // "Al" matches only "Alpha"; the empty query below brings all rows back.
        type("Al");
        assertEquals(Arrays.asList("Alpha"), rows(list, 1));
        type("");
        assertEquals(Arrays.asList("abc", "Alpha", "beta"), rows(list, 3));
    }

    @Test
    public void aTappedSongPlaysWithItsNotificationAndTheNextFollows() throws InterruptedException {
        song("beta.mp3", 1);
        song("Alpha.mp3", 2);
        song("gamma.mp3", 2);
        RecyclerView list = open(SONGS);
        rows(list, 3);
        // The rows are Alpha, beta, gamma, so child 1 is beta.
        list.getChildAt(1).performClick();
        assertPlaying("beta.mp3");
        assertTrue(players.get(0).isPlaying());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        assertEquals(NofiticationCenter.CHANNEL_ID, notification.getChannelId());
        // The notification title is the row's name, without the extension.
        assertEquals("beta", notification.extras.getString(Notification.EXTRA_TITLE));

        // 1100 ms passes the 1000 ms duration, so completion starts gamma. No song follows gamma,
        // so only two players ever exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertPlaying("gamma.mp3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(2, players.size());
    }

    @Test
    public void aTapOnAFilteredRowPlaysThatRow() throws InterruptedException {
        song("Alpha.mp3", 2);
        song("beta.mp3", 1);
        RecyclerView list = open(SONGS);
        type("b");
        rows(list, 1);
        // After filtering, beta is row 0 although it is second in the full list, so the tap must
        // map to the filtered row.
        list.getChildAt(0).performClick();
        assertPlaying("beta.mp3");
    }

    @Test
    public void anEmptyFolderShowsNoRows() throws InterruptedException {
        song("/sdcard/Music/above.mp3", 3);
        // The only song lies outside the folder and there are no videos, so both pages list
        // nothing.
        assertEquals(0, rows(open(SONGS), 0).size());
        assertEquals(0, rows(open(VIDEOS), 0).size());
    }

    @Test
    public void videosShowSortedFilterAndOpenAsMp4() throws InterruptedException {
        video("Zeta.mp4");
        video("clip.mp4");
        video("Cat.mp4");
        RecyclerView list = open(VIDEOS);
        assertEquals(Arrays.asList("Cat", "clip", "Zeta"), rows(list, 3));

        type("z");
        assertEquals(Arrays.asList("Zeta"), rows(list, 1));
        assertEquals("Zeta", ((ViAdapter) list.getAdapter()).getSong(0).getName());
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Opened as a content URI with read permission granted, not as a file path.
        assertEquals("content", intent.getData().getScheme());
        assertTrue(intent.getData().getPath().endsWith("/Zeta.mp4"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("video/mp4", intent.getType());

        // From here startActivity throws when no activity handles the intent, which the app
        // answers with the no_player toast.
        shadowOf(app).checkActivities(true);
        list.getChildAt(0).performClick();
        assertEquals(app.getString(R.string.no_player), ShadowToast.getTextOfLatestToast());
    }
}

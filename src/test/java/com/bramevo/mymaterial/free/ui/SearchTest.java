/*
 * Robolectric tests of the online search page against a local HTTP server. setUp fills a temporary
 * folder with media files and starts MainActivity on its search page. Each test starts the server
 * on the port of the app's search address, submits a query and waits for the background load to
 * reach the list. The checks cover the rows and their buttons, the two downloads, the play intent,
 * and the error dialog when no server runs.
 */
package com.bramevo.mymaterial.free.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.bramevo.mymaterial.free.MainActivity;
import com.bramevo.mymaterial.free.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private MainActivity activity;
    private RecyclerView list;
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        for (String file : new String[]{"Ada.mp3", "Ada.mp4", "Ada.png", "Kara.mp4", "Zil.mp3"}) {
            media.newFile(file);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycleview);
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Stops at once, freeing the port for the next test's server.
            server.stop(0);
        }
    }

    private void search(String text) throws IOException {
        // Started on the port of search_url, so the app's requests reach it.
        server = SearchServer.start(media.getRoot(), Uri.parse(activity.getString(R.string.search_url)).getPort());
        submit(text);
        // The adapter is set only once results have been posted to the main thread.
        waitFor(() -> list.getAdapter() != null);
    }

    private void submit(String text) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView())
                .setQuery(text, true);
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of 10 ms looper time plus a 10 ms real sleep. The looper runs posted
        // results, and the sleep gives the search thread real time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int i, int id) {
        return list.getChildAt(i).findViewById(id);
    }

    private String text(int i, int id) {
        return ((TextView) row(i, id)).getText().toString();
    }

    @Test
    public void aSubmittedQueryShowsTheMatchingResults() throws IOException {
        search("a");
        // "a" matches Ada and Kara; Kara's audio button is expected to be hidden, as only Kara.mp4
        // exists.
        assertEquals(2, list.getChildCount());
        assertEquals("Ada", text(0, R.id.texttviewItemTitle));
        assertTrue(text(0, R.id.textItemID).endsWith("/files/Ada.mp4"));
        assertEquals(View.VISIBLE, row(0, R.id.buttonAudio).getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.buttonVideo).getVisibility());
        assertEquals("Kara", text(1, R.id.texttviewItemTitle));
        assertEquals(View.INVISIBLE, row(1, R.id.buttonAudio).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.buttonVideo).getVisibility());
    }

    @Test
    public void mp3AndMp4SaveTheirSourceIntoLytFiles() throws IOException {
        search("ada");
        row(0, R.id.buttonAudio).performClick();
        row(0, R.id.buttonVideo).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(DownloadManager.class));
        // Audio was clicked first, so request 0 is the mp3 and request 1 the mp4.
        assertEquals(2, downloads.getRequestCount());
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/LYTFiles/";
        String[] files = {"Ada.mp3", "Ada.mp4"};
        for (int id = 0; id < 2; id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            assertTrue(request.getUri().toString().endsWith("/files/" + files[id]));
            assertEquals(Uri.fromFile(new File(folder + files[id])), request.getDestination());
        }
    }

    @Test
    public void playOpensTheResultsUrl() throws IOException {
        search("kara");
        row(0, R.id.buttonplay).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(text(0, R.id.textItemID), intent.getDataString());
    }

    @Test
    public void noServerGivesTheErrorMessage() {
        // No server is started, so the request fails.
        submit("ada");
        // The rate prompt from start-up is already the latest alert dialog, so the wait checks for
        // the error title rather than for any dialog.
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().equals("Hata"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Arama sonuçları yüklenemedi.", shadowOf(alert).getMessage());
    }
}

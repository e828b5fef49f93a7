/*
 * Robolectric tests of MainActivity at start-up. They cover the three pages with their titles and
 * the notification channel, the storage request and the recreate after a grant, and the rate
 * prompt's buttons across launches and on destroy.
 */
package com.bramevo.mymaterial.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses the package's launcher intent and runs create, start, resume and visible through
     * setup(), as a start from the launcher would.
     */
    private ActivityController<MainActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void startShowsThreePagesUnderTheActionBar() {
        // Granted first, so onCreate sends no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        MainActivity activity = launch().get();
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(com.bramevo.mymaterial.free.notification.NofiticationCenter.CHANNEL_ID));
        assertTrue(activity.getSupportActionBar().isShowing());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Titles come from the string resources of the default locale.
        assertEquals("Ara", pager.getAdapter().getPageTitle(0));
        assertEquals("Şarkılar", pager.getAdapter().getPageTitle(1));
        assertEquals("Videolar", pager.getAdapter().getPageTitle(2));
        // The search item is added by the search page's menu callback, which shows that page is
        // the current one.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_search));
    }

    @Test
    public void asksForStorageAndRecreatesOnceGranted() {
        ActivityController<MainActivity> controller = launch();
        // Permission is not granted here, so onCreate requests it.
        MainActivity activity = controller.get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Called directly with a grant, as the system would after the user accepts.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // recreate runs through the looper; idling lets the old activity be destroyed and the new
        // one created.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
        // getInstance now returns the new activity, whose onCreate reset the static field.
        assertNotNull(MainActivity.getInstance().findViewById(R.id.pager));
    }

    @Test
    public void ratePromptAtFirstStartTamamOpensTheStoreOnce() {
        MainActivity activity = launch().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hayir", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The positive button opens the market link, and the second launch below expects no prompt
        // afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bramevo.mymaterial.free", store.getDataString());

        // Clears the recorded dialog, so the null check only sees dialogs from the second launch.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dahaSonraAsksAgainAtTheNextStartAndDestroyCancels() {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button only dismisses; the next launch is expected to prompt again with a
        // new dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        ActivityController<MainActivity> next = launch();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        // Destroying the activity runs onDestroy, which cancels the prompt.
        next.destroy();
        assertFalse(again.isShowing());
    }
}

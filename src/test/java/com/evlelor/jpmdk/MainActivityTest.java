/*
 * Exercises the launch-time rating prompt end to end through MainActivity under Robolectric,
 * reading the "apprater" preferences and the callbacks that MainActivity logs. Each test starts
 * from empty preferences and logs. The helpers chain together: launch runs one activity start,
 * outcomes reads the callbacks logged so far, launchADayLater builds the state in which a dialog
 * appears, and click answers that dialog.
 */
package com.evlelor.jpmdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store that AppRater writes launch_count, date_firstlaunch and dontshowagain to; mode 0
     * is private.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

    private void launch() {
        // setup drives the activity through onCreate, so each call counts as one app launch.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private List<String> outcomes() {
        // Returns the callback messages in the order they were logged, "rated" or "cancelled".
        return ShadowLog.getLogsForTag(MainActivity.TAG).stream().map(i -> i.msg).collect(Collectors.toList());
    }

    private AlertDialog launchADayLater() {
        launch();
        // Backdates the first-launch time by 86400000 ms (24 hours), so the second launch sees one
        // day elapsed and two launches counted.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 86400000L).commit();
        // Clears the first launch's "cancelled" so outcomes reflects only what happens after this
        // point.
        ShadowLog.reset();
        launch();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Dialog button listeners run through a main-thread message, so idling the looper lets
        // them finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchCountsAndCancelsWithoutDialog() {
        long before = System.currentTimeMillis();
        launch();
        assertEquals(1L, prefs.getLong("launch_count", 0L));
        long first = prefs.getLong("date_firstlaunch", 0L);
        // The stored time must fall between the moments just before and just after the launch.
        assertTrue(first >= before && first <= System.currentTimeMillis());
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(List.of("cancelled"), outcomes());

        launch();
        assertEquals(2L, prefs.getLong("launch_count", 0L));
        // A later launch leaves the first-launch time unchanged.
        assertEquals(first, prefs.getLong("date_firstlaunch", 0L));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void aDayLaterShowsDialogThatBackDoesNotClose() {
        AlertDialog dialog = launchADayLater();
        assertTrue(dialog.isShowing());
        assertEquals("ขอ 5 ดาวเป็นกำลังใจให้ทีมงานด้วยนะคะ", shadowOf(dialog).getMessage());
        assertEquals("โอเค", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("ไว้ครั้งหน้านะ", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        // The dialog is not cancelable: back leaves it open and reports neither callback.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(outcomes().isEmpty());
    }

    @Test
    public void acceptRatesOpensStoreAndStopsAsking() {
        AlertDialog dialog = launchADayLater();
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("rated"), outcomes());
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertEquals("market://details?id=com.evlelor.jpmdk", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getDataString());

        launch();
        assertEquals(List.of("rated", "cancelled"), outcomes());
        // No new dialog was built, so the latest one is still the dismissed dialog.
        assertEquals(dialog, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void acceptWithoutStoreDoesNotCrash() {
        // Makes starting an activity that nothing can handle throw, as on a device with no store
        // app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(launchADayLater(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("rated"), outcomes());
    }

    @Test
    public void laterCancelsAndAsksAgainNextLaunch() {
        AlertDialog dialog = launchADayLater();
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(List.of("cancelled"), outcomes());
        assertFalse(dialog.isShowing());
        // Choosing later keeps the flag unset, so the next launch prompts again without reporting
        // a new outcome.
        assertFalse(prefs.getBoolean("dontshowagain", false));

        launch();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(List.of("cancelled"), outcomes());
    }
}

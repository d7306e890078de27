/*
 * Robolectric tests that start FartActivity from the manifest's launcher intent and drive it as a
 * user would: choosing spinner positions, tapping the set button, pressing keys, and moving the
 * main looper's clock forward. They check the label text, the button's background resource and the
 * media player after each step. Ad calls are checked through the "Ads" log lines that the stub ad
 * classes write. The launch method runs before each test and resets the shared controller and
 * activity fields, so each test starts from a freshly resumed activity.
 */
package draratec.dev.fartsandburps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FartActivityTest {
    /**
     * Kept so that tests can drive the lifecycle (pause, stop, destroy) of the same activity they
     * inspect.
     */
    private ActivityController<FartActivity> controller;
    private FartActivity activity;

    @Before
    public void launch() {
        // Host set-up: Robolectric decodes no media, so it is told that every clip lasts 400 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // Started as Android starts it: from the manifest's launcher entry.
        Context context = RuntimeEnvironment.getApplication();
        // This fails here if the manifest declares no launcher activity, because intent would be
        // null.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FartActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the views, the player and the ad requests all
        // exist before any test body runs.
        controller = Robolectric.buildActivity(FartActivity.class, intent).setup();
        activity = controller.get();
    }

    private void idle(long millis) {
        // The main looper is paused, so only idleFor releases delayed messages. It runs every
        // message due within the window, which makes countdown ticks fire on a predictable
        // schedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Lets any callbacks that the selection posts run before the test reads the activity's
        // state.
        idle(0);
    }

    private void tap() {
        activity.findViewById(R.id.bSet).performClick();
        idle(0);
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.tvTime)).getText().toString();
    }

    private int button() {
        // Compares resource IDs rather than drawables. red_button means idle and glow means a
        // countdown is running.
        return shadowOf(((ImageView) activity.findViewById(R.id.bSet)).getBackground()).getCreatedFromResId();
    }

    private List<String> adLog() {
        List<String> messages = new ArrayList<>();
        // Only the stub ad classes log under this tag, so the list holds their calls in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    @Test
    public void startShowsTheControlsAndAsksForAds() {
        assertEquals(5, ((Spinner) activity.findViewById(R.id.sSound)).getCount());
        assertEquals(8, ((Spinner) activity.findViewById(R.id.sTime)).getCount());
        assertEquals(R.drawable.red_button, button());
        assertEquals("NOW!!", label());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(adLog().contains("banner: ad requested"));
        assertTrue(adLog().contains("interstitial " + activity.getString(R.string.admob_inst_id) + ": ad requested"));
    }

    @Test
    public void eachTimeSetsItsLabelAndDelay() {
        String[] labels = activity.getResources().getStringArray(R.array.time);
        // Delays are in milliseconds, matched to label positions. For example, position 1 gives
        // 5000 (5 s) and position 7 gives 1,800,000 (30 min).
        int[] delays = {0, 5000, 30000, 60000, 120000, 300000, 600000, 1800000};
        // Counting down from the last position means every call changes the selection. Setting the
        // position already selected would not fire the spinner's listener.
        for (int position = labels.length - 1; position >= 0; position--) {
            select(R.id.sTime, position);
            assertEquals(labels[position], label());
            assertEquals(delays[position], activity.totaltime);
        }
    }

    @Test
    public void eachSoundMakesAPlayerOnItsClip() {
        int[] clips = {R.raw.realfart, R.raw.rigidfart, R.raw.raspberryfart, R.raw.funnyfart, R.raw.burp};
        for (int position = clips.length - 1; position >= 0; position--) {
            select(R.id.sSound, position);
            // getSourceResId shows that a new player was built from that raw clip for the chosen
            // sound.
            assertEquals(clips[position], shadowOf(activity.mPlayer).getSourceResId());
        }
    }

    @Test
    public void countdownTicksThenPlaysTheClip() {
        // Position 1 is the 5000 ms delay, and sound position 4 is the burp clip.
        select(R.id.sTime, 1);
        select(R.id.sSound, 4);
        tap();
        assertEquals(R.drawable.glow, button());
        idle(1000);
        // 1000 ms into the 5000 ms delay, 4 whole seconds remain. The next 4000 ms reaches the end
        // exactly.
        assertEquals("seconds remaining: 4", label());
        assertFalse(activity.mPlayer.isPlaying());
        idle(4000);
        assertEquals("DONE!", label());
        assertTrue(activity.mPlayer.isPlaying());
        assertEquals(R.drawable.red_button, button());
    }

    @Test
    public void nowPlaysAtOnce() {
        // Time position 0 has a delay of 0, so the clip plays within the tap itself, with no
        // idling.
        tap();
        assertEquals("DONE!", label());
        assertTrue(activity.mPlayer.isPlaying());
        assertEquals(R.drawable.red_button, button());
    }

    @Test
    public void tapWhileRunningStopsThenNextTapStartsAgain() {
        select(R.id.sTime, 1);
        tap();
        idle(2000);
        // This second tap comes 2000 ms into the 5000 ms delay. The 10000 ms idle that follows is
        // well past the 3000 ms left, proving the countdown was cancelled and not just paused.
        tap();
        assertEquals("STOPPED!!!", label());
        assertEquals(R.drawable.red_button, button());
        idle(10000);
        assertEquals("STOPPED!!!", label());
        assertFalse(activity.mPlayer.isPlaying());

        tap();
        assertEquals(R.drawable.glow, button());
        // The restart needs the full 5000 ms again, not the 3000 ms that remained.
        idle(5000);
        assertEquals("DONE!", label());
        assertTrue(activity.mPlayer.isPlaying());
    }

    @Test
    public void backAsksAndBothButtonsClose() {
        for (int which : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            // Builds a fresh activity for each button, since the previous one has been finished.
            // The one from @Before is simply replaced.
            launch();
            select(R.id.sTime, 1);
            tap();
            back();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you want to exit?", shadowOf(dialog).getTitle().toString());
            assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            assertEquals(activity.getString(android.R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(which).performClick();
            idle(0);
            assertTrue(activity.isFinishing());
            // Leaving during a countdown ends it: nothing plays or changes after destroy.
            String shown = label();
            // Destroys the activity with 5000 ms pending. The 10000 ms idle runs past that point,
            // so an unchanged label shows the timer died with the activity.
            controller.pause().stop().destroy();
            idle(10000);
            assertEquals(shown, label());
        }
    }

    @Test
    public void cancellingTheDialogOrOtherKeysKeepTheActivity() {
        // A key other than back must not open the exit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        idle(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        back();
        // Cancelling, unlike pressing either button, must close the dialog and leave the activity
        // running.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle(0);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bannerFollowsTheLifecycle() {
        // Clears the request lines written during setup. The expected list then shows that stop()
        // writes no banner entry.
        ShadowLog.clear();
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("banner: paused", "banner: resumed", "banner: paused", "banner: destroyed"), adLog());
    }
}

package com.quasaro.wuchanlian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import app.dialog.LoadDialog;
import app.dialog.PhotoPicker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, started once in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() {
        BackendServer.startOnce();
    }

    /**
     * The app keeps its preferences in a static field set once per JVM: each test's fresh app gets its own, and
     * the user that the app restored at its start from the last test's preferences is dropped.
     */
    @org.junit.Before
    public void freshPreferences() {
        // Mode 0 is MODE_PRIVATE. The same file name is used in every test.
        app.util.PrefsHelper.sharedPreferences = app().getSharedPreferences(app().getPackageName() + ".shared", 0);
        // Clearing the login user data makes each test start logged out.
        com.quasaro.wuchanlian.base.MyApplication.instance.getMPublicData().setMLoginUserData(null);
    }

    /** A message dialog still held from an earlier test belongs to no screen of this app run. */
    @Before
    public void forgetEarlierMessageDialog() {
        // message() and confirm() read this static field, so a stale dialog would look like the
        // current one.
        app.dialog.TitleDialog.dialog = null;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the network threads run until the condition holds (15 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is checked after the condition, so a condition met on the last pass still
        // succeeds.
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            // idleFor moves the looper clock 20 ms, so delayed posts run too. The sleep lets real
            // background threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper and the network threads run for a while (for things that must not happen). */
    protected static void settle() {
        // 50 passes give 1 s of looper time (50 × 20 ms) and at least 0.5 s of wall time (50 × 10
        // ms).
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app(), activityClass));
    }

    /** Starts the activity the app asked for last, as the host would; fails if it asked for none or another. */
    protected static <T extends Activity> T next(Class<T> expected) {
        waitFor("start of " + expected.getSimpleName(), () -> {
            // Peeking leaves the intent queued for the getNextStartedActivity call below. Only the
            // head of the queue is checked, so a different start queued before it makes this time
            // out.
            Intent i = shadowOf(app()).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName());
        });
        return start(expected, shadowOf(app()).getNextStartedActivity());
    }

    protected static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        // A view of the wrong type fails later, at the caller's cast.
        assertTrue("no view " + id, view != null);
        return view;
    }

    protected static void click(Activity activity, int id) {
        // performClick returns false when no click listener is set, so a view that ignores taps
        // fails here. idle runs queued posts without advancing the clock.
        assertTrue(view(activity, id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the app's message dialog (TitleDialog) while it shows, else "". */
    protected static String message() {
        Dialog d = app.dialog.TitleDialog.dialog;
        // A dialog with an empty message counts as none, so confirm() never accepts it.
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.title_dialog_tv_content)).getText().toString();
    }

    /** Waits for the message dialog, taps its OK button and returns its message. */
    protected static String confirm() {
        waitFor("message dialog", () -> !message().isEmpty());
        String shown = message();
        assertTrue(app.dialog.TitleDialog.dialog.findViewById(R.id.title_dialog_tv_ok).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /** All the texts shown under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The texts of every row of a list or grid as its adapter draws them, laid out or not. */
    protected static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        // A null convertView makes the adapter build a fresh row for every position, so rows
        // off-screen are included.
        for (int i = 0; i < list.getCount(); i++) out.append(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /** Turns a picker wheel (a list with two blank rows at each end) until the row at index is in its middle, and lets it stop. */
    protected static void wheel(AbsListView list, int index) {
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        // For example, index 7 reports rows 5 to 9 as visible, which puts row 7 in the middle of
        // the five.
        listener.onScroll(list, index - 2, 5, list.getCount());
        // Reporting the idle state makes the wheel settle on the middle row.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the row at position of a list or grid (header rows count). */
    protected static void clickItem(AdapterView<?> list, int position) {
        // position goes to the adapter and the list unchanged, so header rows count.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text menu on the right of the screen's title bar (MyNavigation). */
    protected static void menu(Activity activity) {
        // Child 1 is the menu, by the order in which MyNavigation adds its texts.
        assertTrue(((ViewGroup) view(activity, R.id.act_layout_my_navigation)).getChildAt(1).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result that the finished activity set to the activity that started it for a result, as the host does. */
    protected static void returnResult(Activity caller, Activity finished) {
        // The result is only final once the activity is finishing.
        assertTrue(finished.isFinishing());
        // Robolectric finds the request code by this intent, so the finished activity must have
        // been started with the caller's own intent, as next() does.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the open photo choice dialog with "from the gallery" and a small picture; waits until it is uploaded. */
    protected static void pickPicture(Activity activity) {
        pickPicture(activity, () -> {});
    }

    /** As pickPicture; meanwhile runs once the picture is picked, before its upload ends. */
    protected static void pickPicture(Activity activity, Runnable meanwhile) {
        waitFor("photo choice", () -> PhotoPicker.choiceDialog != null && PhotoPicker.choiceDialog.isShowing());
        assertTrue(PhotoPicker.choiceDialog.findViewById(R.id.choice_pic_dialog_tv_get_from_local).performClick());
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()));
        // nanoTime makes each call's uri unique, so a stream registered by an earlier pick is
        // never read again.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 × 8 PNG keeps compression and upload short.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // RESULT_OK with the picture's uri as data is the answer a gallery gives.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        meanwhile.run();
        // The compression must be done and the loading dialog gone. The upload only ends once both
        // hold.
        waitFor("picture upload", () -> PhotoPicker.compressTask.getStatus() == AsyncTask.Status.FINISHED && LoadDialog.dialog == null);
        settle(); // another request's reply may have closed the shared loading dialog before the upload's
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are kept as blank lines, unlike print in AppLauncher.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

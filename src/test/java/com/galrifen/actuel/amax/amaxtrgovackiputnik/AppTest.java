package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Starts the stand-in server on a free port of this machine, points the app's setting at it and
 * starts MainActivity as the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected SharedPreferences prefs;

    // AsyncTasks run one after another on a thread of their own, as AsyncTask.execute runs them;
    // the count tells when their background work has ended.
    private static final ExecutorService background = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AsyncTask");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger inBackground = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // A new process has no snackbar queued; an earlier test's would hold this test's back.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"),
                "snackbarManager", null);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            inBackground.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    inBackground.decrementAndGet();
                }
            });
        });
        server = new StubServer(0);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString(SettingItems.host_r_key, "localhost:" + server.getPort()).commit();
    }

    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void stopServer() {
        // ends the screens as the system would, so that none stays subscribed to pushes
        for (ActivityController<MainActivity> c : started) {
            c.pause().stop().destroy();
        }
        settle();
        server.stop();
    }

    protected MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        settle();
        return controller.get();
    }

    /** Runs the AsyncTasks' background work to its end and what they post to the main thread. */
    protected static void settle() {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            // a frame's time, so that what waits for the next frame (the action bar's menu) runs too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (inBackground.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("background work did not end");
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The newest dialog on screen that holds a view with that id, or null. */
    protected static Dialog shownWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
        settle();
    }

    protected static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Logs in and taps an entry of the main menu. */
    protected MainActivity openMenu(String user, String password, int menuEntry) {
        MainActivity activity = start();
        row(LoginTest.login(user, password, false), menuEntry).performClick();
        settle();
        return activity;
    }

    /** Logs in, opens a menu entry (0 PRODAJA, 1 POVRAĆAJ) and taps the customer that the search finds. */
    protected MainActivity openCustomer(String user, String password, int menuEntry, String search) {
        MainActivity activity = openMenu(user, password, menuEntry);
        Dialog customers = latestDialog();
        type(customers, R.id.editText4, search);
        row(customers.findViewById(R.id.customer_dialog_rv), 0).findViewById(R.id.txtName).performClick();
        settle();
        return activity;
    }

    protected static Fragment screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types a quantity into a product row and taps its add button. */
    static void add(RecyclerView products, int position, String quantity) {
        View row = row(products, position);
        type(row, R.id.edtStoc_Add, quantity);
        row.findViewById(R.id.btnAdd).performClick();
        settle();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    JsonNode serverGet(String path) throws Exception {
        String json = new JsonParserGet().getJSONFromUrl("http://localhost:" + server.getPort() + path, "GET",
                prefs.getString(SettingItems.user_token_key, ""));
        return new ObjectMapper().readTree(json);
    }

    static String cartTitle(MainActivity activity) {
        return ((MenuItem) ReflectionHelpers.getField(activity, "cartItem")).getTitle().toString();
    }

    /** Opens the product list of the customer that the search finds, through the sale's choosers. */
    MainActivity openSale(String user, String password, String search, int document, int category) {
        MainActivity activity = openCustomer(user, password, 0, search);
        choose(document);
        choose(category);
        return activity;
    }

    static RecyclerView products(MainActivity activity) {
        return screen(activity).getView().findViewById(R.id.lager_rv);
    }

    /**
     * Waits for the activity's snackbar to show that text, then for it to go: the snackbar manager
     * holds a queued snackbar only weakly, so one made while another shows may be lost.
     */
    static void assertSnackbar(MainActivity activity, String expected) {
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> {
            View view = decor.findViewById(com.google.android.material.R.id.snackbar_text);
            return view != null && expected.equals(((TextView) view).getText().toString());
        });
        waitFor(() -> decor.findViewById(com.google.android.material.R.id.snackbar_text) == null);
    }

    static void tapCustomer(String search) {
        Dialog customers = shownWith(R.id.customer_dialog_rv);
        type(customers, R.id.editText4, search);
        row(customers.findViewById(R.id.customer_dialog_rv), 0).findViewById(R.id.txtName).performClick();
        settle();
    }

    /** Lays the list out and gives the row at that position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an entry of the latest list dialog (AlertDialog.Builder.setItems). */
    protected static void choose(int position) {
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, position, 0);
        settle();
    }

    /** Waits for work that runs on a thread of its own, such as a list filter. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met");
        }
    }

    protected static boolean showing(Dialog dialog, int id) {
        View v = dialog.findViewById(id);
        return dialog.isShowing() && v != null;
    }
}

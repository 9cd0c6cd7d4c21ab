/*
 * All helpers are static and find the list by R.id.ListView01, so they work for both
 * DraveNiaActivity and search, which share that id.
 */
package dravenia.dravenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the tests and the start do as the host: wait for the app's loads, read and tap its list, press
 * back, and read the clipboard and the latest dialog.
 */
class Host {

    /** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
    static void settle() throws Exception {
        // A no-op task queued behind the loads: the serial executor runs tasks one at a time in
        // order, so get() returns only once every earlier task has finished.
        FutureTask<Void> barrier = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(barrier);
        barrier.get();
        // Idling the main looper then runs the results those tasks posted; a task queued by those
        // results is not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.ListView01);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    static void tap(Activity activity, int position) throws Exception {
        ((ListView) activity.findViewById(R.id.ListView01)).performItemClick(null, position, position);
        settle();
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static String clipboard(Activity activity) {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}

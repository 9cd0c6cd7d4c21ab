package dravenia.dravenia;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under its host, Robolectric: launches the launcher activity, lets its first
 * load finish and prints the title and the rows on screen. Run alone with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        DraveNiaActivity activity = Robolectric.buildActivity(DraveNiaActivity.class).setup().get();
        // The load runs on AsyncTask's serial executor: a task queued behind it ends after it.
        FutureTask<Void> barrier = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(barrier);
        barrier.get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getTitle());
        ListView rows = (ListView) activity.findViewById(R.id.ListView01);
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println(rows.getItemAtPosition(i));
        }
    }
}

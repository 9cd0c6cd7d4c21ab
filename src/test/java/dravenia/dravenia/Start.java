/*
 * It asserts nothing, so it fails only if the launch or the first load throws; it prints the title
 * and then one list row per line.
 */
package dravenia.dravenia;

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
        Host.settle();
        System.out.println(activity.getTitle());
        for (String row : Host.rows(activity)) {
            System.out.println(row);
        }
    }
}

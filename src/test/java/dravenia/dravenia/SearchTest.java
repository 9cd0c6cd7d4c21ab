/*
 * Drives the search activity, whose form holds a bank spinner (0 searches all banks, 1 the first),
 * a keyword field and a button. Results replace the form in ListView01; tapping a result shows its
 * detail rows, and tapping a detail row copies the whole record. Back climbs from details to
 * results to the form, and then finishes the activity.
 */
package dravenia.dravenia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private search activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(search.class).setup().get();
    }

    /** Fills in the form, the spinner at position bank, and presses Search. */
    private void find(int bank, String keyword) throws Exception {
        ((Spinner) activity.findViewById(R.id.spinner_2)).setSelection(bank);
        ((EditText) activity.findViewById(R.id.search)).setText(keyword);
        ((Button) activity.findViewById(R.id.search_button_2)).performClick();
        // The search runs as a background load, so rows are read only after settle.
        Host.settle();
    }

    @Test
    public void findsInOneBankAndOpensTheTappedResult() throws Exception {
        // Both records hold the keyword twice, in another case: each is found once.
        find(1, "LakeView");
        // Result rows read "branch -  bank", with two spaces, in title case unlike the browse
        // list.
        assertEquals(asList("Market Road -  Sample Bank 001", "Station Road -  Sample Bank 001"), Host.rows(activity));
        Host.tap(activity, 1);
        // Detail rows start with a lone space row and use labels that differ from the browse
        // screen, such as "IFSCCODE" and "Micrcode".
        assertEquals(asList(" ", "Bank : Sample Bank 001", "State : Southland", "District : Lakeview",
                "Branch : Station Road", "Address :\n\n1 Station Road, Lakeview\n", "Phone : 0001100",
                "IFSCCODE : SMPL0000001", "Micrcode : 000000001"), Host.rows(activity));
        // Tapping a detail row copies the record with blank lines between rows, using the label
        // "IFSCcode", and shows the same text as a dialog message.
        Host.tap(activity, 3);
        String copied = Host.clipboard(activity);
        assertTrue(copied, copied.contains("\n\nBranch : Station Road\n\n"));
        assertTrue(copied, copied.contains("\n\nIFSCcode : SMPL0000001\n\n"));
        assertEquals(copied, Host.message());
    }

    @Test
    public void findsInAllBanks() throws Exception {
        find(0, "high street");
        List<String> rows = Host.rows(activity);
        // "high street" matches one record in each of banks 002 to 164, which gives 163 rows in
        // bank order.
        assertEquals(163, rows.size());
        assertEquals("Main -  Sample Bank 002", rows.get(0));
        assertEquals("Main -  Sample Bank 164", rows.get(162));
    }

    @Test
    public void saysSoWhenNothingMatches() throws Exception {
        find(0, "no such place");
        assertEquals("No result Found Try Another Keyword", Host.message());
    }

    @Test
    public void backGoesFromDetailsToResultsToTheForm() throws Exception {
        find(1, "lakeview");
        Host.tap(activity, 0);
        assertEquals("Branch : Market Road", Host.rows(activity).get(4));
        Host.back(activity);
        assertEquals(asList("Market Road -  Sample Bank 001", "Station Road -  Sample Bank 001"), Host.rows(activity));
        Host.back(activity);
        // Going back restores the form with the typed keyword kept.
        assertEquals("lakeview", ((EditText) activity.findViewById(R.id.search)).getText().toString());
        Host.back(activity);
        assertTrue(activity.isFinishing());
    }
}

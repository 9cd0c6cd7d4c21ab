/*
 * Drives DraveNiaActivity through its list, which goes from bank to state, district and branch and
 * then to the branch's address rows. Each test builds a fresh activity and waits for its first
 * load, and every tap also waits, so the rows are read only after the list has been refilled. The
 * route tap(0, 1, 1, 1) always reaches STATION_ROAD, and that constant then serves as the expected
 * text for the address dialog, the share, the clipboard and the menu. Menu actions are fired by
 * passing items to onOptionsItemSelected, not by opening a menu.
 */
package dravenia.dravenia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DraveNiaActivityTest {

    /**
     * Expected rows after tapping the first bank, then the second row at each later level; the
     * order matters because choose taps row 2 and the menu test reads index 4, the address with
     * its embedded newlines.
     */
    private static final List<String> STATION_ROAD = asList("Bank : SAMPLE BANK 001", "State : SOUTHLAND",
            "District : LAKEVIEW", "Branch : STATION ROAD", "Address :\n\n1 Station Road, Lakeview\n",
            "Phone : 0001100", "IFSCcode : SMPL0000001", "MICR Code : 000000001");

    private DraveNiaActivity activity;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through its lifecycle to resumed, but the list is filled by a
        // background load, so settle must run before any row is read.
        activity = Robolectric.buildActivity(DraveNiaActivity.class).setup().get();
        Host.settle();
    }

    private void tap(int... positions) throws Exception {
        for (int position : positions) {
            Host.tap(activity, position);
        }
    }

    private Menu menu() {
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill, and a new one
        // is built on every call.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.ListView01)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Every item whose title matches fires, with no break; if no title matches, nothing happens,
     * and only the assertion that follows fails.
     */
    private void select(String title) {
        Menu menu = menu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                activity.onOptionsItemSelected(menu.getItem(i));
            }
        }
    }

    /** Taps an address line and picks an item of the dialog that the tap opens. */
    private void choose(int item) throws Exception {
        // Row 2 of the address screen opens the action dialog; the item indices used are 0 view, 1
        // share, 2 copy all, 3 copy IFSC, 4 rate.
        tap(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select . . .", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(item);
    }

    @Test
    public void startsWithTheBankList() throws Exception {
        assertEquals("Bank's", activity.getTitle().toString());
        String names = new String(Files.readAllBytes(Paths.get("src/main/res/raw/bank")), StandardCharsets.UTF_8);
        assertEquals(164, Host.rows(activity).size());
        // The rows must equal the raw resource split on "**" in file order; the regex escapes the
        // asterisks, and String.split drops trailing empty pieces, so a closing "**" adds no row.
        assertEquals(asList(names.split("\\*\\*")), Host.rows(activity));
    }

    @Test
    public void browsesFromBankToTheBranchAddress() throws Exception {
        tap(0);
        assertEquals("SAMPLE BANK 001->", activity.getTitle().toString());
        assertEquals(asList("NORTHLAND", "SOUTHLAND"), Host.rows(activity));
        tap(1);
        // With two levels the title cuts the bank to 10 characters and the state to 6: "SAMPLE
        // BANK 001" becomes "SAMPLE BAN" and "SOUTHLAND" becomes "SOUTHL".
        assertEquals("SAMPLE BAN->SOUTHL->", activity.getTitle().toString());
        assertEquals(asList("HILLCREST", "LAKEVIEW"), Host.rows(activity));
        tap(1);
        assertEquals(asList("MARKET ROAD", "STATION ROAD"), Host.rows(activity));
        tap(1);
        // Deeper levels keep 6 characters each, so "LAKEVIEW" becomes "LAKEVI" and "STATION ROAD"
        // becomes "STATIO", with no trailing arrow at the address level.
        assertEquals("SAMPLE BAN->SOUTHL->LAKEVI->STATIO", activity.getTitle().toString());
        assertEquals(STATION_ROAD, Host.rows(activity));
    }

    @Test
    public void backGoesUpOneLevelAndClosesFromTheBankList() throws Exception {
        tap(0, 1, 1, 1);
        // From the address rows, four backs climb through branches, districts and states to banks;
        // only a fifth back, on the bank list, finishes the activity.
        Host.back(activity);
        assertEquals(asList("MARKET ROAD", "STATION ROAD"), Host.rows(activity));
        Host.back(activity);
        Host.back(activity);
        Host.back(activity);
        assertEquals("Bank's", activity.getTitle().toString());
        assertFalse(activity.isFinishing());
        Host.back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAddressDialogViewsSharesCopiesAndRates() throws Exception {
        tap(0, 1, 1, 1);
        // Share and copy use single newlines plus a trailing one, while the view dialog at item 0
        // puts a blank line between rows.
        String lines = String.join("\n", STATION_ROAD) + "\n";
        choose(0);
        assertEquals(String.join("\n\n", STATION_ROAD) + "\n\n", Host.message());
        choose(1);
        // getNextStartedActivity removes the intent it returns, so each check sees the intent of
        // the choice just made.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(lines, share.getStringExtra(Intent.EXTRA_TEXT));
        choose(2);
        assertEquals(lines, Host.clipboard(activity));
        choose(3);
        // Item 3 copies only the value after "IFSCcode : ".
        assertEquals("SMPL0000001", Host.clipboard(activity));
        choose(4);
        assertEquals("market://details?id=dravenia.dravenia", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theOptionsMenuActs() throws Exception {
        Menu menu = menu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(asList("Home", "Rate It", "Search", "Nearest ATM", "View Address", "Exit"), titles);

        select("Search");
        assertEquals(search.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        select("Rate It");
        assertEquals("market://details?id=dravenia.dravenia", shadowOf(activity).getNextStartedActivity().getDataString());
        select("Nearest ATM");
        assertEquals("geo:0,0?q=nearest ATM", shadowOf(activity).getNextStartedActivity().getDataString());

        tap(0, 1, 1, 1);
        select("View Address");
        // On the address screen, View Address shows only the address row, not the whole record.
        assertEquals(STATION_ROAD.get(4), Host.message());
        select("Home");
        // Home returns to the full 164-row bank list without finishing the activity.
        assertEquals("Bank's", activity.getTitle().toString());
        assertEquals(164, Host.rows(activity).size());
        select("Exit");
        assertTrue(activity.isFinishing());
    }
}

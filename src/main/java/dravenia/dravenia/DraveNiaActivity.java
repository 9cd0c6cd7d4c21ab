/*
 * Lets the user browse an offline bank directory in five levels: bank, state, district, branch,
 * and then the branch's details, where actions can be taken on the final record. Each level is
 * loaded by the inner Request task from raw resources. The bank list comes from one file; then a
 * whole per-bank file is kept in main_str, and later levels cut keyed lines out of it. The shared
 * counter current says which level is loading. onPostExecute fills the matching array, increments
 * current and calls display, whose click handler stores the chosen name and starts the next
 * Request. The Back key and the Home menu lower current and redraw from arrays already filled,
 * without reloading.
 */
package dravenia.dravenia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.Arrays;

public class DraveNiaActivity extends SherlockActivity {

    private static final int SEARCH_MENU_ITEM = 1;
    private static final int RATE_MENU_ITEM = 2;
    private static final int HOME_MENU_ITEM = 3;
    private static final int ATM_LOCATION_MENU_ITEM = 4;
    private static final int EXIT_MENU_ITEM = 5;
    private static final int ADDRESS_MENU_ITEM = 6;
    private static final int ONLINE_VERSION_MENU_ITEM = 7;


    private AdView mAdView;

    /**
     * Arrays for each level. address holds the chosen branch's labelled fields: indices 0 to 3 are
     * the four labels added in onPostExecute, and 4 to 7 are address, phone, IFSC and MICR.
     */
    String bank[],address[],state[],district[],branch[];
    String bank_name="",state_name="",district_name="",branch_name="";
    String file_name="",key="";
    /**
     * Whole text of the chosen bank's raw file, read at level 1 and searched by levels 2 to 4.
     */
    String main_str="";

    int bank_pos=0;



    /**
     * current is 0 before the bank list loads, and 1 to 5 while banks, states, districts, branches
     * or details are shown. cur_pos is the last clicked row.
     */
    int current=0,cur_pos=0,district_cur_pos=0;


    public void onCreate(Bundle savedInstanceState) {
    	setTheme(R.style.Theme_Sherlock);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.main);


        // Starting at 0 makes the first Request read the bank list; its onPostExecute raises
        // current to 1 and shows it.
        current=0;
        new Request().execute("");
        advertisement_display();
    }

    /**
     * Shows the current level's array in the shared list view and puts the chosen path in the
     * title. The bank name is cut to 10 characters and the others to 6, so "State Bank of India"
     * becomes "State Bank".
     */
    void display(){

        ListView lv=null;
        int nameLimit=10;
        int shortLimit=6;
        if(current==1){
            setTitle("Bank's" );
            lv=setlistview(bank);
        }
        else if(current==2){
            setTitle( bank_name+"->");
            lv=setlistview(state);
        }
        else if(current==3){
            setTitle( bank_name.substring(0,(bank_name.length()<nameLimit?bank_name.length():nameLimit))+"->"+
                    state_name.substring(0,(state_name.length()<shortLimit?state_name.length():shortLimit))+"->");
            lv=setlistview(district);
        }
        else if(current==4){
            setTitle( bank_name.substring(0,(bank_name.length()<nameLimit?bank_name.length():nameLimit))+"->"+
                    state_name.substring(0,(state_name.length()<shortLimit?state_name.length():shortLimit))+"->"+
                    district_name.substring(0,(district_name.length()<shortLimit?district_name.length():shortLimit))+"->");
            lv=setlistview(branch);
        }
        else if(current==5){
            setTitle( bank_name.substring(0,(bank_name.length()<nameLimit?bank_name.length():nameLimit))+"->"+
                    state_name.substring(0,(state_name.length()<shortLimit?state_name.length():shortLimit))+"->"+
                    district_name.substring(0,(district_name.length()<shortLimit?district_name.length():shortLimit))+"->"+
                    branch_name.substring(0,(branch_name.length()<shortLimit?branch_name.length():shortLimit)));
            lv=setlistview(address);
        }

        // The same ListView is reused, so each display call replaces the listener. A click at
        // levels 1 to 4 records the chosen name and loads the next level; at level 5 it opens the
        // action dialog instead.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,View view, int position, long id){
            	if(current!=0){
            		// cur_pos matters only at level 1, where it indexes getraw(). The bank list is
            		// not sorted, so row i picks the i-th entry of getraw().
            		cur_pos=position;
                    if(current==1){
                        bank_name=bank[position];

                    }
                    else if(current==2){
                        state_name=state[position];
                    }
                    else if(current==3){
                        district_name=district[position];
                    }
                    else if(current==4){
                        branch_name=branch[position];
                    }
                    else if(current==5){
                       Options();
                       return;
                    }

                    new Request().execute("");

                }

            }
        });
     }



    /**
     * Offers actions on the loaded branch record in address. The click index follows the order of
     * items, so the two must change together.
     */
    void Options(){
        final CharSequence[] items = { "View", "Share Ifsc Code", "Copy to Clipboard",
                "Copy IFSC Code to Clipboard","Rate IT"};

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Select . . .");
    	builder.setItems(items, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	    	if(item==0){
    	    		String t="";
    	    		// Joins every field with blank lines for the dialog; the share and copy
    	    		// branches below use single newlines.
    	    		for(int i=0;i<address.length;i++){
    	    			t+=address[i]+"\n\n";
    	    		}
                    message_display(t);
    	    	}
                else if(item==1){
                    String t="";
                    for(int i=0;i<address.length;i++){
                        t+=address[i]+"\n";
                    }

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,t);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
    	    	else if(item==2){
    	    		 String t="";
                     for(int i=0;i<address.length;i++){
                         t+=address[i]+"\n";
                     }

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(t);
                    Toast.makeText( DraveNiaActivity.this,"copied to Clipboard",Toast.LENGTH_SHORT).show();
    	    	}
                else if(item==3){
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // address[6] holds the IFSC line with its "IFSCcode : " prefix already added
                    // in onPostExecute, so the prefix is cut off to copy the bare code.
                    clipboard.setText(address[6].substring("IFSCcode : ".length()));
                    Toast.makeText(DraveNiaActivity.this,"copied to Clipboard",Toast.LENGTH_SHORT).show();
                }
                else if(item==4){
                	// Opens the store page through the market: scheme, which needs an installed
                	// app that handles it.
                	Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dravenia.dravenia"));
            	    startActivity(goToMarket);
            	}
    	        
    	    }
    	});
    	builder.show();
    }

  





    /**
     * Back steps up one level and redraws from the arrays already loaded, so no Request runs. At
     * the bank list, or before it loads, Back closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg){

    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		 if(current<=1){
                finish();
             }
    		 else{
    			 current--;
                 display();
             }
    	}
    	return false;

    }
    

    /**
     * Lowercases the text, then uppercases the first letter after each whitespace, '.' or
     * apostrophe. Digits do not end the search for that letter, so "12ab o'neil" becomes "12Ab
     * O'Neil".
     */
    String capitalizeString(String string){
        char[] chars = string.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i]=='.' || chars[i]=='\'') { 
                found = false;
            }
        }
        return String.valueOf(chars);
    }

    /**
     * Loads a banner into the adView of the main layout; called once from onCreate.
     */
    void advertisement_display(){
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    void message_display(String mess){

    	AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setMessage(mess);
		alertbox.setTitle("Bank Info");

		alertbox.setNeutralButton("OK",null);
		alertbox.show();
    }
    
    /**
     * Binds a copy of s to the shared list view and styles it. It is called on every level change,
     * so each call resets the adapter, filter and animation. A null array throws at s.length.
     */
    ListView setlistview(String s[]){

    	int len,i;

    	ListView lv=(ListView)findViewById(R.id.ListView01);

    	lv.setBackgroundColor(Color.WHITE);
    	String[] str;
        len=s.length;
        str=new String[len];


    	for(i=0;i<len;i++){
    		str[i]=s[i];
    	}

    	lv.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,str));
    	lv.setTextFilterEnabled(true);
        lv.setKeepScreenOn(true);
        lv.setFastScrollEnabled(true);
    	lv.setScrollBarStyle(1);
    	lv.setFooterDividersEnabled(true);

    	// The divider fades from transparent to opaque grey and back, drawn 2 pixels high.
    	int[] gr={0,0xff8b8989,0};
    	lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,gr));

        lv.setDividerHeight(2);

        // This later call overrides the white set above, so the list background ends black.
        lv.setBackgroundColor(Color.BLACK);

        // Each row fades in while sliding down from one row height above, over 100 ms. The 0.5
        // delay starts each row 50 ms after the one before.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);
        LayoutAnimationController controller =
            new LayoutAnimationController(set, 0.5f);
        lv.setLayoutAnimation(controller);

    	return lv;
    }

    /**
     * Menu items carry no ids, so onOptionsItemSelected matches on these titles; renaming one here
     * means renaming it there too.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {

         SubMenu subMenu1 = menu.addSubMenu("Home");
         MenuItem subMenu1Item = subMenu1.getItem();
         subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

         subMenu1 = menu.addSubMenu("Rate It");
         subMenu1Item = subMenu1.getItem();
         subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // Only Search is shown in the action bar; the rest stay in the overflow menu.
        subMenu1 = menu.addSubMenu("Search");
        subMenu1Item = subMenu1.getItem();
        subMenu1Item.setIcon(R.drawable.search);
        subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |MenuItem.SHOW_AS_ACTION_WITH_TEXT);

         subMenu1 = menu.addSubMenu("Nearest ATM");
         subMenu1Item = subMenu1.getItem();
         subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

         subMenu1 = menu.addSubMenu("View Address");
         subMenu1Item = subMenu1.getItem();
         subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

         subMenu1 = menu.addSubMenu("Exit");
         subMenu1Item = subMenu1.getItem();
         subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

  		  return  true;
	}

    /**
     * Dispatches on the title string, then passes the item on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getTitle().equals("")) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.all.india.bank.info.next"));
            startActivity(goToMarket);
        } else if (item.getTitle().equals("Search")) {
            Intent myIntent = new Intent(DraveNiaActivity.this, search.class);
            startActivity(myIntent);
        } else if (item.getTitle().equals("Rate It")) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dravenia.dravenia"));
            startActivity(goToMarket);
        } else if (item.getTitle().equals("Home")) {

            // bank is null when the first load has not finished or has failed, so the list is
            // reloaded from level 0 rather than shown.
            if (bank == null) {
                current = 0;
                new Request().execute("");
                return super.onOptionsItemSelected(item);
            }
            // Jumps straight to the bank list without reloading. Later-level arrays keep their
            // contents until a new pick overwrites them.
            current = 1;
            display();
        } else if (item.getTitle().equals("Nearest ATM")) {

                // The geo: query asks a maps app to search near the device. The catch swallows the
                // error thrown when no app can handle it.
                try {
                    Toast.makeText(DraveNiaActivity.this, "Please Check Setting->Location and Security->Use Wireless Location Enabled or Not", Toast.LENGTH_LONG).show();
                    Intent searchAddress = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=nearest ATM"));
                    startActivity(searchAddress);

                } catch (Exception e) {
                }


        } else if (item.getTitle().equals("Exit")) {
            finish();
        } else if (item.getTitle().equals("View Address")) {
            // address[4] exists only once a branch has been loaded, which is what level 5 means.
            if (current == 5) {
                message_display(address[4]);
            }
        }

        return  super.onOptionsItemSelected(item);

    }
    
    

    /**
     * Runs one load step for the level in current. doInBackground reads or slices text into result
     * off the UI thread, and onPostExecute turns it into that level's array on the UI thread. A
     * new instance is made for each step because an AsyncTask runs only once.
     */
    private class Request extends AsyncTask<String, Void, Void> {

        /**
         * Shown in onPreExecute and dismissed first thing in onPostExecute.
         */
        private ProgressDialog Dialog = new ProgressDialog(DraveNiaActivity.this);
        String result,saved_result;
        String alternate_result;
        Exception e = null;
        int attempts = 0, alternate = 0, error = 0;
        String test="",test1="";
        /**
         * t1 marks how far the level-4 parsing got and is shown in the error dialog. For example,
         * 30 means address[4] could not be read or formatted.
         */
        int t1=0,n=0;
        


        protected void onPreExecute() {

        	Dialog.setMessage("Loading ...");
        	Dialog.show();
        }
         

        protected Void doInBackground(String... urls) {

            // Reads the bank list with one read into a 1 MB buffer, so the file must fit and
            // arrive in that single call. Any failure leaves result null; the split in
            // onPostExecute then throws into its catch, which reports it in a dialog.
            if(current==0){
                try {
                    InputStream f=getResources().openRawResource(R.raw.bank);
                    byte b[]=new byte[1024*1024];
                    int n=f.read(b);
                    f.close();
                    result=new String(b,0,n);
                }catch (Exception e){}
            }
            else if(current==1) {
                try {
                    // The clicked bank's row picks its data file. The whole file is kept in
                    // main_str for the later levels, so it must fit the 3 MB buffer.
                    int[] temp = getraw();
                    InputStream f = getResources().openRawResource(temp[cur_pos]);
                    byte b[] = new byte[1024 * 1024*3];
                    int n = f.read(b);
                    f.close();
                    main_str = new String(b, 0, n);
                    // the first line of a bank's file lists its states
                    int index = main_str.indexOf("\n");
                    result = main_str.substring(0, index);
                } catch (Exception e) {
                }
            }
            else if(current==2) {
                // Finds the line keyed "d>" plus the state name and "***", and keeps the part
                // after "***". For example, "d>S***A**B" yields "A**B", which onPostExecute splits
                // into districts. This branch has no try, so the key and a newline after it must
                // exist, or substring throws on the background thread.
                int start_index=main_str.indexOf("d>"+state_name+"***");
                int end_index=main_str.indexOf("\n",start_index);
                result = main_str.substring(start_index, end_index).split("\\*\\*\\*")[1];
            }
            else if(current==3){
                // Same lookup with a "b>" key naming state and district, giving that district's
                // branches.
                int start_index=main_str.indexOf("b>"+state_name+">"+district_name+"***");
                int end_index=main_str.indexOf("\n",start_index);
                result = main_str.substring(start_index, end_index).split("\\*\\*\\*")[1];
            }
            else if(current==4){
                // The "a>" key names state, district and branch. The text after "***" holds the
                // record's fields joined by "**".
                int start_index=main_str.indexOf("a>"+state_name+">"+district_name+">"+branch_name+"***");
                int end_index=main_str.indexOf("\n",start_index);
                result = main_str.substring(start_index, end_index).split("\\*\\*\\*")[1];
            }

        return null;
        }
 

    /**
     * Turns result into the array for the level just loaded and sorts every level except the bank
     * list, then advances current and redraws. Any exception, such as a null result, is shown in a
     * dialog with t1 and the raw result.
     */
    protected void onPostExecute(Void unused){

         try{

            Dialog.dismiss();

            if(error==1 && alternate==0){
               Toast.makeText(DraveNiaActivity.this, " Internet connection Problem", Toast.LENGTH_SHORT).show();
               return;

            }
            else if(error==1 && alternate==1){
                result=alternate_result;

            }

            if(current==0){
                // Left unsorted so each row's position matches its index in getraw().
                bank=result.split("\\*\\*");

            }

            else if(current==1){
                state=result.split("\\*\\*");
                Arrays.sort(state);
                
            }
            else if(current==2){
                district=result.split("\\*\\*");
                Arrays.sort(district);
            }
            else if(current==3){
                branch=result.split("\\*\\*");
                Arrays.sort(branch);
            }
            else if(current==4){
                t1=5;
                // Prepends four labelled fields so the record's own fields land at address[4] to
                // address[7]. For example, "addr**phone**ifsc**micr" puts "addr" at address[4]. A
                // record with fewer than four fields throws below, caught with t1 marking the
                // step.
                result="Bank : "+bank_name+"**"+"State : "+state_name+"**"+
                        "District : "+district_name+"**"+"Branch : "+branch_name+"**"+result;
                t1=10;
                address=result.split("\\*\\*");
                t1=20;

                t1=30;
                // The leading newline only feeds formataddress, whose trim drops it again.
                address[4]=formataddress("\nAddress : "+address[4]);
                t1=40;
                address[5]="Phone : "+address[5];
                t1=50;

                address[6]="IFSCcode : "+address[6];
                t1=60;
                address[7]="MICR Code : "+address[7];
                t1=70;

        	}
        	
        
           // Runs after every load, including level 4, so the details are shown as level 5.
           current++;
           
           
        display();

        }

        catch(Exception e){
             message_display(e+"   "+t1+"  "+result);

        }
        
    }

        /**
         * Title-cases and trims the labelled address, then puts two newlines between the "Address
         * :" label and the text. The first 9 characters are the label; index 9 is its space and is
         * skipped. "\nAddress : MG ROAD" becomes "Address :\n\nMg Road\n". Text shorter than 10
         * characters comes back only title-cased and trimmed.
         */
        String formataddress(String s){
            String copy=capitalizeString(s).trim();
            try{
                copy=copy.substring(0,9)+"\n\n"+copy.substring(10,copy.length()).trim()+"\n";
            }catch (Exception e){}

            return copy;

        }

    /**
     * Resource ids of the per-bank files in bank-list order, 164 entries. A bank row past the end
     * makes the lookup in doInBackground throw, which its catch turns into a null result.
     */
    int[] getraw(){
        int temp[]={

        R.raw.x0,R.raw.x1,R.raw.x2,R.raw.x3,R.raw.x4,R.raw.x5,R.raw.x6,R.raw.x7,R.raw.x8,R.raw.x9,R.raw.x10,R.raw.x11,R.raw.x12,
                R.raw.x13,R.raw.x14,R.raw.x15,R.raw.x16,R.raw.x17,R.raw.x18,R.raw.x19,R.raw.x20,R.raw.x21,R.raw.x22,R.raw.x23,R.raw.x24,
                R.raw.x25,R.raw.x26,R.raw.x27,R.raw.x28,R.raw.x29,R.raw.x30,R.raw.x31,R.raw.x32,R.raw.x33,R.raw.x34,R.raw.x35,R.raw.x36,
                R.raw.x37,R.raw.x38,R.raw.x39,R.raw.x40,R.raw.x41,R.raw.x42,R.raw.x43,R.raw.x44,R.raw.x45,R.raw.x46,R.raw.x47,R.raw.x48,
                R.raw.x49,R.raw.x50,R.raw.x51,R.raw.x52,R.raw.x53,R.raw.x54,R.raw.x55,R.raw.x56,R.raw.x57,R.raw.x58,R.raw.x59,R.raw.x60,
                R.raw.x61,R.raw.x62,R.raw.x63,R.raw.x64,R.raw.x65,R.raw.x66,R.raw.x67,R.raw.x68,R.raw.x69,R.raw.x70,R.raw.x71,R.raw.x72,
                R.raw.x73,R.raw.x74,R.raw.x75,R.raw.x76,R.raw.x77,R.raw.x78,R.raw.x79,R.raw.x80,R.raw.x81,R.raw.x82,R.raw.x83,R.raw.x84,
                R.raw.x85,R.raw.x86,R.raw.x87,R.raw.x88,R.raw.x89,R.raw.x90,R.raw.x91,R.raw.x92,R.raw.x93,R.raw.x94,R.raw.x95,R.raw.x96,
                R.raw.x97,R.raw.x98,R.raw.x99,R.raw.x100,R.raw.x101,R.raw.x102,R.raw.x103,R.raw.x104,R.raw.x105,R.raw.x106,R.raw.x107,
                R.raw.x108,R.raw.x109,R.raw.x110,R.raw.x111,R.raw.x112,R.raw.x113,R.raw.x114,R.raw.x115,R.raw.x116,R.raw.x117,R.raw.x118,
                R.raw.x119,R.raw.x120,R.raw.x121,R.raw.x122,R.raw.x123,R.raw.x124,R.raw.x125,R.raw.x126,R.raw.x127,R.raw.x128,R.raw.x129,
                R.raw.x130,R.raw.x131,R.raw.x132,R.raw.x133,R.raw.x134,R.raw.x135,R.raw.x136,R.raw.x137,R.raw.x138,R.raw.x139,R.raw.x140,
                R.raw.x141,R.raw.x142,R.raw.x143,R.raw.x144,R.raw.x145,R.raw.x146,R.raw.x147,R.raw.x148,R.raw.x149,R.raw.x150,R.raw.x151,
                R.raw.x152,R.raw.x153,R.raw.x154,R.raw.x155,R.raw.x156,R.raw.x157,R.raw.x158,R.raw.x159,R.raw.x160,R.raw.x161,R.raw.x162,
                R.raw.x163

        };

        return temp;
    }

    }

}

/*
 * Offline bank branch lookup screen. A keyword typed on the search form is matched line by line
 * against bank data files bundled as raw resources, and the hits are shown as a list, then as a
 * detail card that can be copied. The spinner position picks which resource file Search_Request
 * scans, or all of them for position 0, and the parsed records go into the shared static list.
 * onPostExecute turns that list into the branch array for display_list, whose row positions index
 * back into list. The field current tracks which of the three screens is shown, so the back key
 * can step back one screen.
 */
package dravenia.dravenia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class search  extends SherlockActivity {
	/**
	 * Results of the latest search, in file order. Each Search_Request rebuilds it, and a tapped
	 * result row reads it by position, so it must stay in the same order as branch.
	 */
	static ArrayList<Bank> list = new ArrayList<Bank>();
	String bank_name,branch_name,ifsc_name,state_name,district_name,search_name;
	String []res;
	String []address;
	String []branch,ifsc,bank;
	int list_item = 0;
	Spinner spinner;
	private AdView mAdView;
	/**
	 * Screen state read by onKeyDown: 1 is the search form, 2 the result list and 3 the detail
	 * view of one record.
	 */
	int current = 0;
	int bank_pos = 0,list_pos = 0;
	/**
	 * Cap on records gathered per search. search checks it before reading each file and after each
	 * added record, so an all-bank search stops scanning once 400 hits are found.
	 */
	int MAX_SEARCH_RESULT = 400;
	 private static final int HOME_MENU_ITEM = Menu.FIRST;
	    private static final int RATE_MENU_ITEM = Menu.FIRST + 1;
	    private static final int  ATM_LOCATION_MENU_ITEM = Menu.FIRST + 2;
	    private static final int EXIT_MENU_ITEM = Menu.FIRST + 3;
	    private static final int ADDRESS_MENU_ITEM = Menu.FIRST + 4;

@Override
    public void onCreate(Bundle savedInstanceState){
	 setTheme(R.style.Theme_Sherlock);
       super.onCreate(savedInstanceState);
       // bank names are stored "**"-separated in one raw resource
       try{
    	   InputStream f = getResources().openRawResource(R.raw.bank);
    	   // The whole resource is taken in a single read into a 3 MB buffer.
    	   byte[] b = new byte[3 * 1024 * 1024];
    	   int n = f.read(b);
    	   f.close();
    	   // Prefixing "**" makes the split yield an empty first element, which sorts to the front
    	   // and is then replaced by the all-banks entry. So spinner index 0 means every bank, and
    	   // bank[k] for k >= 1 is paired with the data file at index k-1 of getraw.
    	   bank = ("**"+new String(b,0,n)).split("\\*\\*");
       }catch(Exception e){}
       Arrays.sort(bank);
       bank[0] = "Search from All Bank";
       second_view();
   }
 
 /**
  * Shows the search form with the bank spinner and the previous keyword preselected. The button
  * stores the keyword and spinner position in fields before starting Search_Request, which reads
  * them from its background thread.
  */
 void second_view(){
	 current = 1;
	 setContentView(R.layout.search);
	advertisement_display();
		TextView t = ((TextView) findViewById(R.id.textview));
		 Spinner spinner_1 = (Spinner) findViewById(R.id.spinner_2);
		   ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				   this, 
		   android.R.layout.simple_dropdown_item_1line,
		   bank);
		   spinner_1.setAdapter(spinnerArrayAdapter);
		t.setText("Enter Keyword(Place Name,IFSCcode etc...)");
		final EditText t1 =   ((EditText) findViewById(R.id.search));
		t1.setText(search_name);
		t1.selectAll();
		Button butexample =        ((Button) findViewById(R.id.search_button_2));

		butexample.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		  EditText t =  ((EditText) findViewById(R.id.search));
		  Spinner spinner_1 = (Spinner) findViewById(R.id.spinner_2);
		  search_name = t.getText()+"";
		  // Position 0 is the all-banks entry, so no bank name is kept for it.
		  if(spinner_1.getSelectedItemPosition() == 0){
			  bank_name = "";
		  }else{
			  bank_name = bank[spinner_1.getSelectedItemPosition()];
		  }
		  bank_pos = spinner_1.getSelectedItemPosition();
		  new Search_Request().execute("");
		}
		});
 }
 
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
 if (keyCode == KeyEvent.KEYCODE_BACK) {
 	if(current <= 1){
 		    finish();
     }else if(current == 2){
 		 second_view();
     }else if(current == 3){
     	display_list();
     }
 }return false;
 }
 
 /**
  * Shows branch, built by onPostExecute, as the result list. A tapped row's position is used
  * directly as an index into list, because both arrays share one order.
  */
 void display_list(){
	 current = 2;
	      	setContentView(R.layout.list);
	    	Log.d("BANK INFO", "after listview");
	    	advertisement_display();
	    	Log.d("BANK INFO", "after AD");
			ListView lv =  setlistview(branch);
			Log.d("BANK INFO", "after set listview");
		    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		      @Override
		      public void onItemClick(AdapterView<?> parent, final View view,
		          int position, long id) { 
		        		Bank b = list.get(position);
		        		// Nine display lines: index 0 is a blank spacer, and index 7 holds the
		        		// IFSC code, which setlistview keeps upper-case on the detail screen.
		        		address  = new String[9];
		        		address[0] = " ";
		        		address[1] = "Bank : "+capitalizeString(b.bank);
		        		address[2] = "State : "+capitalizeString(b.state);
		        		address[3] = "District : "+capitalizeString(b.district);
		        		address[4] = "Branch : "+capitalizeString(b.branch);
		        		address[5] = formataddress("Address : "+b.address);
		        		address[6] = "Phone : "+b.phone;
		        		address[7] = "IFSCcode : "+b.ifsccode.toUpperCase();
		        		address[8] = "MICRcode : "+b.micrcode;
		        		
		        	   display_address_list();
		      }
		    });

 }
 
 /**
  * Reuses the list layout already set by display_list, so only the adapter changes and no new ad
  * is loaded. current must be 3 before setlistview runs so the IFSC line keeps its upper case.
  */
 void display_address_list(){
	 current = 3;
	 ListView lv =  setlistview(address);
	 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	      @Override
	      public void onItemClick(AdapterView<?> parent, final View view,
	          int position, long id) { 
	        	String t1 = "";
				// Tapping any row copies the whole card, each line followed by a blank line, not
				// just the tapped row.
				for(int i = 0;i < address.length;i++){
					t1 = t1 + address[i]+ "\n\n";
				}
			 	ClipboardManager clipboard = (ClipboardManager)
			 		getSystemService(Context.CLIPBOARD_SERVICE); 
			 	clipboard.setText(t1);
			 	message_display(t1);
			 	 Toast.makeText(search.this,"copied to Clipboard",Toast.LENGTH_SHORT).show();
	      }
	    });
 }
 
 /**
  * One parsed record: bank comes from the bank array, and the rest comes from the fields of one
  * data line.
  */
 class Bank {
	 String bank,state,district,branch,address,phone,ifsccode,micrcode;
}
 
 /**
  * Runs the keyword search off the UI thread behind a progress dialog, filling list, then builds
  * branch and opens the result list in onPostExecute.
  */
 private class Search_Request extends AsyncTask<String, Void, Void> {
     private ProgressDialog Dialog = new ProgressDialog(search.this);
     String result;
     Exception e = null;int position = 0,error = 0,total = 0;
     @Override
     protected void onPreExecute() {
    	 Dialog.setMessage("Loading...");
         Dialog.show();
     }
     
     @Override
     protected Void doInBackground(String... urls) {
     // getraw holds 164 resource ids. A bank_pos k >= 1 scans only file k-1, while 0 scans them
     // all, each file i passed with bank index i+1.
     int temp [] = getraw();
    			   list = new ArrayList<Bank>();
    			    try{
    			    	if(bank_pos == 0){
    			    		// The dialog belongs to the UI thread, so its message is changed
    			    		// through runOnUiThread.
    			    		runOnUiThread(new Runnable() {
    			    			@Override
    			    			public void run() {
    			    				Dialog.setMessage("Its Take Long Time...");
    			    			}
    			    		});
    			    		for(int i = 0;i < temp.length;i++ ){
    			    			search(getResources().openRawResource(temp[i]),i+1);
    			    		}
							return null;
    			    	}
    			    	search(getResources().openRawResource(temp[bank_pos-1]),bank_pos);
    			    } catch(Exception e){
    			    	   Log.d("BANK INFO",e+""); 
    			    	e.printStackTrace();
    			    } 
		return null;
     }
     /**
      * Scans one data file for lines containing search_name and appends a Bank per matching line,
      * with n as the index into bank for the bank name.
      */
     void search(InputStream in,int n)throws Exception{
    	 if(MAX_SEARCH_RESULT <=  list.size()){
    		 in.close();
    		 return;
    	 }
    	 String main_str [];
  	   try{
		    	 // Up to 1 MB is read in one call; the text after the first "*****" separator is
		    	 // the record block searched below.
		    	 byte[] b = new byte[1024 * 1024 ];
		         int z = in.read(b);
		         in.close();
		         String str = new String(b,0,z);
		         main_str = str.split("\\*\\*\\*\\*\\*");
    	 }catch(Exception e){  Log.d("BANK INFO",e+"--------"); return;}
		         Log.d("BANK INFO","SEARCHING  "+main_str.length);
		          // Lowercasing both sides makes the match case-insensitive, and it also
		          // overwrites the shared keyword, so the form shows it in lower case next time.
		          // The leading newline gives the first record a newline before it, like every
		          // other line, so the line-start lookup below finds one.
		          search_name = search_name.toLowerCase();main_str[1] = "\n"+main_str[1].toLowerCase();
		          int s = main_str[1].indexOf(search_name);
		         Log.d("BANK INFO","SEARCHING  "+search_name+"   "+s+"   "+main_str[1].length());
		         Log.d("BANK INFO","SEARCHING  "+main_str[1]);
		         System.out.println("s = "+s);
		         if(s < 0){
		        	 return;
		         }
		         // s moves back to the newline that starts the matching line, and e to the newline
		         // ending it. For the block "\nAAA\nBBB keyword\n", a match at 9 gives s = 4 and e
		         // = 16, and substring(4,16) is that line with its leading newline.
		         s = main_str[1].substring(0,s).lastIndexOf("\n");
		         System.out.println("s = "+s);
		         int e = main_str[1].indexOf("\n",s+1);
		         System.out.println("e = "+e);int count = 0;
		         // Each line splits on "***" into two parts. The first is ">"-separated, with
		         // fields 1 to 3 holding state, district and branch; the second is "**"-separated,
		         // holding address, phone, IFSC and MICR in that order.
		         while(s >= 0){
		        	 String str [] = main_str[1].substring(s,e).split("\\*\\*\\*");String str2 [] = str[0].split(">");
		      	   	String str3 [] = str[1].split("\\*\\*");
		        	 Bank b = new Bank();b.bank = bank[n];
		        	 b.state = str2[1];b.district = str2[2]; b.branch = str2[3];b.address = str3[0];b.phone = str3[1];b.ifsccode = str3[2];b.micrcode = str3[3];
		        	 list.add(b);
		        	 if(MAX_SEARCH_RESULT <=  list.size()){
			        		 return;
			         }
		        		System.out.println("count = "+count++);System.out.println(str);
		        	 	// The next search starts at the end of the current line, so a line holding
		        	 	// the keyword twice is added once. The loop ends when no further match or
		        	 	// no closing newline is found.
		        	 	s = main_str[1].indexOf(search_name,e);System.out.println("s = "+s);
		        	 	if(s < 0)  break;
		        	 	s = main_str[1].substring(0,s).lastIndexOf("\n",s);System.out.println("s = "+s);
		        	 	e = main_str[1].indexOf("\n",s+1);
		        	 	if(e < 0)  break;
		        	 	System.out.println("e = "+e);    
		         }
		         if(list.size() == 0){
		        	 Bank b = new Bank();b.bank = "bank[n]";
		        	 b.state = "s2[1]";b.district = "s2[2]"; b.branch = "s2[3]";b.address = "s3[1]";b.phone = "s3[2]";b.ifsccode = "s3[3]";b.micrcode = "s3[4]";
		        	 list.add(b);
		         }
     }
     
     
     @Override   
     protected void onPostExecute(final Void unused) {
         if (Dialog.isShowing()) {
         	Dialog.dismiss();
         	if(list.size() == 0){
         		message_display("No result Found Try Another Keyword");
         	}else{
         		// Display
         		try{
         		branch = new String[list.size()];Iterator<Bank> it_bank = list.iterator();int i = 0;
         		while(it_bank.hasNext()){
         			Bank b = it_bank.next();branch[i++] = b.branch+" -  "+b.bank;
         		}
         		 try { display_list();
         		 } catch (Exception e) {message_display(e+" mmmmmm ");}
         		}catch(Exception e){ 
         		}
         	}
         }
     }
     
     /**
      * Data file ids, in the order paired with the sorted bank names; their count bounds the valid
      * bank_pos values.
      */
     int [] getraw(){
    	int temp [] = {R.raw.x0,R.raw.x1,R.raw.x2,R.raw.x3,R.raw.x4,R.raw.x5,R.raw.x6,R.raw.x7,R.raw.x8,R.raw.x9
    			,R.raw.x10,R.raw.x11,R.raw.x12,R.raw.x13,R.raw.x14,R.raw.x15,R.raw.x16,R.raw.x17,R.raw.x18,R.raw.x19
    			,R.raw.x20,R.raw.x21,R.raw.x22,R.raw.x23,R.raw.x24,R.raw.x25,R.raw.x26,R.raw.x27,R.raw.x28,R.raw.x29
    			,R.raw.x30,R.raw.x31,R.raw.x32,R.raw.x33,R.raw.x34,R.raw.x35,R.raw.x36,R.raw.x37,R.raw.x38,R.raw.x39
    			,R.raw.x40,R.raw.x41,R.raw.x42,R.raw.x43,R.raw.x44,R.raw.x45,R.raw.x46,R.raw.x47,R.raw.x48,R.raw.x49
    			,R.raw.x50,R.raw.x51,R.raw.x52,R.raw.x53,R.raw.x54,R.raw.x55,R.raw.x56,R.raw.x57,R.raw.x58,R.raw.x59
    			,R.raw.x60,R.raw.x61,R.raw.x62,R.raw.x63,R.raw.x64,R.raw.x65,R.raw.x66,R.raw.x67,R.raw.x68,R.raw.x69
    			,R.raw.x70,R.raw.x71,R.raw.x72,R.raw.x73,R.raw.x74,R.raw.x75,R.raw.x76,R.raw.x77,R.raw.x78,R.raw.x79
    			,R.raw.x80,R.raw.x81,R.raw.x82,R.raw.x83,R.raw.x84,R.raw.x85,R.raw.x86,R.raw.x87,R.raw.x88,R.raw.x89
    			,R.raw.x90,R.raw.x91,R.raw.x92,R.raw.x93,R.raw.x94,R.raw.x95,R.raw.x96,R.raw.x97,R.raw.x98,R.raw.x99
    			,R.raw.x100,R.raw.x101,R.raw.x102,R.raw.x103,R.raw.x104,R.raw.x105,R.raw.x106,R.raw.x107,R.raw.x108,R.raw.x109
    			,R.raw.x110,R.raw.x111,R.raw.x112,R.raw.x113,R.raw.x114,R.raw.x115,R.raw.x116,R.raw.x117,R.raw.x118,R.raw.x119
    			,R.raw.x120,R.raw.x121,R.raw.x122,R.raw.x123,R.raw.x124,R.raw.x125,R.raw.x126,R.raw.x127,R.raw.x128,R.raw.x129
    			,R.raw.x130,R.raw.x131,R.raw.x132,R.raw.x133,R.raw.x134,R.raw.x135,R.raw.x136,R.raw.x137,R.raw.x138,R.raw.x139
    			,R.raw.x140,R.raw.x141,R.raw.x142,R.raw.x143,R.raw.x144,R.raw.x145,R.raw.x146,R.raw.x147,R.raw.x148,R.raw.x149
    			,R.raw.x150,R.raw.x151,R.raw.x152,R.raw.x153,R.raw.x154,R.raw.x155,R.raw.x156,R.raw.x157,R.raw.x158,R.raw.x159
    			,R.raw.x160,R.raw.x161,R.raw.x162,R.raw.x163
    			};
    	     return temp;
     }
 }
 
 
 /**
  * Reads the stored "update" preference, giving "0" when it was never set.
  */
 String getupdate(){
	 String b = getSharedPreferences("update", MODE_PRIVATE).
	 getString("update", "0");
	 return b;
 }
 
 /**
  * Capitalizes the line and moves the text after the "Address :" label onto its own line, so
  * "address : 12 main road" becomes "Address :\n\n12 Main Road\n". The label is taken as the first
  * 9 characters and character 9 is skipped. A string shorter than 10 characters throws in
  * substring and is returned only capitalized and trimmed.
  */
 String formataddress(String b){
	 	String str = capitalizeString(b);str = str.trim();
	 	try{
	 	 str = str.substring(0,9)+"\n\n"+(str.substring(10,str.length())).trim()+"\n";
	 	}catch(Exception e){}
 	 return str;
  }
 
 
 /**
  * Fills the list view of the current layout with a formatted copy of res_, leaving the caller's
  * array unchanged, and adds styling and a fade-and-slide-down entry animation for each row.
  */
 ListView setlistview(String []res_){
		 ListView lv = (ListView) findViewById(R.id.ListView01);
		 String []res =  new String[res_.length];
		 for(int i = 0 ;i < res_.length;i++){
			 // On the detail screen, index 7 is the IFSC line, kept fully upper-case instead of
			 // word-capitalized.
			 if(i == 7 && current == 3){
				 res[i] = res_[i].toUpperCase();
			 }else{
			 res[i] = capitalizeString(res_[i]);
			 }
		 }
		 lv.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, res));
		 lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
		                new int[] {0,0xFFFFFFFF,0}));
		 // Enable filtering
		 lv.setTextFilterEnabled(true);
		 lv.setKeepScreenOn(true);
		 lv.setFastScrollEnabled(true);
		 lv.setScrollBarStyle(1);
		 lv.setFooterDividersEnabled(true);
		 lv.setDividerHeight(2);
		 lv.setBackgroundColor(Color.BLACK);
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
		 // A delay of 0.5 starts each row half of the 100 ms animation, 50 ms, after the previous
		 // row.
		 LayoutAnimationController controller =
		 new LayoutAnimationController(set, 0.5f);
		 lv.setLayoutAnimation(controller);	
		 return lv;
 }
   
 void message_display(String  mess){
	 	 AlertDialog.Builder alertbox = new AlertDialog.Builder(search.this);
	     alertbox.setMessage(mess);
	     alertbox.setTitle("Bank Info");
	     alertbox.setNeutralButton("OK", null);
	     alertbox.show();
 }
 
 /**
  * Reads the stored "bank" preference, giving "0" when it was never set.
  */
 String getbank(){
	 String b = getSharedPreferences("bank", MODE_PRIVATE).
	 getString("bank", "0");
	 return b;
 }
 
 /**
  * Looks up the ad view in the layout just set, so it must run after setContentView.
  */
 void advertisement_display(){
	 mAdView = (AdView) findViewById(R.id.adView);
	 AdRequest adRequest = new AdRequest.Builder().build();
     mAdView.loadAd(adRequest);
     
 }
 

 /**
  * Lowercases the text and upper-cases the first letter after the start, whitespace, a period or
  * an apostrophe. Digits don't reset the flag, so "o'neil 12th st.john" becomes "O'Neil 12Th
  * St.John".
  */
 String capitalizeString(String string) {
   char[] chars = string.toLowerCase().toCharArray();
   boolean found = false;
   for (int i = 0; i < chars.length; i++) {
     if (!found && Character.isLetter(chars[i])) {
       chars[i] = Character.toUpperCase(chars[i]);
       found = true;
     } else if (Character.isWhitespace(chars[i]) || chars[i]=='.' || chars[i]=='\'') { // You can add other chars here
       found = false;
     }
   }
   return String.valueOf(chars);
 }
}

/*
 * Shared base for the app's screens: onCreate hides the title bar, registers the activity with
 * MyApp's activity manager and builds the progress dialog pd that subclasses show while loading.
 * Subclasses call setupSubMenu and initSearchLayout after setting their layout. Icon iv0 opens
 * IndexActivity. Icons iv1 to iv5 pop up a grid of subcategory titles from getMenuAdapter, and a
 * pick in that grid launches AdvActivity. The options menu, exitDialog and exitApp share one exit
 * path, and two helpers decode image files down-sampled toward a target size.
 */
package com.solvalor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.solvalor.Constants;
import com.solvalor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xn.util.BitmapUtils;

public class BaseActivity extends Activity {
	public final BaseActivity instance = this;
	public EditText dt;
	public Button searchButton; 
	public int idx = 0;
	/**
	 * Holds the submenu popup last built by MenuClickListener; onResume closes it if it is still
	 * showing.
	 */
	public PopupWindow pw = null;
	public Dialog pd = null;
	
	ImageView menu0 = null;
	ImageView menu1 = null;
	ImageView menu2 = null;
	ImageView menu3= null;
	
	ImageView menu4 = null;
	ImageView menu5 = null;
	View gv_cur_view = null;

	/**
	 * The push here pairs with popActivity in onBackPressed and popAllActivity in exitApp.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApp app = (MyApp)getApplication();
		app.getActivityManager().pushActivity(instance);
		
		pd = new MyProgressDialog(instance, R.style.CustomProgressDialog);
	}
	/**
	 * Call after setContentView, since it looks up search_edit_text and search_button. Blank or
	 * whitespace-only input only shows a prompt toast. Otherwise the box is cleared and
	 * SearchActivity either updates in place or is started with the query as "cg".
	 */
	public void initSearchLayout(){
		dt = (EditText) findViewById(R.id.search_edit_text);
		searchButton = (Button) findViewById(R.id.search_button); 
		searchButton.setOnClickListener(new View.OnClickListener() {      
            @Override
            public void onClick(View v) {
               String editText = dt.getText().toString();
               if(editText != null && !editText.trim().equals("")){
            	   dt.setText("");

                   if (BaseActivity.this instanceof SearchActivity) {
                       SearchActivity activity = (SearchActivity) BaseActivity.this;
                       activity.updateSearchResult(editText);
                   } else {
                       Intent intent = new Intent(BaseActivity.this, SearchActivity.class);
                       intent.putExtra("cg", editText);
                       startActivity(intent);
                   }
               }else{
            	   Toast.makeText(getApplicationContext(), "请输入要搜索的内容。", Toast.LENGTH_SHORT).show();
               }
            }  
        });
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MyApp app = (MyApp)getApplication();
		app.getActivityManager().popActivity(instance);
	}
	
	public void setupSubMenu(){		
		menu0 = (ImageView)findViewById(R.id.iv0);
		menu0.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent ta = new Intent(instance, IndexActivity.class);
				ta.putExtra("idx", 0);
				ta.putExtra("cg", Constants.CATEGORY[0]);
				ta.putExtra("subcg", "");
				
				startActivity(ta);
			}
		});		
		menu1 = (ImageView)findViewById(R.id.iv1);
		menu1.setOnClickListener(new MenuClickListener(1));
		
		menu2 = (ImageView)findViewById(R.id.iv2);
		menu2.setOnClickListener(new MenuClickListener(2));
		
		menu3 = (ImageView)findViewById(R.id.iv3);
		menu3.setOnClickListener(new MenuClickListener(3));
		
		menu4 = (ImageView)findViewById(R.id.iv4);
		menu4.setOnClickListener(new MenuClickListener(4));
		
		menu5 = (ImageView)findViewById(R.id.iv5);
		menu5.setOnClickListener(new MenuClickListener(5));
	}
	
	/**
	 * Inside the nested listeners, idx resolves to this listener's field, not the activity's idx.
	 */
	class MenuClickListener implements View.OnClickListener{
		int idx = 0;
		public MenuClickListener(int idx){
			this.idx = idx;
		}
		@Override
		public void onClick (View v) {
			dismissBg();
			View vw = getLayoutInflater().inflate(R.layout.v_main_submenu, null);
			GridView list = (GridView)vw.findViewById(R.id.submenu_list);
			list.setAdapter(getMenuAdapter(idx));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (pw.isShowing())
						pw.dismiss();
					
					// The pick carries the category index and its name from Constants.CATEGORY,
					// the tapped title as subcg, and type "ingredient" for menu 1 or "collect" for
					// menus 2 to 5.
					Intent ta = new Intent(instance, AdvActivity.class);
					ta.putExtra("idx", idx);
					ta.putExtra("cg", Constants.CATEGORY[idx]);
					Object map = list.getAdapter().getItem(position);
					if (map != null){
						String subcg = ((Map<String, String>)map).get("ItemTitle");
						ta.putExtra("subcg", subcg);
					}
					
					if (MenuClickListener.this.idx == 1){
						ta.putExtra("type", "ingredient");
					}else{
						ta.putExtra("type", "collect");
					}
					
					startActivity(ta);
				}
			});
			list.setOnKeyListener(
					    new View.OnKeyListener() {
					        @Override
					        public boolean onKey(View v, int keyCode, KeyEvent event) {
					            boolean ret = false;
								if (event.getAction() == KeyEvent.ACTION_DOWN) {	// 按下
									switch (keyCode) {
										case KeyEvent.KEYCODE_DPAD_LEFT:
										case KeyEvent.KEYCODE_BACK:
											
												// Only a selected position with an even index (0, 2,
												// 4...) closes the popup and returns focus to the
												// icon that opened it.
												if(pw != null
														&& v instanceof GridView
														&& ((GridView)v).getSelectedItemPosition() % 2 == 0) {
													pw.dismiss();

													focusMenu(idx);
													ret = true;
												}
												
											break;
										case KeyEvent.KEYCODE_MENU:
											BaseActivity.this.openOptionsMenu();
											break;
										default:
											// Other keys go to the activity's onKeyUp with this
											// key-down event, and its result decides whether the
											// grid consumes them.
											ret = onKeyUp(keyCode, event);
											break;
									}
								}
					            return ret;
					        }
					    });
			
			// Each click builds a new popup, 350 dp wide converted to pixels, and makes it
			// focusable so its grid receives the key events handled above.
			pw = new PopupWindow(vw, BitmapUtils.dip2px(instance, 350), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			// Offsets of the icon's width and of minus its height minus 20 px put the popup at the
			// icon's right edge, with its top 20 px above the icon's top.
			pw.showAsDropDown(v, v.getWidth(), -v.getHeight()-20);
		}
		
	}
	
	/**
	 * Each title becomes a row map under "ItemTitle", the key that onItemClick reads back as
	 * subcg. Indexes 2 to 6 have their own arrays; 1 and any other value use SUB_CATEGORY1.
	 */
	ListAdapter getMenuAdapter(int idx){
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		String titles[] = null;
		switch (idx) {
			case 2:
				titles = Constants.SUB_CATEGORY2;
				break;
			case 3:
				titles = Constants.SUB_CATEGORY3;
				break;
			case 4:
				titles = Constants.SUB_CATEGORY4;
				break;
			case 5:
				titles = Constants.SUB_CATEGORY5;
				break;
			case 6:
				titles = Constants.SUB_CATEGORY6;
				break;
			default:
				titles = Constants.SUB_CATEGORY1;
		}
		if (titles != null){
			for (int i = 0; i < titles.length; i++){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ItemTitle", titles[i]);
				mylist.add(map);
			}
		}
		
		return new SimpleAdapter(instance, 
				mylist,		/*data*/
				R.layout.v_main_submenu_list,		/*Layout for a row*/
				new String[] {"ItemTitle"},		/*Field's names to map*/
				new int[]{R.id.ItemTitle}		/*Views names to map*/
				);
	}
	
	/**
	 * Indexes 1 to 5 focus their own icon and any other value focuses menu0; the icon fields stay
	 * null until setupSubMenu runs.
	 */
	public void focusMenu(int menu_index) {
		switch (menu_index) {
			case 1:
				menu1.requestFocus();
				break;
			case 2:
				menu2.requestFocus();
				break;
			case 3:
				menu3.requestFocus();
				break;
			case 4:
				menu4.requestFocus();
				break;
			case 5:
				menu5.requestFocus();
				break;
			case 0:
			default:
				menu0.requestFocus();
				break;
		}
	}
	
	public void dismissBg(){
		  try{
			  if (gv_cur_view != null){
				  gv_cur_view.setBackgroundColor(Color.WHITE);
			  }
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "关于我们");
		menu.add(0, 1, 0, "退出程序");
		return true;
	}
	
	/**
	 * Item 0 opens AboutusActivity and item 1 the exit dialog; true is returned for any id.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case 0:
				Intent ta = new Intent(instance, AboutusActivity.class);
				startActivity(ta);
				break;
			case 1:
				exitDialog();
				break;
		}
		
		return true;
	}

	/**
	 * One read fills at most the 100 KB buffer. The whole buffer is broadcast with the count that
	 * read returned as "length" and mode "1", while destroySystemBar sends mode "0" with no icon.
	 */
	public void setupSystemBar(){
  		 try {
    	   	InputStream in = getAssets().open("sys_bar1.png");
    	   	byte[] buffer = new byte[100*1024];
    	   	int length = in.read(buffer);
    	   	in.close();
    	   	Intent intent = new Intent();
    		intent.setAction("android.intent.action.APPBUTTON_CHENGED");
    		intent.putExtra("icon", buffer);
    		intent.putExtra("length", length);
    		intent.putExtra("mode", "1");
    		sendBroadcast(intent);
    	    		
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	public void destroySystemBar(){
 		try {
 			Intent intent = new Intent();
 			intent.setAction("android.intent.action.APPBUTTON_CHENGED");
 			intent.putExtra("mode", "0");
 			sendBroadcast(intent);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
  }
 @Override 
 public boolean onKeyDown(int keyCode, KeyEvent event) { 
 	return super.onKeyDown(keyCode, event);
 }

 @Override
 public boolean onKeyUp(int keyCode, KeyEvent event) { 
 	return super.onKeyUp(keyCode, event);
 }

 /**
  * The search key opens SearchActivity on category index 6 with an empty subcategory.
  */
 @Override
 public boolean onSearchRequested() {
 	Intent ta = new Intent(instance, SearchActivity.class);
 	ta.putExtra("idx", 6);
 	ta.putExtra("cg", Constants.CATEGORY[6]);
 	ta.putExtra("subcg", "");
 	startActivity(ta);
 	return true;
 }
 
 @Override
 protected void onResume(){
 	super.onResume();
 	
 	try{
 		if (pw != null && pw.isShowing()){
 			pw.dismiss();
 		}
 	}catch(Exception e){
 		e.printStackTrace();
 	}
 }
 

 /**
  * If the activity manager throws while finishing the activities, the process is ended with
  * System.exit(0) instead.
  */
 public void exitApp(){
	 
	try{
		MyApp app = (MyApp)getApplication();
		app.getActivityManager().popAllActivity();
	}catch(Exception e){
		e.printStackTrace();
		System.exit(0);
	}
 }
 
 /**
  * Bounds are decoded first, and the sample size is the larger rounded-up ratio of file size to
  * target size. Example: 1000x500 into 200x200 gives ceil(2.5)=3 and ceil(5)=5, so the file
  * decodes with 5. A file that already fits the target keeps 1.
  */
 public void setImageView(ImageView iv, float imagew, float imageh, String imageurl){
	 	try{
			//load the bitmap dimension
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageurl, o);
			int scale = 1;
			int scaleh = (int)FloatMath.ceil(o.outHeight / imageh);
			int scalew = (int)FloatMath.ceil(o.outWidth / imagew);
			
			if(scaleh > 1 || scalew > 1){
				if (scaleh > scalew)
					scale = scaleh;
				else
					scale = scalew;
			}
			
	        o.inJustDecodeBounds = false;
	        o.inSampleSize = scale;
	        Bitmap myBitmap = BitmapFactory.decodeFile(imageurl, o);
	        iv.setImageBitmap(myBitmap);
	 	}catch(Exception e){
	 		e.printStackTrace();
	 	}
 }
 
 /**
  * Returns null when the bounds pass finds no size. The sample size climbs from 2 while width and
  * height divided by it both exceed the target, then steps back one. Example: 800x600 to 200x150
  * stops at 4 (800/4=200) and decodes with 3, while 300x200 to 200x150 stops at 2 and decodes with
  * 1.
  */
 public static Bitmap loadResizedBitmap(String filename, int newWidth, int newHeight, boolean crop){
	  Bitmap scaledBitmap = null;

	  BitmapFactory.Options options = new BitmapFactory.Options();   
	  options.inJustDecodeBounds = true;
	  BitmapFactory.decodeFile(filename, options);

	  if (options.outHeight > 0 && options.outWidth > 0) {
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = 2;
	    while(options.outWidth / options.inSampleSize > newWidth
	    	&& options.outHeight / options.inSampleSize > newHeight){
	      options.inSampleSize++;
	    }
	    
	    options.inSampleSize--;

	    scaledBitmap = BitmapFactory.decodeFile(filename, options);

	    // scale to the exact size only when requested
	    if (scaledBitmap != null && crop) {
	      scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, newWidth, newHeight, false); 
	    }
	  }
	  return scaledBitmap;
	}
 
 /**
  * The button with id exit_btn_submit, held in cancel and given first focus, dismisses the dialog
  * and calls exitApp; the one with id exit_btn_cancel only dismisses it.
  */
 public void exitDialog() {
		 final Dialog dialog = new Dialog(instance);		     
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(R.layout.dialog_exit);
		 Button ok = (Button) dialog.findViewById(R.id.exit_btn_cancel);
		 Button cancel = (Button) dialog.findViewById(R.id.exit_btn_submit);
		 ok.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
		    if (dialog.isShowing()) {
		     dialog.dismiss();
		    }
		   }
		 });
		 cancel.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
		    if (dialog.isShowing()) {
		     dialog.dismiss();
		    }
		    exitApp();
		   }
		 });
		 cancel.requestFocus();
		 dialog.show();
	}
}

/*
 * Shows one recipe in a WebView. onCreate reads the category index, names and item id from the
 * intent and finishes at once when the id is missing or blank. It then shows the progress dialog
 * and builds the menu, views and search box. After 200 ms the WebView loads the asset page
 * tpl.html, whose script fetches the recipe text and pictures through the JsClient bridge
 * registered as "client". The page calls complete when done, which dismisses the dialog through
 * mHandler.
 */
package com.solvalor.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvalor.R;
import com.solvalor.bi.RecipeManager;

public class DetailActivity extends BaseActivity {
	String cg = null;
	String subcg = null;
	
	String itemid = null;
	
	/**
	 * Created with the activity on the main thread, so bridge messages are handled there; only
	 * what=1 is consumed, and it closes pd.
	 */
	Handler mHandler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			boolean bloaded = false;
			switch(msg.what){
			case 1:
				if (pd.isShowing()){
					pd.dismiss();
				}
				bloaded = true;
				break;
			}
			return bloaded;
		}
	});

	protected WebView webview = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pg_detail);
		
        Intent intent = getIntent();
		// Defaults to 1 when the extra is absent; it picks the menu icon that DPAD_LEFT focuses.
		idx = intent.getIntExtra("idx", 1);  
		cg = intent.getStringExtra("cg");  
		subcg = intent.getStringExtra("subcg");
		
		itemid = intent.getStringExtra("id");
		if(itemid == null || itemid.trim().length() < 1){
			finish();
			return;
		}
        
        if(pd != null && !pd.isShowing()){
			pd.show();
		}
        
        setupSubMenu();
        initViews();
        initSearchLayout();
  
        webview.requestFocus();
        
		MyApp myapp = (MyApp)getApplication();
		if(myapp != null){
			if(!myapp.hasNetwork()){
				Toast.makeText(getApplicationContext(), "网络异常，只能显示部分缓存数据，如想查看更多精彩内容，请检查网络后重试。", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webview != null){
			webview.removeJavascriptInterface("client");
			webview.destroy();
			webview = null;
		}
	}

	void initViews(){
		TextView tv_cg = (TextView)findViewById(R.id.adv_menu);
		TextView tv_subcg = (TextView)findViewById(R.id.adv_submenu);
		tv_cg.setText(cg);
		tv_subcg.setText(subcg);

		webview = (WebView)findViewById(R.id.webview);
		// On key-down, back finishes, left focuses the current menu icon, and up moves to the
		// search box only when the page is scrolled to the top. On key-up, raw codes 10, 8 and 9
		// open the exit dialog, IndexActivity and AboutusActivity.
		webview.setOnKeyListener(
			    new View.OnKeyListener() {
			        @Override
			        public boolean onKey(View v, int keyCode, KeyEvent event) {
			            boolean ret = false;
						if (event.getAction() == KeyEvent.ACTION_DOWN) {	// 按下
							switch (keyCode) {
								case KeyEvent.KEYCODE_BACK:                     //返回键（手机通用）
									finish();
									ret = true;
									break;
									
								case KeyEvent.KEYCODE_DPAD_LEFT: 
									focusMenu(idx);
									
									ret = true;
									break;
								case KeyEvent.KEYCODE_DPAD_UP:
									if(webview.getScrollY() <= 0 && dt != null){
										dt.requestFocus();
							            ret = true;
									}
						            break;
								
									default:
									break;
							}
						}
						else if(event.getAction() == KeyEvent.ACTION_UP){
							if(keyCode == 10){
								exitDialog();
								ret = true;
							}else if(keyCode == 8){						//信息键1（跳到主页）
								Intent ta = new Intent(DetailActivity.this, IndexActivity.class);
			    				startActivity(ta);
			    				ret = true;
							}else if(keyCode == 9){						//信息键2
								Intent ta = new Intent(DetailActivity.this, AboutusActivity.class);
			    				startActivity(ta);
			    				ret = true;
							}
						}
			            return ret;
			        }
			    });
	     
		initWebView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	void initWebView(){
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setHorizontalScrollBarEnabled(false);//水平不显示小方块
		webview.setHorizontalScrollbarOverlay(false); //滚动条设置为不覆盖
		webview.addJavascriptInterface(new JsClient(this), "client");
    	
    	Handler mhandler = new Handler();
		mhandler.postDelayed(new Runnable() {
			public void run() {
				// onDestroy clears webview if the page closes before this runs.
				if(webview != null) webview.loadUrl("file:///android_asset/tpl.html");
			}
		}, 200);
	} 
	
	class JsClient{
		Context mContext = null;
		RecipeManager mgr = null;
		JsClient(Context c) {
			mContext =  c;
			mgr = new RecipeManager();
		}
		
		public void d(String ename, String message) {
			Log.d(ename, message);
		} 
		
		public void showToast(String msg){
			Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
		}
		
		public void complete(){
			Message msg = mHandler.obtainMessage(1);
        	mHandler.sendMessage( msg );  
		}
		
		/**
		 * Returns the recipe detail for itemid. When RecipeManager gives null, it shows a
		 * network-error toast and returns an empty string, so the page never receives null.
		 */
		public String getContent(){
			String ret = mgr.getRecipeDetail(itemid);
			if(ret ==  null){
				Toast.makeText(mContext, "网络异常，请检查网络后重试。", Toast.LENGTH_SHORT).show();
				ret = "";
			}
			return ret;
		}
		
		/**
		 * The cache key joins type and item id; for example type "cover" with item "42" gives
		 * "cover_42".
		 */
		public String getPic(String url, String type){
			String key = type + "_" + itemid;
			return mgr.getPic(url, key);
		}
	}
}

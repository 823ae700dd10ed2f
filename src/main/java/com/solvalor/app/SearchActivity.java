/*
 * Shows recipe search results in a grid and fills it page by page as the user scrolls or presses
 * down at the bottom. Each page is fetched by a ListThread worker, which gets each recipe's small
 * picture and passes rows to the UI thread through the activity's handler. Handler messages show
 * or hide the progress dialog and toast when nothing, or nothing more, is found.
 * updateSearchResult raises a search counter in the adapter, so rows and end-of-results from
 * workers of an earlier search are dropped. The adapter must exist before updateSearchResult or
 * any listener that loads a page runs.
 */
package com.solvalor.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvalor.R;
import com.solvalor.bi.RecipeManager;
import com.solvalor.model.RecipeSpec;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity
{
	MyApp app = null;
	ImageAdapter adp = null;
	GridView gv = null;
	
	//当前数据
	String cg = null;
	String itemid = null;

	//滚动条中最后一条可看到的文件标号
	int lastIndex = 0;
	
	/**
	 * Added to the selected position in the down-key check to tell whether one step down passes
	 * the last loaded row.
	 */
	int column_indent = 5;
	/**
	 * Last position reported by the grid's selection listener; the down-key check reads it.
	 */
	int gv_cur_pos = 0;
	
	/**
	 * Codes: 4 shows the progress dialog; 3 hides it and refreshes the grid; 5 and 6 do the same
	 * and then toast "no results" or "end of results". Workers on other threads only send codes,
	 * so the dialog and adapter are touched here, on the thread that made the handler.
	 */
	Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			boolean ret = true;
			switch(msg.what)
			{
			case 3:		//刷新数据
				if(pd.isShowing())
					pd.dismiss();
				adp.notifyDataSetChanged();
				break;
			case 4:		//显示进度条，消息不算已处理
				if(!pd.isShowing())
					pd.show();
				ret = false;
				break;
			case 6:
				if(pd.isShowing())
					pd.dismiss();
				adp.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "已经到达底部。", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				if(pd.isShowing())
					pd.dismiss();
				adp.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "对不起，没有检索到相关内容，请重新输入。", Toast.LENGTH_SHORT).show();
				break;
			default: ret = false; break;
			}
						
			return ret;
		}
	});
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pg_search);
		
		app = (MyApp)getApplication();
		
		// The search text comes from the intent's cg extra; updateSearchResult(null) below keeps
		// it and fetches page one.
		cg = this.getIntent().getStringExtra("cg");
		
		this.setupSubMenu();
		
		initView();
		
		initSearchLayout();
		
		// Made after initView so gv exists to take it; the listeners set there use adp only when
		// events arrive.
		adp = new ImageAdapter(getApplicationContext(), itemid, handler);
		gv.setAdapter(adp);
		updateSearchResult(null);
	}
	
	
	/**
	 * Starting over: rows are cleared and shown empty first. The search counter rises so workers
	 * still running for the old text are ignored, and paging resets so loadNextPage raises
	 * mCurPage from 0 to 1 and asks for page one.
	 */
	public void updateSearchResult(String text) {
		if(text != null) {
			cg = text;
		}
		
		gv.requestFocus();
		adp.rs.clear();
		adp.notifyDataSetChanged();
		adp.mSearch++;
		adp.mCurPage = 0;
		adp.mHasMore = true;
		adp.loadNextPage();
	}
	
	
	void initView() {
		gv = (GridView)this.findViewById(R.id.gv_sublist);
		
		//按键翻页、选中、滚动加载与点击监听
		try
		{
			gv.setOnKeyListener(new View.OnKeyListener()
			{
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					boolean ret = false;
					
					if (event.getAction() == KeyEvent.ACTION_UP)
					{
						switch (keyCode)
						{
						case KeyEvent.KEYCODE_DPAD_DOWN:
							{
								// Example: with 30 rows (0 to 29) and the selection at 26, 26 + 5
								// = 31 > 29, so the next page loads and the key is consumed; at
								// 24, 29 is not above 29, so the grid moves normally.
								if(gv_cur_pos + column_indent > adp.getCount() - 1 && adp.hasMore())
								{
									adp.loadNextPage();
									ret = true;
								}
							}
							break;
						}
					}
					return ret;
				}
			});
			
			gv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					gv_cur_pos = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
					dismissBg();
				}
			});
			
			
			//查看是否滚到了底部
			//如果到底部，加载下一页
			gv.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					// Runs on each scroll state change, so the next page loads once the last
					// loaded row is on screen and more may follow.
					if(view.getLastVisiblePosition() == adp.getCount() - 1 && adp.hasMore()) {
						adp.loadNextPage();
					}
				}
				
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
					lastIndex = firstVisibleItem + visibleItemCount - 1;
				}
			});
			
			//====点击监听器====
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The tag is the recipe id that getView sets on each row view; a view without
					// one opens nothing.
					String s = (String)view.getTag();
					if(s != null)
					{
						Intent intent = new Intent();
						intent.putExtra("idx", 5);
						intent.putExtra("id", s);
						intent.putExtra("cg", cg);
						intent.putExtra("subcg", "菜谱详情");
						intent.setClass(SearchActivity.this, DetailActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/************************************************
	 * 图片适配器
	 ************************************************/
	public class ImageAdapter extends BaseAdapter
	{
		Context ctx = null;
		Thread worker = null;
		Handler mHandler = null;
		
		RecipeManager mgr = new RecipeManager();

		String cgid = "5";
		List<RecipeSpec> rs = new ArrayList<RecipeSpec>();
		
		int mCurPage = 0;
		int mPageSize = 30;
		// Counts the searches; a worker of an earlier search adds no rows and ends no paging.
		int mSearch = 0;
		
		/**
		 * Stays true after short pages; only an empty page turns it off, through setHasMore.
		 */
		boolean mHasMore = true;
		
		public ImageAdapter(Context c, String id, Handler handler)
		{
			ctx = c;
			mHandler = handler;
			
			cgid = id;
		}

		public int getCount()
		{
			return (rs == null ? 0 : rs.size());
		}

		public Object getItem(int position)
		{
			return (rs == null || position >= rs.size() ? null : rs.get(position));
		}

		public long getItemId(int position)
		{
			return 0;
		}
		
		public boolean hasMore() {
			return mHasMore;
		}
		
		/**
		 * Turning paging off also sends code 4; the worker then sends 5 or 6, which dismiss the
		 * dialog again.
		 */
		public void setHasMore(boolean h) {
			if(!h) {
				Message msg = mHandler.obtainMessage(4);
				mHandler.sendMessage(msg);
			}
			mHasMore = h;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			RecipeSpec item = (RecipeSpec) getItem(position);
			
			// A recycled view is reused only when its tag already matches this row's recipe id;
			// otherwise a new row is inflated and its picture decoded from the cached file.
			if (convertView == null || convertView.getTag() == null || !convertView.getTag().equals(item.id))
			{	
				View v = null;
				if(item != null)
				{
					v = LayoutInflater.from(ctx).inflate(R.layout.v_main_adv_listitem, null);
					ImageView iv = (ImageView)v.findViewById(R.id.recipeImg);
					TextView tv = (TextView)v.findViewById(R.id.recipeName);
					
					iv.setImageBitmap(BitmapFactory.decodeFile(item._cachePath));
					tv.setText(item.title);
					v.setTag(item.id);					
				}
				
				convertView = v;
			}
			return convertView;
		}

		public void loadNextPage()
		{
			if(mHasMore)
			{
				// The page number rises before the thread starts, so ListThread takes the new
				// value when it is made.
				mCurPage++;
				Thread worker = new ListThread(); 
				worker.start();
			}
		}
		
		public void addOneItem(final RecipeSpec pp, final int search) {
			// Added on the UI thread, which reads the list, and only while its search is shown.
			mHandler.post(new Runnable() {
				public void run() { if(search == mSearch) { rs.add(pp); notifyDataSetChanged(); } }
			});
			// Sent after the runnable on the same handler, so the refresh and dialog dismissal run
			// after the row is added.
			Message msg = mHandler.obtainMessage(3);
			mHandler.sendMessage(msg);
		}
				
		/************************************************
		 * 远程请求缩略图的线程
		 ************************************************/
		public class ListThread extends Thread
		{
			// Read on the UI thread when the thread is made.
			int page = mCurPage, search = mSearch;
			
			public void run()
			{	
				try
				{
					//显示进度条
					handler.sendMessage(handler.obtainMessage(4));
					
					String skey = cg;
					// Empty text skips the fetch, and only code 3 is sent, which dismisses the
					// dialog.
					if(!skey.equals(""))
					{
						List<RecipeSpec> list = mgr.getSearchRecipes(skey, mPageSize, page);
						// Example: an empty first page means nothing matched and sends 5; an empty
						// page 3 after two full pages sends 6.
						if(list == null || list.size() < 1) {
							// An earlier search's empty page leaves the current search as it is.
							if(search == mSearch) {
								setHasMore(false);
								if(page > 1)
									handler.sendMessage(handler.obtainMessage(6));
								else
									handler.sendMessage(handler.obtainMessage(5));
							}
						} else {
							for(int i = 0; i < list.size(); i++)
							{
								RecipeSpec pp = list.get(i);
								boolean forcenew = false;
								try
								{
									// A force_new of "1", ignoring surrounding spaces, sets
									// forcenew for getPic. An item whose picture lookup throws is
									// skipped, and the rest of the page still loads.
									if(pp.force_new != null && pp.force_new.trim().equals("1"))
										forcenew = true;
									pp._cachePath = mgr.getPic(pp.small_pic, "s_" + pp.id, forcenew);
									addOneItem(pp, search);
								}
								catch(Exception e) {}
							}
						}
					}
					
					//关闭进度条
					handler.sendMessage(handler.obtainMessage(3));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}	
			}
		}
	}
}

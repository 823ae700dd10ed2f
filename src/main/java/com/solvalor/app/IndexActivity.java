/*
 * Builds the TV-style home screen. onCreate sizes the layouts and starts DownloadTask, which loads
 * the IndexInfo into infos off the main thread. Its onPostExecute calls setupUi, which starts
 * ImageTask and labels four nav buttons. ImageTask caches the nav and hot pictures and decodes the
 * first nav picture into bm_nav, then calls displayImage to show it and fill the hots grid. infos,
 * bm_nav and gv_cur_pos are shared between the tasks, listeners and adapter, and infos must be set
 * before setupUi or ImageTask run.
 */
package com.solvalor.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvalor.Constants;
import com.solvalor.R;
import com.solvalor.bi.RecipeManager;
import com.solvalor.bi.UpdateVersion;
import com.solvalor.model.IndexInfo;
import com.solvalor.model.RecipeSpec;

import java.util.ArrayList;
import java.util.List;

import xn.util.AppUtil;
import xn.util.BitmapUtils;

public class IndexActivity extends BaseActivity {

	protected ListAdapter mSchedule = null;
	LinearLayout linearLayout4 = null;
	LinearLayout linearLayout5 = null;
	LinearLayout linearLayout6 = null;
	LinearLayout linearLayout8 = null;
	ProgressBar pb = null;
	Handler mhandler = new Handler();
	/**
	 * Null until DownloadTask finishes; read by setupUi, ImageTask, displayImage and, through the
	 * RecipeSpec objects, the focus listeners.
	 */
	IndexInfo infos = null;
	ImageView iv_nav = null;
	/**
	 * Set by ImageTask in the background and shown by displayImage on the main thread.
	 */
	Bitmap bm_nav = null;
	GridView gv_hots = null;
	/**
	 * Last selected grid position, used by the key listener to decide whether left leaves the
	 * grid.
	 */
	int gv_cur_pos = 0;
	View curView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pg_main);
		setupSubMenu();
		initViews();

		initSearchLayout();
		new UpdateVersion(IndexActivity.this).update(false);
		new DownloadTask().execute();
		focusMenu(0);

		MyApp myApp = (MyApp) getApplication();
		if (myApp != null && !myApp.hasNetwork()) {
			Toast.makeText(
					getApplicationContext(),
					"网络异常，只能显示部分缓存数据，如想查看更多精彩内容，请检查网络后重试。",
					Toast.LENGTH_LONG).show();
		}
	}

	void initViews() {
		this.iv_nav = (ImageView) this.findViewById(R.id.iv_nav);
		this.gv_hots = (GridView) this.findViewById(R.id.gv_hots);

		this.linearLayout4 = (LinearLayout) this
				.findViewById(R.id.linearLayout4);
		linearLayout5 = (LinearLayout) this.findViewById(R.id.linearLayout5);
		linearLayout6 = (LinearLayout) this.findViewById(R.id.linearLayout6);
		linearLayout8 = (LinearLayout) this.findViewById(R.id.linearLayout8);
		// Posted so it runs after layout, when getHeight is measured; splits linearLayout4 in
		// fifths 3:2, e.g. 503 px gives 100 per fifth, so 300 and 200.
		linearLayout4.post(new Runnable() {
			@Override
			public void run() {
				linearLayout5.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				linearLayout5.getLayoutParams().height = (linearLayout4
						.getHeight() / 5) * 3;

				linearLayout6.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				linearLayout6.getLayoutParams().height = (linearLayout4
						.getHeight() / 5) * 2;
			}
		});
		linearLayout8.post(new Runnable() {
			@Override
			public void run() {
				// Gives each child a quarter of the height left after three 5dp gaps, e.g. 430 px
				// with 5dp = 10 px gives (430-30)/4 = 100.
				for (int i = 0; i < linearLayout8.getChildCount(); i++) {
					View v = linearLayout8.getChildAt(i);
					v.getLayoutParams().height = (linearLayout8.getHeight() - BitmapUtils
							.dip2px(getApplicationContext(), 5) * 3) / 4;
				}
				linearLayout8.requestLayout();
			}
		});

		try {
			gv_hots.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean res = false;
					// Acting only on key-up makes each press count once.
					if (event.getAction() != KeyEvent.ACTION_UP) {
						return res;
					}

					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// At the first cell, left moves focus to menu 4 and consumes the key;
						// elsewhere it falls through to the right-arrow break and returns false,
						// so the grid moves normally.
						if (gv_cur_pos == 0) {
							dismissBg();
							focusMenu(4);
							res = true;
							break;
						}
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						break;
					// Up is not consumed, so focus still leaves the grid after the background is
					// dismissed.
					case KeyEvent.KEYCODE_DPAD_UP:
						dismissBg();
						break;
					default:
						break;
					}
					return res;
				}
			});

			gv_hots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					gv_cur_pos = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			gv_hots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tag is the recipe id set by ImageAdapter.getView; a view without one
					// opens nothing.
					String rid = (String) view.getTag();
					if (rid != null) {
						// 打开详细页面
						Intent ta = new Intent();
						ta.putExtra("idx", 0);
						ta.putExtra("cg", Constants.CATEGORY[0]);
						ta.putExtra("subcg", "");
						ta.putExtra("id", rid);
						ta.setClass(IndexActivity.this, DetailActivity.class);
						IndexActivity.this.startActivity(ta);
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.focusMenu(0);
	}

	@Override
	public void onBackPressed() {
		this.exitDialog();
	}

	/**
	 * Reads the infos field rather than its argument; navs must hold at least four entries, since
	 * buttons btn_nav0 to btn_nav3 are found by name and get(i) runs four times.
	 */
	public void setupUi(IndexInfo is) {
		new ImageTask().execute();

		if (infos != null && infos.navs != null) {
			for (int i = 0; i < 4; i++) {
				RecipeSpec r = infos.navs.get(i);
				int id = AppUtil.getIdByReflection("id", "btn_nav" + i);
				Button btn = (Button) findViewById(id);
				btn.setFocusableInTouchMode(false);

				// Unfocused style, title in red over the description; NavFocusListener swaps to
				// the focused style and back.
				String s = String.format("<font color='red'>%s</font><br>%s",
						r.title, r.descr);
				btn.setText(Html.fromHtml(s));
				btn.setOnFocusChangeListener(new NavFocusListener(r));
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent ta = new Intent(IndexActivity.this,
								DetailActivity.class);
						ta.putExtra("idx", 0);
						ta.putExtra("cg", Constants.CATEGORY[0]);
						ta.putExtra("subcg", "");
						// r is a new local on each pass, so each button opens its own recipe.
						ta.putExtra("id", r.id);
						IndexActivity.this.startActivity(ta);
					}
				});
			}
		}
	}

	public void displayImage() {
		try {
			iv_nav.setImageBitmap(bm_nav);

			if (infos.hots != null) {
				// Cuts the list to at most five, e.g. 8 hots become 5, matching the pictures
				// ImageTask fetched.
				infos.hots = infos.hots.subList(0, Math.min(5, infos.hots.size()));
			}
			ImageAdapter adp = new ImageAdapter(this, infos.hots);
			gv_hots.setAdapter(adp);
			adp.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class DownloadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// pd comes from BaseActivity and is shown only if it exists.
			if (pd != null && !pd.isShowing()) {
				pd.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			RecipeManager mgr = new RecipeManager();
			infos = mgr.getIndex();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			setupUi(infos);

			// isCache marks data served from the cache, so the same warning as in onCreate is
			// shown.
			if (infos.isCache) {
				Toast.makeText(
						getApplicationContext(),
						"网络异常，只能显示部分缓存数据，如想查看更多精彩内容，请检查网络后重试。",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private class ImageTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			RecipeManager mgr = new RecipeManager();

			List<RecipeSpec> list = infos.navs;
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					RecipeSpec r = list.get(i);

					boolean forcenew = false;
					try {
						if (r.force_new != null && r.force_new.trim().equals("1")) {
							forcenew = true;
						}
						// Large pictures are keyed "b_" + id and hot pictures "s_" + id, so the
						// two sizes of one recipe get distinct keys.
						r._cachePath = mgr.getPic(r.big_pic, "b_" + r.id, forcenew);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					// Only the first nav picture is decoded here, at inSampleSize 2 (half width
					// and height); the others are decoded at full size when their button gains
					// focus.
					RecipeSpec r = infos.navs.get(0);
					if (r._cachePath != null && r._cachePath.length() > 0) {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 2;
						bm_nav = BitmapFactory.decodeFile(r._cachePath, opts);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			list = infos.hots;
			if (list != null) {
				// Fetches at most five hot pictures, matching displayImage's cut; unlike the nav
				// loop, a failure here is not caught per item.
				for (int i = 0; i < list.size() && i < 5; i++) {
					RecipeSpec r = list.get(i);

					boolean forcenew = false;
					if (r.force_new != null && r.force_new.trim().equals("1")) {
						forcenew = true;
					}
					r._cachePath = mgr.getPic(r.small_pic, "s_" + r.id, forcenew);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			displayImage();
		}
	}

	private class NavFocusListener implements View.OnFocusChangeListener {

		RecipeSpec r;

		public NavFocusListener(RecipeSpec r) {
			this.r = r;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On focus, shows the title in white and the description in yellow, and puts this
			// recipe's cached large picture into iv_nav.
			Button btn = (Button) v;
			if (hasFocus) {
				String s = String
						.format("<font color='white'>%s</font><br><font color='#fed000'>%s</font>",
								r.title, r.descr);
				btn.setText(Html.fromHtml(s));

				try {
					iv_nav.setImageBitmap(BitmapFactory.decodeFile(r._cachePath));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String s = String.format("<font color='red'>%s</font><br>%s",
						r.title, r.descr);
				btn.setText(Html.fromHtml(s));
			}
		}
	}

	/**
	 * Feeds the hots to gv_hots; each cell is tagged with its recipe id, which both view reuse and
	 * the click handler rely on.
	 */
	public class ImageAdapter extends BaseAdapter {
		Context ctx = null;
		Handler mHandler = null;
		RecipeManager mgr = new RecipeManager();
		List<RecipeSpec> rs = new ArrayList<RecipeSpec>();

		public ImageAdapter(Context c, List<RecipeSpec> rs) {
			ctx = c;
			this.rs = rs;
		}

		public int getCount() {
			return (rs == null) ? 0 : rs.size();
		}

		public Object getItem(int position) {
			if (rs != null && position < rs.size()) {
				return rs.get(position);
			}
			return null;
		}

		public long getItemId(int position) {
			// Every id is 0, so the click handler uses the view tag to find the recipe.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final RecipeSpec item = (RecipeSpec) getItem(position);
			// A recycled view is reused only when it already shows this item's id; any other case
			// inflates a new cell.
			if (convertView == null ||
					convertView.getTag() == null ||
					!convertView.getTag().equals(item.id)) {
				View v = null;
				if (item != null) {
					try {
						v = LayoutInflater.from(ctx).inflate(
								R.layout.v_main_adv_listitem, null);
						final ImageView iv = (ImageView) v
								.findViewById(R.id.recipeImg);
						final TextView tv = (TextView) v
								.findViewById(R.id.recipeName);

						// Deferred until gv_hots is measured; the image width is a fifth of the
						// width minus six 5dp gaps, e.g. (1000-60)/5 = 188 px with 5dp = 10 px,
						// and the height is the grid height minus two gaps.
						gv_hots.post(new Runnable() {
							@Override
							public void run() {
								tv.setVisibility(View.GONE);
								iv.getLayoutParams().width = (gv_hots.getWidth() - BitmapUtils
										.dip2px(getApplicationContext(), 5) * 6) / 5;
								iv.getLayoutParams().height = (gv_hots
										.getHeight() - BitmapUtils.dip2px(
										getApplicationContext(), 5) * 2);
								// Passes 300 by 300 and the cached path from ImageTask to
								// BaseActivity's setImageView.
								setImageView(iv, 300, 300, item._cachePath);
							}
						});
						v.setTag(item.id);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				convertView = v;
			}
			return convertView;
		}
	}
}

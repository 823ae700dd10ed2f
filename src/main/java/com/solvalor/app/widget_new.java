/*
 * Drives a home-screen widget that pages through recipes from the app's index, three at a time,
 * beside four random collection covers, with prev and next buttons. On update it first unpacks
 * bundled data once. An AsyncFreshTask then loads the recipe list off the UI thread through
 * initVlaues and, back on it, fills the RemoteViews and sets click intents for recipes, collects
 * and the paging buttons. Prev and next arrive as broadcasts and run the same task, which moves
 * the static curpage within 1..pageCount and partially updates every instance. Only the static
 * page fields outlast one receiver object; the instance fields start empty in each new one.
 */
package com.solvalor.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solvalor.Constants;
import com.solvalor.R;
import com.solvalor.bi.RecipeManager;
import com.solvalor.model.IndexInfo;
import com.solvalor.model.RecipeSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class widget_new extends AppWidgetProvider {
	/**
	 * Codes carried by AsyncFreshTask to choose, after loading, between a full update and a page
	 * step.
	 */
	public static final int CLICK_PREV_RESULT = 100;
	public static final int CLICK_NEXT_RESULT = 101;
	public static final int FRESH_RESULT = 102;

	/**
	 * Static so the page position and count outlive a single receiver object; curpage is 1-based.
	 */
	public static int pageCount = 0;
	public static int curpage = 1;

	final String CLICK_PREV = "com.solvalor.action.widget.prev";
	final String CLICK_NEXT = "com.solvalor.action.widget.next";

	String collect_imgprex = "collects/collect_";
	/**
	 * Collection ids whose covers sit in assets under collect_imgprex; getRandCollect needs at
	 * least four distinct ones.
	 */
	int[] collects = { 29970, 29971, 39399, 39421, 39867, 43422, 46045, 55172,
			56985, 57013 };
	/**
	 * Position i here stands for category index i + 1 in getcgid.
	 */
	String[][] subs = { Constants.SUB_CATEGORY1, Constants.SUB_CATEGORY2,
			Constants.SUB_CATEGORY3, Constants.SUB_CATEGORY4,
			Constants.SUB_CATEGORY5, };
	/**
	 * Four collect slots, in step with collectbgids and with the four ids getRandCollect returns.
	 */
	int[] collectids = { R.id.collect1, R.id.collect2, R.id.collect3,
			R.id.collect4 };
	int[] collectbgids = { R.id.collect_bg1, R.id.collect_bg2,
			R.id.collect_bg3, R.id.collect_bg4 };
	/**
	 * Three recipe slots, matching perpage; the image and title arrays follow the same order.
	 */
	int[] recipebgids = { R.id.recipe1, R.id.recipe2, R.id.recipe3 };
	int[] recipeimgids = { R.id.recipe_img1, R.id.recipe_img2,
			R.id.recipe_img3 };
	int[] recipetitleids = { R.id.recipe_txt1, R.id.recipe_txt2,
			R.id.recipe_txt3 };
	List<RecipeSpec> recipes = new ArrayList<RecipeSpec>();
	RecipeManager mgr = null;
	RemoteViews views = null;
	int perpage = 3;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Log.d("cczw", "onUpdate.....");
		initRes(context);
		freshUI(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class dispatches the system's widget broadcasts, such as the update that
		// reaches onUpdate; only the two custom paging actions are handled here.
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (action.equals(CLICK_PREV)) {
			new AsyncFreshTask(context, null, null, CLICK_PREV_RESULT)
					.execute();
		} else if (action.equals(CLICK_NEXT)) {
			new AsyncFreshTask(context, null, null, CLICK_NEXT_RESULT)
					.execute();
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	public void freshUI(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		new AsyncFreshTask(context, appWidgetManager, appWidgetIds,
				FRESH_RESULT).execute();
	}

	public void flashRecipes(Context context) {
		// Example: curpage 2 with perpage 3 shows recipes 3, 4 and 5. With 7 recipes, page 3 shows
		// only recipe 6 and the loop stops, leaving the other two slots as they were.
		int index = (curpage - 1) * perpage;
		for (int i = 0; i < perpage; i++) {
			int idx = index + i;
			try {
				if (idx >= recipes.size()) {
					break;
				}
				views.setTextViewText(recipetitleids[i], recipes.get(idx).title);
				setpic(recipeimgids[i], idx);
				Intent intentclick = new Intent(
						context.getApplicationContext(), DetailActivity.class);
				// A unique action keeps each slot's intent distinct, so PendingIntents made with
				// the same request code 0 are not treated as one.
				intentclick.setAction(System.currentTimeMillis() + "" + i);
				intentclick.putExtra("idx", 0);
				intentclick.putExtra("cg", "首页");
				intentclick.putExtra("subcg", "");
				intentclick.putExtra("id", recipes.get(idx).id + "");
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intentclick,
						PendingIntent.FLAG_CANCEL_CURRENT);
				views.setOnClickPendingIntent(recipebgids[i], pendingIntent);
			} catch (Exception e) {
				// A failure in one slot is logged, and the next slot is still filled.
				Log.d("cczw", e.getMessage() + "");
			}
		}
	}

	public void flashCollects(Context context) {
		// 获取随机推荐
		ArrayList<Integer> cs = getRandCollect();
		int len = cs.size();
		for (int i = 0; i < len; i++) {
			try {
				int idx = cs.get(i);
				String imgname = collect_imgprex + idx + ".jpg";
				// The cover comes from assets; the id is turned back into a subcategory name and
				// then a category index for the AdvActivity extras.
				String subcg = getsubcg(idx);
				int cgid = getcgid(subcg);
				Bitmap cover = BitmapFactory.decodeStream(context
						.getApplicationContext().getResources().getAssets()
						.open(imgname));
				Intent intent_collect = new Intent(
						context.getApplicationContext(), AdvActivity.class);

				intent_collect.setAction(System.currentTimeMillis() + "" + i);
				intent_collect.putExtra("idx", cgid);
				intent_collect.putExtra("subcg", subcg);
				intent_collect.putExtra("cg", Constants.CATEGORY[cgid]);
				intent_collect.putExtra("id", idx + "");
				// Category index 1 sends type "ingredient"; every other index sends "collect".
				intent_collect.putExtra("type", cgid == 1 ? "ingredient" : "collect");
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent_collect,
						PendingIntent.FLAG_UPDATE_CURRENT);

				views.setImageViewBitmap(collectids[i], cover);
				views.setOnClickPendingIntent(collectbgids[i], pendingIntent);
			} catch (Exception e) {
				Log.d("cczw", "error>" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public String getsubcg(int id) {
		// Reverse lookup: returns the first key whose value equals the id as text, or "" when none
		// matches.
		for (String key : Constants.category_ids.keySet()) {
			if (Constants.category_ids.get(key).equals(id + "")) {
				return key;
			}
		}
		return "";
	}

	public int getcgid(String subcg) {
		// Returns the 1-based index of the first subcategory array holding subcg, or 0 when none
		// does, which then selects Constants.CATEGORY[0].
		int result = 0;
		int len = subs.length;
		for (int i = 0; i < len; i++) {
			List<String> ls = Arrays.asList(subs[i]);
			if (ls.contains(subcg)) {
				result = i + 1;
				break;
			}
		}
		return result;
	}

	public void setpic(int viewid, int idx) {
		String picpath = mgr.getPic(recipes.get(idx).small_pic,
				"s_" + recipes.get(idx).id);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at half width and half height, a quarter of the pixels; a failed decode leaves
		// the slot's previous image.
		opts.inSampleSize = 2;
		Bitmap cover = BitmapFactory.decodeFile(picpath, opts);
		if (cover != null) {
			views.setImageViewBitmap(viewid, cover);
		}
	}

	public ArrayList<Integer> getRandCollect() {
		ArrayList<Integer> collect = new ArrayList<Integer>();
		int count = collects.length;
		// Draws until four distinct ids are found, so collects must hold at least four distinct
		// values or this loop never ends.
		while (collect.size() < 4) {
			int idx = (int) (Math.random() * count);
			int collectid = collects[idx];
			if (!collect.contains(collectid)) {
				collect.add(collectid);
			}
		}
		return collect;
	}

	/**
	 * 第一次初始化数据
	 */
	public void initVlaues(Context context) {
		if (mgr == null) {
			mgr = new RecipeManager();
		}
		// Loads only while the list is empty, hot recipes first and then nav recipes. Example: 7
		// recipes give pageCount = ceil(7 / 3) = 3. With no index, recipes stays empty and
		// pageCount keeps its old value.
		if (recipes == null || recipes.size() == 0) {
			IndexInfo indexinfo = mgr.getIndex();
			recipes = new ArrayList<RecipeSpec>();
			if (indexinfo != null) {
				recipes.addAll(indexinfo.hots);
				recipes.addAll(indexinfo.navs);
				pageCount = (int) Math.ceil(recipes.size() / (double) perpage);
			}
		}
	}

	/**
	 * 第一次会解压资源文件
	 */
	public void initRes(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"MSC_SYS_SETTTING", 0);
		int isdone = settings.getInt("is_released", 0);

		// The flag lives in shared preferences, so the unpacking runs once per install rather than
		// once per receiver object.
		if (isdone <= 0) {
			try {
				Log.d("cczw", "widget unzip data");
				InputStream is = context.getAssets().open("data.zip");
				unzipFile(is);
				is.close();
				// The flag is set only after open and unzipFile return without throwing, so a
				// failed open or unpacking is retried on the next update.
				settings.edit()
						.putInt("is_released", 1)
						.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void unzipFile(InputStream aIs) throws IOException {
		// Every entry is written below RecipeManager.PATH_TEMP.
		String rootDirectory = RecipeManager.PATH_TEMP + "";
		final int BUF_SIZE = 1024 * 16;
		byte[] buf = new byte[BUF_SIZE];
		int numread;

		try {
			ZipInputStream zis = new ZipInputStream(aIs);
			ZipEntry entry = zis.getNextEntry();
			while (entry != null) {
				if (!entry.isDirectory()) {
					String name = entry.getName();
					File outputFile = new File(rootDirectory + File.separator
							+ name);

					// The canonical path is split at its last '/' into folder and file name, so
					// every parent folder is made before the file is created.
					String outputPath = outputFile.getCanonicalPath();

					name = outputPath.substring(outputPath.lastIndexOf("/") + 1);
					outputPath = outputPath
							.substring(0, outputPath.lastIndexOf("/"));

					File outputDir = new File(outputPath);
					outputDir.mkdirs();
					outputFile = new File(outputPath, name);

					outputFile.createNewFile();
					FileOutputStream out = new FileOutputStream(outputFile);
					try {
						// Copies the current entry only: read returns -1 at its end, and
						// getNextEntry then moves on.
						while ((numread = zis.read(buf)) > 0) {
							out.write(buf, 0, numread);
						}
					} finally {
						out.close();
					}
				} else { // it's a directory, create it
					File newDir = new File(rootDirectory + File.separator
							+ entry.getName());
					// mkdir makes only the last level, so a directory entry relies on its parents
					// existing; file entries make theirs with mkdirs.
					newDir.mkdir();
				}
				entry = zis.getNextEntry();
			}

		} catch (IOException e) {
			e.printStackTrace();
			// Passed on, so that initRes leaves the released flag unset and unpacks again.
			throw e;
		}
	}

	/**
	 * 在初始化资源的时候，和翻页时，需要进行处理， 所以用这个异步任务
	 */
	class AsyncFreshTask extends AsyncTask<Void, Void, Integer> {
		Context context = null;
		AppWidgetManager appWidgetManager = null;
		int[] appWidgetIds;
		int result = 0;

		public AsyncFreshTask(Context context,
				AppWidgetManager appWidgetManager, int[] appWidgetIds, int result) {
			this.context = context;
			this.appWidgetManager = appWidgetManager;
			this.appWidgetIds = appWidgetIds;
			this.result = result;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The index load runs here, off the UI thread; all view building waits for
			// onPostExecute on the UI thread.
			initVlaues(context);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Kept in the field so flashRecipes, flashCollects and setpic can add their changes to
			// the same views.
			if (views == null) {
				views = new RemoteViews(context.getPackageName(),
						R.layout.widget_new);
			}
			// Only the onUpdate path carries a manager and widget ids. Prev and next pass null and
			// update every instance found through a ComponentName, in part: views may hold only the
			// recipe slots, and the rest stays as the last full update set it.
			if (result == FRESH_RESULT) {
				// Each widget id gets the recipe page, fresh collect picks and the two paging
				// broadcasts; then the progress bar is hidden and the whole view is sent.
				final int N = appWidgetIds.length;
				for (int j = 0; j < N; j++) {
					int appWidgetId = appWidgetIds[j];
					// 刷新菜谱
					flashRecipes(context);
					// 刷新推荐
					flashCollects(context);

					// 设置上一页 下一页
					Intent intentprev = new Intent(CLICK_PREV);
					// Both buttons use request code 0 and flags 0; their different actions keep
					// the two PendingIntents apart.
					PendingIntent pendingIntentprev = PendingIntent
							.getBroadcast(context, 0, intentprev, 0);
					views.setOnClickPendingIntent(R.id.btn_prev,
							pendingIntentprev);

					Intent intentnext = new Intent(CLICK_NEXT);
					PendingIntent pendingIntentnext = PendingIntent
							.getBroadcast(context, 0, intentnext, 0);
					views.setOnClickPendingIntent(R.id.btn_next,
							pendingIntentnext);

					views.setViewVisibility(R.id.ly_pbar, View.INVISIBLE);
					appWidgetManager.updateAppWidget(appWidgetId, views);
				}
			} else if (result == CLICK_PREV_RESULT) {
				// Example: at page 1, prev only toasts and nothing is sent; at page 2, it moves to
				// page 1.
				if (curpage <= 1) {
					Toast.makeText(context, "到达页首", Toast.LENGTH_SHORT).show();
					return;
				}
				curpage -= 1;
				flashRecipes(context);
				views.setViewVisibility(R.id.ly_pbar, View.INVISIBLE);
				AppWidgetManager appWidgetManger = AppWidgetManager
						.getInstance(context);
				ComponentName componentName = new ComponentName(context,
						widget_new.class);
				appWidgetManger.partiallyUpdateAppWidget(appWidgetManger.getAppWidgetIds(componentName), views);
			} else if (result == CLICK_NEXT_RESULT) {
				// If no index has loaded yet, pageCount is still 0 and curpage 1 already meets it,
				// so next only toasts.
				if (curpage >= pageCount) {
					Toast.makeText(context, "到达页尾", Toast.LENGTH_SHORT).show();
					return;
				}
				curpage += 1;
				flashRecipes(context);
				views.setViewVisibility(R.id.ly_pbar, View.INVISIBLE);
				AppWidgetManager appWidgetManger = AppWidgetManager
						.getInstance(context);
				ComponentName componentName = new ComponentName(context,
						widget_new.class);
				appWidgetManger.partiallyUpdateAppWidget(appWidgetManger.getAppWidgetIds(componentName), views);
			}
			super.onPostExecute(result);
		}
	}
}

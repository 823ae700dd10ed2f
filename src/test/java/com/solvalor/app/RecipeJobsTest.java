/*
 * Robolectric tests that drive the recipe browser's activities on a landscape 960×540 screen,
 * either against StubServer or with it stopped to exercise the offline and cache paths. Each test
 * builds activities, polls with Start.settleUntil until background work has posted its result,
 * then checks adapters, toasts, started intents and dialogs. Tests share two pieces of outside
 * state: the cache directory RecipeManager.PATH_TEMP, emptied before each test, and StubServer,
 * stopped after each. The concurrency tests hold the main looper queue's monitor while starting
 * several loads, then use workersEnd to join the ListThread workers before any result is
 * delivered.
 */
package com.solvalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solvalor.R;
import com.solvalor.SplashActivity;
import com.solvalor.Start;
import com.solvalor.bi.RecipeManager;
import com.solvalor.model.RecipeSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The recipe browser's categories, detail, search, about/exit/bottom bar, bundled data, caching and crash handler. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class RecipeJobsTest {
	/**
	 * Toast the lists show once a page fetch brings no more rows; the paging tests wait for it.
	 */
	static final String BOTTOM = "已经到达底部。";

	@Before
	public void clearCache() {
		// listFiles gives null when the directory does not exist yet, so the loop condition checks
		// for null before using the length.
		File[] files = new File(RecipeManager.PATH_TEMP).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	@After
	public void tearDown() {
		// Runs after every test, so each test begins with the server down, as the offline tests
		// expect.
		StubServer.stop();
	}

	/**
	 * No server is started, so the splash screen must unpack its bundled data and set is_released
	 * to 1 before the home page opens. The home page then toasts that it is offline but still
	 * shows five hot recipes.
	 */
	@Test
	public void bundledDataShowsHomeWithServerDown() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Start.settleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
				&& splash.getSharedPreferences(SplashActivity.SYS_SETTING, 0).getInt("is_released", 0) == 1, 20000);
		// The index is built from the intent the splash screen started, so it receives the same
		// extras.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		Start.settleUntil(() -> index.gv_hots.getAdapter() != null, 20000);
		IndexActivityTest.assertNavs(index);
		assertEquals(IndexActivityTest.OFFLINE, ShadowToast.getTextOfLatestToast());
		GridView hots = (GridView) index.findViewById(R.id.gv_hots);
		assertEquals(5, hots.getAdapter().getCount());
		// Item 4 is the fifth and last hot recipe, and its _cachePath must name a non-empty file.
		assertTrue(new File(((RecipeSpec) hots.getAdapter().getItem(4))._cachePath).length() > 0);
	}

	@Test
	public void menuOpensCategoryPagedToBottomThenDetail() throws Exception {
		StubServer.start();
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// iv1 opens the popup pw, whose submenu_list grid lists categories; position 0 starts
		// AdvActivity with type "ingredient".
		index.findViewById(R.id.iv1).performClick();
		GridView menu = (GridView) index.pw.getContentView().findViewById(R.id.submenu_list);
		menu.performItemClick(null, 0, 0);
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals("ingredient", next.getStringExtra("type"));

		AdvActivity adv = Robolectric.buildActivity(AdvActivity.class, next).setup().get();
		// pd is shown while a page is fetched, so its dismissal marks the first page as loaded.
		Start.settleUntil(() -> !adv.pd.isShowing(), 20000);
		assertEquals("猪肉类", ((TextView) adv.findViewById(R.id.adv_submenu)).getText().toString());
		assertEquals(5, adv.adp.getCount());
		assertTrue(adv.adp.hasMore());
		// No toast yet means the bottom has not been reached and hasMore is still true.
		assertNull(ShadowToast.getTextOfLatestToast());
		adv.gv.setFocusableInTouchMode(true);
		adv.gv.requestFocus();
		// The down key on the focused grid asks for the next page. That page holds no rows, so
		// hasMore turns false, the count stays 5 and the bottom toast appears.
		adv.gv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		Start.settleUntil(() -> BOTTOM.equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertFalse(adv.adp.hasMore());
		assertEquals(5, adv.adp.getCount());
		assertEquals(BOTTOM, ShadowToast.getTextOfLatestToast());
		assertFalse(adv.pd.isShowing());

		// Position 1 of this category is recipe 106, so the click starts DetailActivity with id
		// "106".
		adv.gv.performItemClick(adv.gv.getChildAt(1), 1, 0);
		next = shadowOf(adv).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("106", next.getStringExtra("id"));
	}

	@Test
	public void detailPageGetsRecipeAndPictureFromClient() throws Exception {
		StubServer.start();
		DetailActivity detail = detail("105");
		// The page is the asset template, which pulls its data through the JavaScript interface
		// named "client".
		assertEquals("file:///android_asset/tpl.html", shadowOf(detail.webview).getLastLoadedUrl());
		DetailActivity.JsClient client = (DetailActivity.JsClient) shadowOf(detail.webview)
				.getJavascriptInterface("client");
		String xml = client.getContent();
		assertTrue(xml, xml.contains("<title>麻婆豆腐</title>"));
		// getPic stores the picture in PATH_TEMP under its prefix and id: prefix "b" and id 105
		// give PATH_TEMP/b_105.
		String pic = client.getPic(StubServer.BASE + "/recipes/pics/b_105.png", "b");
		assertEquals(RecipeManager.PATH_TEMP + File.separator + "b_105", pic);
		assertTrue(new File(pic).length() > 0);
		assertTrue(detail.pd.isShowing());
		client.complete();
		Start.settle(100);
		assertFalse(detail.pd.isShowing());
		// closed before its page loads
		Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("id", "105")).setup().destroy();
		Start.settle(300);
	}

	@Test
	public void categoryPagesLoadOnceEachAndASwitchShowsOnlyItsRows() throws Exception {
		StubServer.start();
		// Opens 热菜, whose itemid is 29971; all holds the sorted ids of the full first load and is
		// the reference.
		AdvActivity a = adv("29971");
		List<String> all = ids(a.adp);
		// scroll and down key ask for pages 2 and 3 at once; holding the main queue keeps the
		// workers at their first message until all three are started
		synchronized (Looper.getMainLooper().getQueue()) {
			// With a page size of 5, loadData restarts at page 1 and two loadNextPage calls ask
			// for pages 2 and 3, so 14 rows split into 5, 5 and 4. Afterwards each row must appear
			// exactly once and the grid must agree with the adapter.
			a.adp.mPageSize = 5;
			a.adp.loadData("collect", "29971");
			a.adp.loadNextPage();
			a.adp.loadNextPage();
		}
		workersEnd();
		assertEquals(a.gv.getCount(), a.adp.getCount());
		Start.settle(100);
		assertEquals(all, ids(a.adp));

		// the menu switches to 猪肉类, then 牛肉类, while the last page of 热菜 is fetched
		synchronized (Looper.getMainLooper().getQueue()) {
			// A page fetch and two menu switches (items 0 then 1) all start before any worker can
			// post. Only the last switch, 牛肉类 with its single row, may remain.
			a.adp.loadNextPage();
			for (int item = 0; item < 2; item++) {
				a.findViewById(R.id.iv1).performClick();
				((GridView) a.pw.getContentView().findViewById(R.id.submenu_list)).performItemClick(null, item, 0);
			}
		}
		workersEnd();
		Start.settle(100);
		assertEquals("牛肉类", a.tv_subcg.getText().toString());
		assertEquals(1, a.adp.getCount());
		assertEquals("水煮牛肉", ((RecipeSpec) a.adp.getItem(0)).title);
		assertTrue(a.adp.hasMore());
	}

	@Test
	public void listAndDetailFallBackToCacheWhenServerStops() throws Exception {
		// The server is down, so getContent returns "" and a network-error toast appears.
		DetailActivity.JsClient client = (DetailActivity.JsClient) shadowOf(detail("112").webview)
				.getJavascriptInterface("client");
		assertEquals("", client.getContent());
		assertEquals("网络异常，请检查网络后重试。", ShadowToast.getTextOfLatestToast());

		StubServer.start();
		// With the server up, the detail XML and the 14-row list are fetched once and cached;
		// after stop both must come back unchanged from the cache.
		String online = client.getContent();
		int n = adv("29971").adp.getCount();
		StubServer.stop();
		assertEquals(online, client.getContent());
		assertEquals(14, n);
		assertEquals(n, adv("29971").adp.getCount());
	}

	@Test
	public void searchBarOpensResultsRefreshesAndPagesToBottom() throws Exception {
		StubServer.start();
		AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
		// The search bar on the about page starts SearchActivity, which finds 3 rows for 鱼.
		Intent next = search(about, "鱼");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		Start.settleUntil(() -> search.adp.getCount() == 3, 20000);
		assertEquals(3, search.adp.getCount());
		search.gv.setFocusableInTouchMode(true);
		search.gv.requestFocus();
		// Here ACTION_UP of the down key, not ACTION_DOWN, leads to the next page and the bottom
		// toast.
		search.gv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
		Start.settleUntil(() -> BOTTOM.equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals(BOTTOM, ShadowToast.getTextOfLatestToast());

		// Searching from within SearchActivity starts no activity; the same screen refreshes to
		// the 2 rows of 排骨.
		assertNull(search(search, "排骨"));
		Start.settleUntil(() -> search.adp.getCount() == 2, 20000);
		assertEquals(2, search.adp.getCount());
		assertEquals("糖醋排骨", ((RecipeSpec) search.adp.getItem(0)).title);
		assertTrue(search.adp.hasMore());
	}

	@Test
	public void searchPagesLoadOnceEachAndANewSearchShowsOnlyItsRows() throws Exception {
		StubServer.start();
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("cg", "鱼"))
				.setup().get();
		Start.settleUntil(() -> s.adp.getCount() == 3, 20000);
		List<String> all = ids(s.adp);
		// as in the category case: three pages asked for at once
		synchronized (Looper.getMainLooper().getQueue()) {
			// With a page size of 1, updateSearchResult(null) restarts the query and two
			// loadNextPage calls ask for pages 2 and 3, which together cover the 3 results once
			// each.
			s.adp.mPageSize = 1;
			s.updateSearchResult(null);
			s.adp.loadNextPage();
			s.adp.loadNextPage();
		}
		workersEnd();
		assertEquals(s.gv.getCount(), s.adp.getCount());
		Start.settle(100);
		assertEquals(all, ids(s.adp));

		// a new search, and another, while the last page of 鱼 is fetched
		synchronized (Looper.getMainLooper().getQueue()) {
			// At a page size of 1, only 排骨's first page must remain: one row of its two, with more
			// to load.
			s.adp.loadNextPage();
			search(s, "鸡");
			search(s, "排骨");
		}
		workersEnd();
		Start.settle(100);
		assertEquals(1, s.adp.getCount());
		assertEquals("糖醋排骨", ((RecipeSpec) s.adp.getItem(0)).title);
		assertTrue(s.adp.hasMore());
	}

	@Test
	public void emptySearchStartsNothingAndNoMatchSaysSo() throws Exception {
		StubServer.start();
		AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
		// Whitespace-only text starts nothing and shows a prompt toast.
		assertNull(search(about, "  "));
		assertEquals("请输入要搜索的内容。", ShadowToast.getTextOfLatestToast());

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				search(about, "火锅")).setup().get();
		Start.settleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("对不起"), 20000);
		assertEquals(0, search.adp.getCount());
		assertFalse(search.adp.hasMore());
		assertEquals("对不起，没有检索到相关内容，请重新输入。", ShadowToast.getTextOfLatestToast());
		assertFalse(search.pd.isShowing());
	}

	@Test
	public void aboutUsExitDialogAndBottomBar() throws Exception {
		// first is never used again, so its finishing after the exit dialog's submit shows that
		// exit finishes other open activities too.
		AboutusActivity first = Robolectric.buildActivity(AboutusActivity.class).setup().get();
		AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
		// bottom_time shows a clock as two-digit hours and minutes.
		assertTrue(((TextView) about.findViewById(R.id.bottom_time)).getText().toString()
				.matches("\\d\\d:\\d\\d"));
		// Menu item 0 and the help button both restart AboutusActivity; the home button starts
		// IndexActivity.
		shadowOf(about).clickMenuItem(0);
		assertStarted(about, AboutusActivity.class);
		about.findViewById(R.id.bottom_shouye_button).performClick();
		assertStarted(about, IndexActivity.class);
		about.findViewById(R.id.bottom_help_button).performClick();
		assertStarted(about, AboutusActivity.class);

		// Menu item 1 and the exit button both open the exit dialog; cancel only dismisses it.
		shadowOf(about).clickMenuItem(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exit_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(about.isFinishing());

		about.findViewById(R.id.bottom_exit_button).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exit_btn_submit).performClick();
		assertTrue(about.isFinishing());
		assertTrue(first.isFinishing());
	}

	@Test
	public void uncaughtExceptionBroadcastsThenGoesToTheSavedHandler() throws Exception {
		Throwable[] got = new Throwable[1];
		// The recording handler is installed before init, so it is the handler that the crash
		// handler saves and later forwards to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
		MyApp.CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		t.start();
		// The uncaught handler runs on the dying thread, so join guarantees it has finished before
		// the checks. It must first broadcast an intent with mode "0", then pass the same
		// throwable on.
		t.join();
		assertEquals("0", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0)
				.getStringExtra("mode"));
		assertEquals("boom", got[0].getMessage());
	}

	/** Waits, with the main looper standing, until the lists' workers have ended. */
	static void workersEnd() throws InterruptedException {
		// Joins every thread alive at this moment whose class is named ListThread, for up to 20 s
		// each. The main looper does not run meanwhile, so their posted results stay queued until
		// the next settle.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("ListThread")) {
				t.join(20000);
			}
		}
	}

	/** The ids of the adapter's rows, sorted. */
	static List<String> ids(Adapter adp) {
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < adp.getCount(); i++) {
			ret.add(((RecipeSpec) adp.getItem(i)).id);
		}
		// Sorting makes the comparison ignore row order while still revealing duplicate or missing
		// rows.
		Collections.sort(ret);
		return ret;
	}

	static DetailActivity detail(String id) throws Exception {
		Intent i = new Intent().putExtra("id", id);
		DetailActivity d = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
		// A loaded URL shows the activity has reached its page load.
		Start.settleUntil(() -> shadowOf(d.webview).getLastLoadedUrl() != null, 20000);
		return d;
	}

	static AdvActivity adv(String cgid) throws Exception {
		// Always opens 家常菜谱/热菜 at idx 3 with type collect; cgid checks the id the activity
		// resolved for it.
		Intent i = new Intent().putExtra("idx", 3).putExtra("cg", "家常菜谱").putExtra("subcg", "热菜")
				.putExtra("type", "collect");
		AdvActivity a = Robolectric.buildActivity(AdvActivity.class, i).setup().get();
		Start.settleUntil(() -> !a.pd.isShowing(), 20000);
		assertEquals(cgid, a.itemid);
		return a;
	}

	/** Types the text into the search bar and presses its button; the activity it starts, if any. */
	static Intent search(BaseActivity a, String text) {
		a.dt.setText(text);
		a.searchButton.performClick();
		// Returns null when nothing was started, as with blank text or a search made from
		// SearchActivity itself.
		return shadowOf(a).getNextStartedActivity();
	}

	static void assertStarted(Activity a, Class<?> cls) {
		// Consumes the next started intent, so successive calls check successive starts.
		assertEquals(cls.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

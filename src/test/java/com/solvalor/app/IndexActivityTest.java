/*
 * Robolectric tests of the recipe browser's start in a 960×540 landscape configuration. Online,
 * SplashActivity starts IndexActivity between 1.5 and 3 s and finishes, and the index fills its
 * four nav buttons and five hot recipes from StubServer, caching each recipe image to a file.
 * Offline, an index fetched earlier through RecipeManager is shown from cache with a network-error
 * toast. The server is stopped after each test.
 */
package com.solvalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.solvalor.R;
import com.solvalor.SplashActivity;
import com.solvalor.Start;
import com.solvalor.bi.RecipeManager;
import com.solvalor.model.RecipeSpec;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The recipe browser's start: splash, then the home page filled from the stand-in recipe API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class IndexActivityTest {
	/**
	 * Expected starts of the nav button labels, in order btn_nav0 to btn_nav3.
	 */
	static final String[] NAVS = { "红烧肉", "宫保鸡丁", "清蒸鲈鱼", "番茄炒蛋" };
	/**
	 * Exact toast text expected when the index comes from cache.
	 */
	static final String OFFLINE = "网络异常，只能显示部分缓存数据，如想查看更多精彩内容，请检查网络后重试。";

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void splashOpensIndexFilledFromServer() throws Exception {
		StubServer.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Start.settle(1500);
		// Nothing is started yet after 1.5 s; the next 1.5 s must bring the launch.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		Start.settle(1500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		// The hot grid gets its adapter only once the index has loaded, so that marks the end of
		// loading; the wait is capped at 20 s.
		Start.settleUntil(() -> index.gv_hots.getAdapter() != null, 20000);
		assertNavs(index);
		// A live load shows no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertNotNull(((ImageView) index.findViewById(R.id.iv_nav)).getDrawable());
		GridView hots = (GridView) index.findViewById(R.id.gv_hots);
		assertEquals(5, hots.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			RecipeSpec r = (RecipeSpec) hots.getAdapter().getItem(i);
			// small_pic serves as the failure message when a recipe's cached image file is missing
			// or empty.
			assertTrue(r.small_pic, new File(r._cachePath).length() > 0);
		}
		// The first grid cell must already show its loaded image.
		assertNotNull(((ImageView) hots.getChildAt(0).findViewById(R.id.recipeImg)).getDrawable());
	}

	@Test
	public void offlineShowsCachedIndexAndToast() throws Exception {
		StubServer.start();
		// Fetches once while the server is up, and isCache false confirms a live answer; the
		// offline run below expects this data to come back from cache.
		assertEquals(false, new RecipeManager().getIndex().isCache);
		StubServer.stop();

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Start.settleUntil(() -> index.gv_hots.getAdapter() != null, 20000);
		assertNavs(index);
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
	}

	static void assertNavs(IndexActivity index) {
		int[] ids = { R.id.btn_nav0, R.id.btn_nav1, R.id.btn_nav2, R.id.btn_nav3 };
		// startsWith lets each label carry more text after the expected name.
		for (int i = 0; i < 4; i++) {
			String text = ((Button) index.findViewById(ids[i])).getText().toString();
			assertTrue(text, text.startsWith(NAVS[i]));
		}
	}
}

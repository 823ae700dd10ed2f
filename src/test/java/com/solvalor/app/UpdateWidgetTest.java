/*
 * Robolectric tests of the update check and the home-screen widget, with StubServer serving
 * RecipeApi data. Update tests reach the prompt through IndexActivity, press a dialog button, wait
 * for the progress dialog or the notification, then compare the installer's APK with
 * update/recipeapp.apk byte for byte. Widget tests create widget_new through
 * ShadowAppWidgetManager, wait until its progress bar is hidden, then check texts, pictures and
 * click intents. widget_new.curpage is static, so the widget tests reset it to 1.
 */
package com.solvalor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvalor.R;
import com.solvalor.Start;
import com.solvalor.bi.RecipeManager;
import com.solvalor.bi.UpdateVersion;
import com.solvalor.model.RecipeSpec;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RecipeApi;
import stubserver.StubServer;

/** The update check from the home page, and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class UpdateWidgetTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Version code 0 makes the check offer an update, and a cut of 0 serves the whole APK;
		// tests that need otherwise change these before the prompt.
		RecipeApi.setVersionCode(0);
		RecipeApi.setApkCut(0);
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	static byte[] apk() throws Exception {
		return Files.readAllBytes(StubServer.data("update/recipeapp.apk").toPath());
	}

	/** The installer intent the app started last; returns the APK file it names. */
	File installer() {
		// Consumes the application's next started intent, which must be an ACTION_VIEW of the APK
		// MIME type, and returns the file at its data path.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		return new File(i.getData().getPath());
	}

	AlertDialog prompt() throws Exception {
		// the version check runs before the home page's tasks on the serial executor
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Start.settleUntil(() -> index.gv_hots.getAdapter() != null, 20000);
		// Null when no alert was shown, as the same-version test expects.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionPromptsAndUpgradeInstalls() throws Exception {
		AlertDialog d = prompt();
		assertTrue(shadowOf(d).getTitle().toString().contains("2012-06-18"));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the click's posted work, so the progress dialog exists before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		Start.settleUntil(() -> !pd.isShowing(), 20000);
		assertFalse(pd.isShowing());
		// Full progress and a byte-equal installer file show that the whole APK arrived.
		assertEquals(100, pd.getProgress());
		assertArrayEquals(apk(), Files.readAllBytes(installer().toPath()));
	}

	@Test
	public void backgroundUpgradeNotifiesAndTapOpensInstaller() throws Exception {
		// The neutral button downloads without a dialog; completion posts notification 1 and
		// starts nothing itself.
		prompt().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Start.settleUntil(() -> shadowOf(nm).getNotification(1) != null, 20000);
		assertNull(shadowOf(app).getNextStartedActivity());
		Notification n = shadowOf(nm).getNotification(1);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(EmptyResultActivity.class.getName(), tap.getComponent().getClassName());
		// Opening the notification's EmptyResultActivity is what starts the installer.
		Robolectric.buildActivity(EmptyResultActivity.class, tap).setup();
		assertArrayEquals(apk(), Files.readAllBytes(installer().toPath()));
	}

	@Test
	public void downloadCutShortInstallsNothing() throws Exception {
		// The server stops the APK after 1000 bytes; the dialog must close and no installer must
		// start.
		RecipeApi.setApkCut(1000);
		prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		Start.settleUntil(() -> !pd.isShowing(), 20000);
		assertFalse(pd.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void sameVersionPromptsNothingAndCancelDoesNothing() throws Exception {
		RecipeApi.setVersionCode(1);
		// Version code 1 gives no prompt.
		assertNull(prompt());
		RecipeApi.setVersionCode(0);
		((MyApp) app).removeAppValue("check_update");
		AlertDialog d = prompt();
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Start.settle(1000);
		assertFalse(d.isShowing());
		// The latest dialog is still the prompt, so no progress dialog opened after the negative
		// button.
		assertEquals(d, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void partialDownloadResumesAndFailedDownloadDismisses() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateVersion u = new UpdateVersion(a);
		byte[] part = new byte[1000];
		Arrays.fill(part, (byte) 7);
		// 1000 bytes of value 7 are preloaded at destPath. The expected file is the served APK
		// with its first 1000 bytes replaced by 7s, which shows the download appended the rest
		// instead of starting over.
		Files.write(new File(u.destPath).toPath(), part);
		u.update(true);
		Start.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
		byte[] want = apk();
		System.arraycopy(part, 0, want, 0, part.length);
		assertArrayEquals(want, Files.readAllBytes(installer().toPath()));

		UpdateVersion failing = new UpdateVersion(a);
		failing.update(true);
		// The second prompt is told apart from the first by identity. Stopping the server before
		// accepting makes the download fail: the dialog closes and no installer starts.
		Start.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first, 20000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		StubServer.stop();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		Start.settleUntil(() -> !pd.isShowing(), 20000);
		assertFalse(pd.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	static String[] texts(View w) {
		// The three recipe titles, in slot order.
		int[] ids = { R.id.recipe_txt1, R.id.recipe_txt2, R.id.recipe_txt3 };
		String[] ret = new String[3];
		for (int i = 0; i < 3; i++) {
			ret[i] = ((TextView) w.findViewById(ids[i])).getText().toString();
		}
		return ret;
	}

	/** Waits until the host's view of the widget shows an update's end: its progress bar hidden. */
	static void updated(ShadowAppWidgetManager sm, int id) throws InterruptedException {
		Start.settleUntil(() -> sm.getViewFor(id).findViewById(R.id.ly_pbar).getVisibility() == View.INVISIBLE,
				20000);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void widgetShowsRecipesCollectionsAndOpensThem() throws Exception {
		// curpage is static and would otherwise carry over from another widget test.
		widget_new.curpage = 1;
		ShadowAppWidgetManager sm = shadowOf(AppWidgetManager.getInstance(app));
		int id = sm.createWidget(widget_new.class, R.layout.widget_new);
		updated(sm, id);
		View w = sm.getViewFor(id);
		assertArrayEquals(new String[] { "麻婆豆腐", "糖醋排骨", "西湖醋鱼" }, texts(w));
		assertEquals(View.INVISIBLE, w.findViewById(R.id.ly_pbar).getVisibility());
		assertNotNull(((ImageView) w.findViewById(R.id.recipe_img1)).getDrawable());
		for (int cid : new int[] { R.id.collect1, R.id.collect2, R.id.collect3, R.id.collect4 }) {
			assertNotNull(((ImageView) w.findViewById(cid)).getDrawable());
		}
		// is_released must be 1 only when the assets contain data.zip.
		boolean zip = Arrays.asList(app.getAssets().list("")).contains("data.zip");
		assertEquals(zip ? 1 : 0, app.getSharedPreferences("MSC_SYS_SETTTING", 0).getInt("is_released", 0));

		int[] recipeSlots = { R.id.recipe1, R.id.recipe2, R.id.recipe3 };
		// The recipe slots open details 105, 106 and 107, in order.
		String[] recipeIds = { "105", "106", "107" };
		for (int i = 0; i < 3; i++) {
			w.findViewById(recipeSlots[i]).performClick();
			Intent detail = shadowOf(app).getNextStartedActivity();
			assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(recipeIds[i], detail.getStringExtra("id"));
		}

		// four collections, 减肥 among them; each slot is known by its picture
		Map<Integer, String[]> shown = new HashMap<>();
		shown.put(39867, new String[] { "功能调理", "凉拌黄瓜", "蚝油生菜" });
		shown.put(43422, new String[] { "八大菜系", "宫保鸡丁", "麻婆豆腐", "水煮牛肉" });
		shown.put(29970, new String[] { "家常菜谱", "凉拌黄瓜", "白切鸡" });
		shown.put(39399, new String[] { "特殊人群", "清蒸鲈鱼", "红枣枸杞茶" });
		widget_new p = (widget_new) sm.getAppWidgetProviderFor(id);
		p.collects = new int[] { 39867, 43422, 29970, 39399 };
		// Showing the bar again means updated() waits for this second update rather than ending on
		// the first one's state.
		w.findViewById(R.id.ly_pbar).setVisibility(View.VISIBLE);
		p.onUpdate(app, AppWidgetManager.getInstance(app), new int[] { id });
		updated(sm, id);
		int[] pictures = { R.id.collect1, R.id.collect2, R.id.collect3, R.id.collect4 };
		int[] slots = { R.id.collect_bg1, R.id.collect_bg2, R.id.collect_bg3, R.id.collect_bg4 };
		// The widget may place the four collections in any order, so each slot's bitmap is matched
		// against collect_<id>.jpg to find its id; removing the entry from shown means each id can
		// match only once.
		for (int i = 0; i < 4; i++) {
			View host = sm.getViewFor(id);
			Bitmap pic = ((BitmapDrawable) ((ImageView) host.findViewById(pictures[i])).getDrawable()).getBitmap();
			int cid = 0;
			for (int c : shown.keySet()) {
				if (pic.sameAs(BitmapFactory.decodeStream(app.getAssets().open("collects/collect_" + c + ".jpg")))) {
					cid = c;
				}
			}
			host.findViewById(slots[i]).performClick();
			Intent tap = shadowOf(app).getNextStartedActivity();
			assertEquals(cid + "", tap.getStringExtra("id"));
			AdvActivity adv = Robolectric.buildActivity(AdvActivity.class, tap).setup().get();
			Start.settleUntil(() -> !adv.pd.isShowing(), 20000);
			// Category title first, then every row title, to compare with the expected list.
			String[] listed = new String[adv.adp.getCount() + 1];
			listed[0] = adv.tv_cg.getText().toString();
			for (int r = 1; r < listed.length; r++) {
				listed[r] = ((RecipeSpec) adv.adp.getItem(r - 1)).title;
			}
			assertArrayEquals(shown.remove(cid), listed);
		}
	}

	@Test
	public void widgetUnpacksAgainAfterAFailedUnpack() throws Exception {
		// A directory in its place makes the unpack fail, leaving is_released at 0; once it is
		// deleted, a second initRes unpacks and sets is_released to 1.
		File blocked = new File(RecipeManager.PATH_TEMP, "b_101"); // data.zip's first entry
		blocked.delete();
		assertTrue(blocked.mkdirs());
		new widget_new().initRes(app);
		assertEquals(0, app.getSharedPreferences("MSC_SYS_SETTTING", 0).getInt("is_released", 0));
		blocked.delete();
		new widget_new().initRes(app);
		assertEquals(1, app.getSharedPreferences("MSC_SYS_SETTTING", 0).getInt("is_released", 0));
		assertTrue(new File(RecipeManager.PATH_TEMP, "r_index").length() > 0);
	}

	@Test
	public void prevNextPageWithFirstAndLastPageToasts() throws Exception {
		widget_new.curpage = 1;
		ShadowAppWidgetManager sm = shadowOf(AppWidgetManager.getInstance(app));
		int id = sm.createWidget(widget_new.class, R.layout.widget_new);
		updated(sm, id);
		widget_new p = (widget_new) sm.getAppWidgetProviderFor(id);
		// Prev on page 1 only shows the first-page toast.
		p.onReceive(app, new Intent("com.solvalor.action.widget.prev"));
		Start.settleUntil(() -> "到达页首".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals("到达页首", ShadowToast.getTextOfLatestToast());
		// Each next press moves one page on, to pages 2 and 3 in turn.
		String[][] pages = { { "小鸡炖蘑菇", "凉拌黄瓜", "红烧肉" }, { "宫保鸡丁", "清蒸鲈鱼", "番茄炒蛋" } };
		for (String[] page : pages) {
			int before = widget_new.curpage;
			p.onReceive(app, new Intent("com.solvalor.action.widget.next"));
			Start.settleUntil(() -> widget_new.curpage != before, 20000);
			// the host shows what the widget sent to its ComponentName
			AppWidgetManager.getInstance(app).updateAppWidget(id, p.views);
			assertArrayEquals(page, texts(sm.getViewFor(id)));
		}
		// Cleared so the awaited last-page toast can only come from the press below, which leaves
		// curpage at 3.
		ShadowToast.reset();
		p.onReceive(app, new Intent("com.solvalor.action.widget.next"));
		Start.settleUntil(() -> "到达页尾".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals("到达页尾", ShadowToast.getTextOfLatestToast());
		assertEquals(3, widget_new.curpage);
	}
}

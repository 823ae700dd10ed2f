package com.solvalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The README's start command: runs one launcher under Robolectric with the stand-in server up,
 * prints the texts of its first screen and of the screen it opens, and writes a PNG of each under
 * target/. Not one of the tests (surefire's default names leave it out); run it with
 *   mvn -B test -Dtest=Start -Dlauncher=com.solvalor.SplashActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String launcher = System.getProperty("launcher", "com.solvalor.SplashActivity");
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers",
				launcher.startsWith("com.solvalor") ? "w960dp-h540dp-land" : "w320dp-h480dp-port"));
		StubServer.start();
		Activity first = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class))
				.setup().get();
		show(first, "start-1");
		settle(4000);
		Intent next = shadowOf(first).getNextStartedActivity();
		if (next != null) {
			Activity second = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			settle(4000);
			show(second, "start-2");
		}
	}

	/**
	 * Runs the main looper for the given time, real and on the looper's clock, so that timers,
	 * delayed posts and background tasks land.
	 */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper like settle, in small steps, until done holds or maxMillis passed, then
	 * one step more; the assertion that follows tells a timeout.
	 */
	public static void settleUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + maxMillis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			settle(50);
		}
		settle(50);
	}

	/** Prints the activity's texts and writes its screenshot to target/NAME.png. */
	public static void show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView().getRootView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("== " + a.getClass().getName() + " ==");
		for (String t : texts) {
			System.out.println("  " + t);
		}
		int w = a.getResources().getDisplayMetrics().widthPixels;
		int h = a.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		File out = new File("target/" + name + ".png");
		FileOutputStream fos = new FileOutputStream(out);
		bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("  screenshot: " + out.getPath());
	}

	static void collectTexts(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				texts.add(t.toString().trim().replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectTexts(g.getChildAt(i), texts);
			}
		}
	}
}

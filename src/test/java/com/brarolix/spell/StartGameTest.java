/*
 * Robolectric tests of the game's opening: Splash starts Home once one second has passed and
 * finishes, Home without a stored "Selected_Name" shows only a create button that opens Username
 * and finishes Home, and Home with a stored name greets it and opens Countdown from Start while
 * staying open.
 */
package com.brarolix.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.solvalor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's start: Splash, Home after 1 s, Home's greeting or create button, Start. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

	@Test
	public void splashOpensHomeAfterOneSecond() {
		// Read before creation so the wait below is measured from when Splash was built: if setup
		// moved the clock 5 ms, the first idle covers 985 ms, reaching 990 ms after creation, and
		// the extra 10 ms reach 1000.
		long created = SystemClock.uptimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 990 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeWithoutNameOffersCreateWhichOpensUsername() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		View create = home.findViewById(R.id.createuser);
		assertEquals(View.INVISIBLE, home.findViewById(R.id.welcome_textview).getVisibility());
		assertEquals(View.VISIBLE, create.getVisibility());
		create.performClick();
		assertEquals(Username.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The create path sets this static flag before Home finishes.
		assertTrue(Utility.comingFromHome);
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeGreetsStoredNameAndStartOpensCountdown() {
		Context app = RuntimeEnvironment.getApplication();
		// Committed before Home is built so its greeting can read the name.
		app.getSharedPreferences(app.getString(R.string.PREFS_NAME), Context.MODE_PRIVATE).edit()
				.putString("Selected_Name", "Ann").commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		TextView welcome = (TextView) home.findViewById(R.id.welcome_textview);
		assertEquals(View.VISIBLE, welcome.getVisibility());
		// Only the end is checked, since the greeting's start comes from a resource.
		assertTrue(welcome.getText().toString(), welcome.getText().toString().endsWith(" Ann!"));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.createuser).getVisibility());
		home.findViewById(R.id.start).performClick();
		assertEquals(Countdown.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Start leaves Home open underneath the countdown.
		assertFalse(home.isFinishing());
	}
}

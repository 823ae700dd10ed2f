/*
 * Robolectric tests that drive the game from Splash through Home, Rules, More and MoreApps,
 * checking tab and drawer behaviour, ad requests and analytics counts, the Facebook and Twitter
 * share rows, and the e-mail and market intents. home() and open() chain screens by taking each
 * intent an activity started and building the next activity from it, so every screen in a test is
 * a real setup() result. offline() removes the active network for the rest of a test. FlurryAgent
 * and GoogleAnalyticsTracker keep static state across tests, so tests clear it or compare against
 * a baseline; the Twitter tests use StubServer, which is stopped after every test.
 */
package com.brarolix.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.SlidingDrawer;

import com.admarvel.android.ads.AdMarvelView;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.misspell.FacebookSDK.AsyncFacebookRunner;
import com.misspell.FacebookSDK.Facebook;
import com.solvalor.R;
import com.solvalor.Start;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Twitter;

/** Tab bar and drawer, Rules, More (Facebook, Twitter, e-mail, more apps), ads and analytics. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabsTest {

	/**
	 * Runs after every test, including tests that never started the server, so no test leaves it
	 * running for the next one.
	 */
	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** The game's start: Splash, then the Home it opens after 1 s. */
	static Home home() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Moves the main looper's clock 1000 ms so that Splash's delayed start of Home fires
		// before its intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return Robolectric.buildActivity(Home.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/** Clicks a view and starts the activity that click asked for. */
	static <T extends Activity> ActivityController<T> open(Activity from, int view, Class<T> cls) {
		// getNextStartedActivity takes intents in the order they were started, so each click must
		// be followed by this read, or a later open() would see an earlier screen's intent.
		from.findViewById(view).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// Returned already set up; callers call get() for the activity or keep the controller to
		// deliver new intents.
		return Robolectric.buildActivity(cls, next).setup();
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app treats the device as offline until the test ends.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void tabsOpenEachScreenAndDrawerHandleTurns() {
		Home home = home();
		open(home, R.id.settings_ImageView, Settings.class);
		open(home, R.id.scoreboard_ImageView, Scoreboard.class);
		Rules rules = open(home, R.id.rules_ImageView, Rules.class).get();
		More more = open(rules, R.id.more_ImageView, More.class).get();
		open(more, R.id.home_ImageView, Home.class);
		// Tapping the Home tab while already on Home must start nothing.
		home.findViewById(R.id.home_ImageView).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		Button handle = (Button) more.findViewById(R.id.slideHandleButton);
		SlidingDrawer drawer = (SlidingDrawer) more.findViewById(R.id.SlidingDrawer);
		drawer.open();
		// getCreatedFromResId names the drawable the background came from: open shows openarrow
		// and close switches back to closearrow.
		assertEquals(R.drawable.openarrow, shadowOf(handle.getBackground()).getCreatedFromResId());
		drawer.close();
		assertEquals(R.drawable.closearrow, shadowOf(handle.getBackground()).getCreatedFromResId());

		// Scoreboard needs a connection, so offline the tab starts nothing and only shows the
		// connectionError toast.
		offline();
		more.findViewById(R.id.scoreboard_ImageView).performClick();
		assertNull(shadowOf(more).getNextStartedActivity());
		assertEquals(more.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyScreenRequestsAnAdAndReportsItsPage() {
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		// The tracker is a singleton whose page list outlives earlier tests, so it is emptied
		// first; Flurry's counter is instead read as a baseline.
		tracker.pageViews.clear();
		int pageViews = FlurryAgent.pageViews;
		Home home = home();
		Rules rules = open(home, R.id.rules_ImageView, Rules.class).get();
		More more = open(rules, R.id.more_ImageView, More.class).get();
		MoreApps apps = open(more, R.id.moreapp_Layout, MoreApps.class).get();
		for (Activity a : new Activity[] { home, rules, more, apps }) {
			AdMarvelView ad = (AdMarvelView) a.findViewById(R.id.ad);
			// Exactly one ad request per screen; the class name in the message tells which screen
			// failed.
			assertEquals(a.getClass().getName(), 1, ad.requests);
			assertEquals(a.getString(R.string.AdmarvelPartnerID), ad.partnerId);
			assertEquals(a.getString(R.string.AdmarvelSiteID), ad.siteId);
		}
		// containsAll ignores order and extra entries such as Home's own page.
		assertTrue(tracker.pageViews.toString(),
				tracker.pageViews.containsAll(java.util.Arrays.asList("rulesview", "moreview", "moreappsview")));
		// At least one page view for each of the four screens; other screens may add more, hence
		// >=.
		assertTrue(FlurryAgent.pageViews >= pageViews + 4);
		assertEquals(rules.getString(R.string.FLURRY_KEY), FlurryAgent.apiKey);
	}

	@Test
	public void facebookPostsTheMessageAndUnlocksRotation() throws Exception {
		More more = open(home(), R.id.more_ImageView, More.class).get();
		FlurryAgent.events.clear();
		more.findViewById(R.id.facebook_Layout).performClick();
		// The click locks the screen to portrait while the post runs; settleUntil then waits up to
		// 20 s for the unlock, and the assertions below report a timeout.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, more.getRequestedOrientation());
		Start.settleUntil(() -> more.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, 20000);
		String message = more.getString(R.string.FACEBOOK_POST_CONTENT);
		assertEquals(message + " message posted on wall successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, more.getRequestedOrientation());
		// Both events, in this order: the invite on click, then the sent event after the post
		// succeeds.
		assertEquals(java.util.Arrays.asList("facebook_invites", "facebook_invites_sent"), FlurryAgent.events);
	}

	@Test
	public void facebookUnknownPostShowsTheErrorAndNoPostIdAsksNothing() throws Exception {
		More more = open(home(), R.id.more_ImageView, More.class).get();
		Bundle none = new Bundle();
		// A bundle with no post_id must return at once without touching the runner, which here is
		// null.
		new FacebookSampleDialogListener(more, null).onComplete(none);
		// Locks rotation by hand so the unlock after the failed lookup can be seen.
		Utility.LockScreenRotation(more);
		Bundle unknown = new Bundle();
		// An id the server does not know; its error toast repeats the id.
		unknown.putString("post_id", "100_0");
		new FacebookSampleDialogListener(more, new AsyncFacebookRunner(new Facebook())).onComplete(unknown);
		Start.settleUntil(() -> more.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, 20000);
		assertEquals("Unsupported get request: 100_0", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, more.getRequestedOrientation());
	}

	/** Taps Twitter, plays the browser on the authorise address and returns its callback to More. */
	static ActivityController<More> twitterSignIn(ActivityController<More> c) throws Exception {
		// Tapping Twitter opens a browser VIEW intent on the authorise address with an oauth_token
		// query.
		c.get().findViewById(R.id.twitter_Layout).performClick();
		Intent browser = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		String auth = browser.getData().toString();
		assertTrue(auth, auth.startsWith(c.get().getString(R.string.TWITTER_AUTHORIZE_URL) + "?oauth_token="));
		HttpURLConnection page = (HttpURLConnection) new URL(auth).openConnection();
		// Redirects are off so the 302 and its Location header, the callback address, stay
		// readable instead of being followed.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String callback = page.getHeaderField("Location");
		assertTrue(callback, callback.startsWith(c.get().getString(R.string.TWITTER_CALLBACK_URL)));
		// newIntent hands the callback to the same More instance, as the browser would on
		// returning to the app.
		return c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
	}

	@Test
	public void twitterSignsInAndPostsTheStatus() throws Exception {
		StubServer.start();
		// Clears the Twitter stub's tokens so earlier tests do not leave a signed-in state.
		Twitter.reset();
		ActivityController<More> c = open(home(), R.id.more_ImageView, More.class);
		// a callback that reaches a More made anew (no sign-in of its own) finishes nothing
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(c.get().getString(R.string.TWITTER_CALLBACK_URL))));
		assertNull(ShadowToast.getLatestToast());
		More more = twitterSignIn(c).get();
		// Waits up to 20 s for the success toast from the background post.
		Start.settleUntil(() -> "Message Posted Successfully on Twitter.".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals("Message Posted Successfully on Twitter.", ShadowToast.getTextOfLatestToast());
		assertTrue(more.getString(R.string.TWITTER_POST_CONTENT).length() > 0);
	}

	@Test
	public void twitterPostRefusedShowsTheErrorToast() throws Exception {
		StubServer.start();
		Twitter.reset();
		// Any AsyncTask on the serial executor queues behind this runnable until hold is counted
		// down, which lets the test change server state between sign-in and the post.
		final CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			}
		});
		More more = twitterSignIn(open(home(), R.id.more_ImageView, More.class)).get();
		Twitter.reset(); // the access token is forgotten before PostTask sends
		// Releases the queued tasks only after the reset, so the post meets an unknown token.
		hold.countDown();
		// The refused post must surface More's twitterErrorMessage as a toast.
		Start.settleUntil(() -> more.twitterErrorMessage.equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals(more.twitterErrorMessage, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineRowsDoNothing() {
		More more = open(home(), R.id.more_ImageView, More.class).get();
		// Goes offline after More is built, so only the clicks below see no network.
		offline();
		FlurryAgent.events.clear();
		more.findViewById(R.id.facebook_Layout).performClick();
		more.findViewById(R.id.twitter_Layout).performClick();
		// Offline, neither row starts a browser, posts, shows a toast, locks rotation or logs an
		// event.
		assertNull(shadowOf(more).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, more.getRequestedOrientation());
		assertTrue(FlurryAgent.events.isEmpty());
	}

	@Test
	public void emailOpensChooserAndMoreAppsOpensMarket() {
		More more = open(home(), R.id.more_ImageView, More.class).get();
		// The e-mail row wraps an ACTION_SEND intent in a chooser, with subject and body from
		// string resources.
		more.findViewById(R.id.contacts_Layout).performClick();
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(more.getString(R.string.EMAIL_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(more.getString(R.string.EMAIL_BODY), mail.getStringExtra(Intent.EXTRA_TEXT));

		MoreApps apps = open(more, R.id.moreapp_Layout, MoreApps.class).get();
		apps.findViewById(R.id.moreapps_imageview).performClick();
		Intent market = shadowOf(apps).getNextStartedActivity();
		// The image opens the dictionary's market address.
		assertEquals(Uri.parse(apps.getString(R.string.DICTIONARY_MARKET_URL)), market.getData());
		apps.findViewById(R.id.moreapps_back).performClick();
		// The back button finishes MoreApps rather than starting another screen.
		assertTrue(apps.isFinishing());
	}
}

/*
 * Plays the game screens under Robolectric against the local StubServer and its GameServer: a full
 * round from countdown to scoreboard, grading bands, mistake counting, name changes, settings,
 * timers, unanswered requests and the server's own answers. setUp gives each test a fresh server
 * state, the shared preferences under PREFS_NAME and cleared Utility flags. The helpers register
 * players over HTTP (post, player), open whatever activity another started (next), build Result
 * for a given mistake count and time (result), check the latest alert (dialog) and cut the network
 * (offline).
 */
package com.brarolix.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.parser.MIssSpellRss;
import com.brarolix.parser.ScoreDetails;
import com.solvalor.R;
import com.solvalor.Start;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameServer;
import stubserver.StubServer;

/** The game round against the stand-in game server: play, result, review, username, settings, scoreboard. */
@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		GameServer.reset();
		Context app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(app.getString(R.string.PREFS_NAME), 0);
		// These flags are static, so without this reset a value set by an earlier test in the same
		// JVM would carry into this one.
		Utility.SENDFLAG = Utility.comingFromHome = Utility.comingFromSettings = false;
	}

	/** Posts a form to the stand-in game server with an OAuth header, as the app does; returns the body. */
	static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/game/" + path).openConnection();
		c.setDoOutput(true);
		// The server answers requests without an Authorization header with 401 (see
		// serverRankAndLeaderboardParse); this fixed value is enough to get through.
		c.setRequestProperty("Authorization", "OAuth oauth_consumer_key=\"k\", oauth_signature=\"s\"");
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// For a status of 400 or more getInputStream throws, so the error stream is read instead
		// and the body still comes back.
		return new String((c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), "UTF-8");
	}

	static void player(String name, int score) throws Exception {
		post("newuser", "newuser=" + name);
		post("sendscore", "username=" + name + "&score=" + score);
	}

	static Activity next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The class is looked up from the intent's component and taken through the full lifecycle
		// by setup.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
				.setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app's connection check fails, and it shows connectionError
		// instead of calling the server.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static AlertDialog dialog(String message) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		return d;
	}

	static Activity result(int incAns, int seconds) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Result.class);
		return Robolectric.buildActivity(Result.class, i.putExtra("incAns", incAns).putExtra("finalTime", seconds))
				.setup().get();
	}

	@Test
	public void roundFromCountdownThroughResultReviewAndNewNameToScoreboard() throws Exception {
		player("Zed", 15);
		// Zed's 15 and the long name's 900 bracket Ann's round time, so the board must list Zed,
		// Ann, then the long name.
		player("AVeryLongPlayerName", 900);
		// 3 is what Settings saves for the sans-serif row, hence the SANS_SERIF check on row 0.
		prefs.edit().putInt("Selected_Font", 3).commit();
		Activity countdown = Robolectric.buildActivity(Countdown.class).setup().get();
		// Three seconds in, the countdown shows 1 and has already started the game activity.
		Start.settle(3000);
		assertEquals("1", text(countdown, R.id.count_textview));
		Activity game = next(countdown);
		ViewGroup rows = (ViewGroup) game.findViewById(R.id.gameboxLLayout);
		assertEquals(20, rows.getChildCount());
		// Twenty rows and twenty distinct answers: no word repeats in a round.
		assertEquals(20, new HashSet<String>(GamePlay.ANSWERS).size());
		assertEquals(Typeface.SANS_SERIF, ((TextView) rows.getChildAt(0).findViewById(R.id.Module)).getTypeface());
		rows.getChildAt(1).findViewById(R.id.correctLayout).performClick(); // out of order: ignored
		assertNull(GamePlay.FINALRESULTHASHMAP.get("1"));
		// At least one second passes before the marks, so the game time is at least 1, which the
		// finalScore bound below relies on.
		Start.settle(1100);
		int wrong = 0;
		for (int k = 0; k < 20; k++) {
			boolean right = k % 2 == 0;
			rows.getChildAt(k).findViewById(right ? R.id.correctLayout : R.id.incorrectLayout).performClick();
			// Even rows are marked right, odd rows wrong; a mark is a mistake when it disagrees
			// with whether the shown word equals the answer, e.g. marking "sepparate" right
			// against "separate".
			wrong += right == GamePlay.QUESTIONS.get(k).equals(GamePlay.ANSWERS.get(k)) ? 0 : 1;
		}
		Activity result = next(game);
		assertEquals(wrong + " wrong marks", text(result, R.id.result_incorrectAnswers));
		// Ten seconds per mistake plus at least one second of play: with 7 mistakes the score is
		// at least 71.
		assertTrue(Result.finalScore >= wrong * 10 + 1);
		assertTrue(text(result, R.id.result_totalScore).startsWith(Result.finalScore + " "));

		result.findViewById(R.id.result_review).performClick();
		ViewGroup review = (ViewGroup) next(result).findViewById(R.id.reviewboxLLayout);
		assertEquals(20, review.getChildCount());
		for (int k = 0; k < 20; k++) {
			View row = review.getChildAt(k);
			// Review says Right! when the mark agreed with the spelling, and shows the check image
			// of the mark made: the right check on even rows and the wrong one on odd rows.
			boolean ok = (k % 2 == 0) == GamePlay.QUESTIONS.get(k).equals(GamePlay.ANSWERS.get(k));
			assertEquals(ok ? "Right!" : "Wrong!",
					((TextView) row.findViewById(R.id.review_right_wrong_textview)).getText().toString().trim());
			assertEquals(View.VISIBLE, row.findViewById(k % 2 == 0 ? R.id.review_correct_check
					: R.id.review_incorrect_check).getVisibility());
		}

		// With no saved name Result asks via ALERT_MSG; the positive button leads to Username once
		// the looper has run the click.
		dialog(result.getString(R.string.ALERT_MSG)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity username = next(result);
		((EditText) username.findViewById(R.id.username_editbox)).setText("Ann");
		Username.save.performClick();
		assertEquals("Ann", prefs.getString("Selected_Name", ""));
		// Saving a name from here leaves SENDFLAG false and finishes Username, which then opens
		// the scoreboard.
		assertFalse(Utility.SENDFLAG);
		assertTrue(username.isFinishing());
		Activity board = next(username);
		ViewGroup list = (ViewGroup) board.findViewById(R.id.scoreboardLLayout);
		// Child 0 exists before the board arrives, so the wait is for server rows, which start at
		// index 1.
		Start.settleUntil(() -> list.getChildCount() > 1, 20000);
		assertEquals(4, list.getChildCount());
		assertEquals("Zed", ((TextView) list.getChildAt(1).findViewById(R.id.usernames)).getText().toString());
		assertEquals("15 sec", ((TextView) list.getChildAt(1).findViewById(R.id.time)).getText().toString());
		assertEquals("Ann", ((TextView) list.getChildAt(2).findViewById(R.id.usernames)).getText().toString());
		// Names are cut to their first 14 characters plus two dots: AVeryLongPlayerName becomes
		// AVeryLongPlaye..
		assertEquals("AVeryLongPlaye..", ((TextView) list.getChildAt(3).findViewById(R.id.usernames)).getText().toString());
	}

	@Test
	public void resultWithNameSubmitsScoreAndPicksGradeOfItsBand() throws Exception {
		player("Bo", 99);
		prefs.edit().putString("Selected_Name", "Bo").commit();
		// With a saved name no dialog appears and the score is sent at once: 25 seconds plus 2
		// mistakes at 10 each gives 45 on the leaderboard.
		result(2, 25);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(post("leaderboard", ""), post("leaderboard", "").contains("<username>Bo</username><score>45</score>"));

		// From here on the network is down, so the Results below send nothing and the scorecard
		// button must show the connectionError toast.
		offline();
		// Pairs of totals on each side of a band edge: up to 20 is A+, up to 40 A, up to 50 A-, up
		// to 70 B, up to 120 C, up to 180 D, and above that F.
		int[] totals = { 20, 21, 40, 41, 50, 51, 70, 71, 120, 121, 180, 181, 900, 901 };
		int[] grades = { R.drawable.a_plus_icon, R.drawable.a_icon, R.drawable.a_icon, R.drawable.a_minus_icon,
				R.drawable.a_minus_icon, R.drawable.b_icon, R.drawable.b_icon, R.drawable.c_icon, R.drawable.c_icon,
				R.drawable.d_icon, R.drawable.d_icon, R.drawable.f_icon, R.drawable.f_icon, R.drawable.f_icon };
		for (int k = 0; k < totals.length; k++) {
			// One mistake adds 10 seconds, so passing the total minus 10 makes the total exact:
			// total 41 is 31 seconds plus 10, graded A-.
			Activity r = result(1, totals[k] - 10);
			assertEquals("+10 seconds penalty", text(r, R.id.result_incorrectscore));
			ImageView grade = (ImageView) r.findViewById(R.id.result_image);
			assertEquals("total " + totals[k], grades[k], shadowOf(grade.getDrawable()).getCreatedFromResId());
		}
		Activity r = result(0, 30);
		r.findViewById(R.id.result_addtoscorecard).performClick();
		assertEquals(r.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(r).getNextStartedActivity());
	}

	/** A mistake is a correct word not marked right, or a misspelled word marked right; case does not count. */
	@Test
	public void calculateScoreCountsMistakes() throws Exception {
		GamePlay game = Robolectric.buildActivity(GamePlay.class).setup().get();
		// Rows are question, answer, mark: the second (correct word marked wrong) and the third
		// (misspelling marked right) are the mistakes, while Cat against cat marked right is
		// correct, so the count is 2.
		String[][] rows = { { "cat", "cat", "true" }, { "cat", "cat", "false" }, { "kat", "cat", "true" },
				{ "kat", "cat", "false" }, { "Cat", "cat", "true" } };
		GamePlay.QUESTIONS = new Vector<String>();
		GamePlay.ANSWERS = new Vector<String>();
		GamePlay.FINALRESULTHASHMAP = new HashMap<String, String>();
		for (int k = 0; k < rows.length; k++) {
			GamePlay.QUESTIONS.add(rows[k][0]);
			GamePlay.ANSWERS.add(rows[k][1]);
			GamePlay.FINALRESULTHASHMAP.put("" + k, rows[k][2]);
		}
		// Starts the counter at 0 so the result counts these five rows alone.
		game.YOUR_TOTAL_INCORRECT_ANSWERS = 0;
		game.calculateScore();
		// calculateScore passes the count on as incAns in the intent of the screen it opens.
		assertEquals(2, shadowOf(game).getNextStartedActivity().getIntExtra("incAns", -1));
	}

	@Test
	public void usernameRenameDuplicateErrorAndOffline() throws Exception {
		player("Cy", 50);
		player("Di", 60);
		prefs.edit().putString("Selected_Name", "Cy").commit();
		Username u = Robolectric.buildActivity(Username.class).setup().get();
		EditText box = (EditText) u.findViewById(R.id.username_editbox);
		assertEquals("Cy", box.getText().toString());
		box.setText("Di");
		Username.save.performClick();
		// Di is taken, so the server's duplicate answer shows MSG_DUPLICATION_NAME, and save stays
		// disabled until the dialog's neutral button is handled.
		AlertDialog d = dialog(u.getString(R.string.MSG_DUPLICATION_NAME));
		assertFalse(Username.save.isEnabled());
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Username.save.isEnabled());
		// A name of only blanks is refused with MSG_USERNAME_ERROR, and the saved name stays Cy.
		box.setText(" ");
		Username.save.performClick();
		dialog(u.getString(R.string.MSG_USERNAME_ERROR));
		assertEquals("Cy", prefs.getString("Selected_Name", ""));
		box.setText("Cyd");
		Username.save.performClick();
		assertEquals("Cyd", prefs.getString("Selected_Name", ""));
		assertTrue(u.isFinishing());
		// The rename keeps the player's score: Cyd now holds Cy's 50.
		assertTrue(post("leaderboard", "").contains("<username>Cyd</username><score>50</score>"));

		prefs.edit().putString("Selected_Name", "").commit();
		// Coming from Home with no saved name, saving registers the name and returns to Home; a
		// second newuser for Eve then answers duplicate, which shows the first request reached the
		// server.
		Utility.comingFromHome = true;
		u = Robolectric.buildActivity(Username.class).setup().get();
		((EditText) u.findViewById(R.id.username_editbox)).setText("Eve");
		Username.save.performClick();
		assertEquals(Home.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());
		assertTrue(post("newuser", "newuser=Eve").contains("duplicate"));

		offline();
		prefs.edit().putString("Selected_Name", "").commit();
		u = Robolectric.buildActivity(Username.class).setup().get();
		((EditText) u.findViewById(R.id.username_editbox)).setText("Fay");
		Username.save.performClick();
		// Offline, the name is neither sent nor saved.
		dialog(u.getString(R.string.connectionError));
		assertEquals("", prefs.getString("Selected_Name", ""));
	}

	@Test
	public void settingsShowsAndSavesFontAndLinksToUsername() throws Exception {
		prefs.edit().putInt("Selected_Font", 2).commit();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals(View.VISIBLE, s.findViewById(R.id.check2_imageview).getVisibility());
		// With no saved name the link reads create.
		assertEquals("create", text(s, R.id.change_textview));
		s.findViewById(R.id.settings_save).performClick();
		assertEquals(2, prefs.getInt("Selected_Font", 0));
		s.findViewById(R.id.sanserif_Layout).performClick();
		// Tapping the sans-serif row moves the check off row 2, and save then stores 3.
		assertEquals(View.GONE, s.findViewById(R.id.check2_imageview).getVisibility());
		s.findViewById(R.id.settings_save).performClick();
		assertEquals(3, prefs.getInt("Selected_Font", 0));
		s.findViewById(R.id.change_textview).performClick();
		assertEquals(Username.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// The link opens Username and sets comingFromSettings.
		assertTrue(Utility.comingFromSettings);

		prefs.edit().putString("Selected_Name", "Gil").commit();
		assertEquals("Gil", text(Robolectric.buildActivity(Settings.class).setup().get(), R.id.user_textview));
	}

	/** Leaving the countdown or the game stops its timer: no game opens, the clock stands. */
	@Test
	public void leavingCountdownOrGameStopsItsTimer() throws Exception {
		// The countdown is destroyed right after setup, before its time runs out, so it must never
		// start the game.
		Activity countdown = Robolectric.buildActivity(Countdown.class).setup().pause().stop().destroy().get();
		ActivityController<GamePlay> game = Robolectric.buildActivity(GamePlay.class).setup();
		Start.settle(1100);
		// The game runs a second before being torn down; the clock read after a further second
		// must not move in the next two.
		game.pause().stop().destroy();
		Start.settle(1100);
		String clock = text(game.get(), R.id.timecounter_textview);
		Start.settle(2000);
		assertEquals(clock, text(game.get(), R.id.timecounter_textview));
		assertNull(shadowOf(countdown).getNextStartedActivity());
	}

	/** A game server that is down, or answers without a status, changes no name and ends no screen. */
	@Test
	public void serverDownOrAnswerWithoutStatus() throws Exception {
		// With nothing listening, the first save gets no answer at all.
		StubServer.stop();
		Username u = Robolectric.buildActivity(Username.class).setup().get();
		((EditText) u.findViewById(R.id.username_editbox)).setText("Jo");
		Username.save.performClick(); // no answer
		// A bare server on the same port answers every path with 200 and a rank but no status
		// element.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), StubServer.PORT), 0);
		s.createContext("/", ex -> StubServer.send(ex, 200, "text/xml", "<response><rank>3</rank></response>"));
		s.start();
		try {
			Username.save.performClick(); // then new user, rename and score get an answer without status
			prefs.edit().putString("Selected_Name", "Cy").commit();
			u = Robolectric.buildActivity(Username.class).setup().get();
			((EditText) u.findViewById(R.id.username_editbox)).setText("Cyd");
			Username.save.performClick();
			// Neither no answer nor an answer without status counts as success: the name stays Cy
			// and the screen stays open.
			assertFalse(u.isFinishing());
			assertEquals("Cy", prefs.getString("Selected_Name", ""));
			// Result still shows the time: 30 seconds with no mistakes.
			assertEquals("30 seconds", text(result(0, 30), R.id.result_score));
		} finally {
			s.stop(0);
		}
	}

	/** The server's answers: refused without OAuth, rank among best times, and the leaderboard as the parser reads it. */
	@Test
	public void serverRankAndLeaderboardParse() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/game/leaderboard").openConnection();
		// No Authorization header is sent, so the answer is 401.
		assertEquals(401, c.getResponseCode());
		player("Hal", 40);
		player("Ivy", 20);
		// Hal's better 10 replaces his 40 rather than adding a row, so the board keeps two
		// players.
		post("sendscore", "username=Hal&score=10");
		// A time of 15 ranks 2nd among the best times 10 and 20.
		assertTrue(post("gameplayed", "score=15").contains("<rank>2</rank>"));
		List<ScoreDetails> board = new MIssSpellRss().getArticles(post("leaderboard", ""));
		assertEquals(2, board.size());
		assertEquals("Hal", board.get(0).getUserName());
		assertEquals("10", board.get(0).getScore());
		assertEquals("Ivy", board.get(1).getUserName());
		// Dates come back as year-month-day digits.
		assertTrue(board.get(1).getDate().matches("\\d{4}-\\d\\d-\\d\\d"));
	}
}

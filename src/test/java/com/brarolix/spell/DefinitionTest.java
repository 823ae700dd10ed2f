/*
 * Drives MyDefinition against the local StubServer: from Review's word tap to the drawn
 * definition, a word containing null, an unknown word and an unreachable server. define builds the
 * screen and waits, via Start.settleUntil, until its progress dialog pd is hidden or the time runs
 * out; texts flattens the defbox view tree into its non-blank TextView texts in layout order,
 * which the assertions index into.
 */
package com.brarolix.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvalor.R;
import com.solvalor.Start;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Review's word tap opens MyDefinition, which asks the dictionary stand-in and draws the word. */
@RunWith(RobolectricTestRunner.class)
public class DefinitionTest {

	@After
	public void stopServer() {
		// Stopping after each test leaves no server for
		// serverDownDismissesTheDialogAndShowsTheErrorToast, which never calls start, so its
		// request fails.
		StubServer.stop();
	}

	/** Starts MyDefinition from the intent and lets the dictionary's answer land: waits until the dialog goes, or maxMillis. */
	private static MyDefinition define(Intent intent, long maxMillis) throws Exception {
		MyDefinition screen = Robolectric.buildActivity(MyDefinition.class, intent).setup().get();
		Start.settleUntil(() -> !screen.pd.isShowing(), maxMillis);
		return screen;
	}

	private static List<String> texts(MyDefinition screen) {
		List<String> texts = new ArrayList<String>();
		collect((ViewGroup) screen.findViewById(R.id.defbox), texts);
		return texts;
	}

	private static void collect(ViewGroup g, List<String> texts) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof ViewGroup) {
				collect((ViewGroup) g.getChildAt(i), texts);
			} else if (g.getChildAt(i) instanceof TextView) {
				String t = ((TextView) g.getChildAt(i)).getText().toString().trim();
				// Blank views are dropped so that indexOf("– noun") + 1 lands on the sense number
				// "1." rather than on an empty view.
				if (t.length() > 0) {
					texts.add(t);
				}
			}
		}
	}

	@Test
	public void tappingAReviewWordDrawsItsDefinition() throws Exception {
		StubServer.start();
		// what GamePlay leaves and Result passes: one word shown misspelled and marked right
		GamePlay.QUESTIONS = new Vector<String>(Arrays.asList("sepparate"));
		GamePlay.ANSWERS = new Vector<String>(Arrays.asList("separate"));
		GamePlay.FINALRESULTHASHMAP = new HashMap<String, String>();
		// Key "0" with "true" marks row 0 as answered right, the form Review reads to build its
		// rows.
		GamePlay.FINALRESULTHASHMAP.put("0", "true");
		Review review = Robolectric.buildActivity(Review.class, new Intent().putExtra("time", 45)).setup().get();
		review.findViewById(R.id.review_correct_word_textview).performClick();
		// The intent Review started on the tap is passed on unchanged, so MyDefinition gets
		// WordToDefine from it.
		Intent next = shadowOf(review).getNextStartedActivity();
		assertEquals("separate", next.getStringExtra("WordToDefine"));

		MyDefinition screen = define(next, 20000);
		assertFalse(screen.pd.isShowing());
		List<String> texts = texts(screen);
		assertEquals("separate", texts.get(0));
		assertTrue(texts.toString(), texts.contains("– noun"));
		// Under each part-of-speech label come the sense number, then the sense text.
		assertEquals("1.", texts.get(texts.indexOf("– noun") + 1));
		assertEquals("a separately printed article that originally appeared in a larger publication",
				texts.get(texts.indexOf("– noun") + 2));
		assertTrue(texts.contains("– verb"));
		assertTrue(texts.contains("– adjective"));
		assertTrue(texts.contains("offprint, reprint")); // the first sense's synonyms, from the tail
	}

	@Test
	public void wordsHoldingTheLettersNullKeepThem() throws Exception {
		StubServer.start();
		// A word holding the letters null must come back with them intact, both in the head word
		// and in its senses.
		List<String> texts = texts(define(new Intent().putExtra("WordToDefine", "nullify"), 20000));
		assertEquals("nullify", texts.get(0));
		assertTrue(texts.toString(), texts.contains("declare invalid; \"The contract was annulled\"; \"void a plea\""));
	}

	@Test
	public void anUnknownWordDrawsNothingAndTheDialogStaysUntilBack() throws Exception {
		StubServer.start();
		// nothing shows the answer has landed (the dialog stays), so this waits the fixed time
		MyDefinition screen = define(new Intent().putExtra("WordToDefine", "sepparate"), 1500);
		assertTrue(screen.pd.isShowing());
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.defbox)).getChildCount());
		// No toast means the error path never ran; the unknown word is not treated as a failure.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		screen.pd.onBackPressed();
		assertFalse(screen.pd.isShowing());
	}

	@Test
	public void serverDownDismissesTheDialogAndShowsTheErrorToast() throws Exception {
		// There is no StubServer.start here, so the request fails and reaches handleServerError,
		// which is expected to close the dialog and show the toast.
		MyDefinition screen = define(new Intent().putExtra("WordToDefine", "separate"), 20000);
		assertFalse(screen.pd.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, there was an error communicating"));
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.defbox)).getChildCount());
	}
}

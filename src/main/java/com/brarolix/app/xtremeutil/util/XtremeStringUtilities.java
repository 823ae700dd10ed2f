/*
 * Rewrites dictionary-entry text by finding literal tag strings and either removing them or
 * swapping them for other markup. Every tag transform is built on replaceAll, applied once per tag
 * in a fixed sequence, with each pass feeding its result to the next. Two methods take their tags
 * from the static arrays, while the others spell the tags out inline. Matching is exact and
 * case-sensitive, so a "<b>" entry does not remove "<B>". stripNonValidXmlCharacters stands apart
 * and filters single characters instead of tags.
 */
package com.brarolix.app.xtremeutil.util;

public class XtremeStringUtilities {
	/**
	 * Five open/close pairs, used by stripDictionaryHtmlTagsFew; b, i, ex, sub and sup are not
	 * listed, so they survive that method.
	 */
	private static final String[] dictionaryHtmlTagsFew = { "<lab>", "</lab>",
			"<sc>", "</sc>", "<cite>", "</cite>", "<strong>", "</strong>",
			"<r>", "</r>" };
	/**
	 * Ten open/close pairs, each removed by stripDictionaryHtmlTags in the order listed.
	 */
	private static final String[] dictionaryHtmlTags = { "<b>", "</b>", "<i>",
			"</i>", "<lab>", "</lab>", "<sc>", "</sc>", "<ex>", "</ex>",
			"<cite>", "</cite>", "<strong>", "</strong>", "<r>", "</r>",
			"<sub>", "</sub>", "<sup>", "</sup>" };

	/**
	 * Replaces every non-overlapping occurrence of pattern, scanning left to right and resuming
	 * just past each match, so the replacement text itself is never rescanned. A null source gives
	 * "" rather than null. Example: source "a<r>b</r>", pattern "<r>", replacement "": the first
	 * match is at index 1, so "a" is appended and patIdx becomes 4; searching from 4 finds
	 * nothing, because "</r>" does not contain "<r>". The tail "b</r>" is then appended, giving
	 * "ab</r>".
	 */
	public static String replaceAll(String source, String pattern,
			String replacement) {

		if (source != null) {
			final StringBuffer sb = new StringBuffer();
			int patIdx = 0;
			int idx = 0;
			patIdx = 0;
			// The loop ends only through the return when no further match is found; otherwise
			// patIdx is set to the end of the match just handled.
			while (true) {
				idx = source.indexOf(pattern, patIdx);
				if (idx == -1) {
					sb.append(source.substring(patIdx));
					return sb.toString();
				}

				sb.append(source.substring(patIdx, idx));
				sb.append(replacement);

				patIdx = (idx + pattern.length());
			}
		}
		return "";
	}

	/**
	 * Makes one full replaceAll pass per entry of dictionaryHtmlTags; a null source becomes ""
	 * after the first pass.
	 */
	public static String stripDictionaryHtmlTags(final String source) {

		String formattedString = source;

		for (int i = 0; i < dictionaryHtmlTags.length; ++i)
			formattedString = replaceAll(formattedString, dictionaryHtmlTags[i],
					"");

		return formattedString;

	}

	/**
	 * Removes inline formatting tags outright and turns each of the three line-break spellings
	 * into a newline. Tags that are not in this list, such as "<b>" and "<i>", pass through
	 * unchanged.
	 */
	public static String eleminateDictionaryHtmlTags(final String source) {

		String formattedString = source;

		formattedString = replaceAll(formattedString, "<r>", "");
		formattedString = replaceAll(formattedString, "</r>", "");
		formattedString = replaceAll(formattedString, "<sup>", "");
		formattedString = replaceAll(formattedString, "</sup>", "");
		formattedString = replaceAll(formattedString, "<sub>", "");

		formattedString = replaceAll(formattedString, "</sub>", "");
		formattedString = replaceAll(formattedString, "<Spantext>", "");
		formattedString = replaceAll(formattedString, "</Spantext>", "");
		formattedString = replaceAll(formattedString, "<Engtext>", "");
		formattedString = replaceAll(formattedString, "</Engtext>", "");
		formattedString = replaceAll(formattedString, "<Key>", "");
		formattedString = replaceAll(formattedString, "</Key>", "");
		formattedString = replaceAll(formattedString, "<sc>", "");
		formattedString = replaceAll(formattedString, "</sc>", "");
		formattedString = replaceAll(formattedString, "<lab>", "");
		formattedString = replaceAll(formattedString, "</lab>", "");
		formattedString = replaceAll(formattedString, "<strong>", "");
		formattedString = replaceAll(formattedString, "</strong>", "");
		formattedString = replaceAll(formattedString, "<cite>", "");
		formattedString = replaceAll(formattedString, "</cite>", "");
		formattedString = replaceAll(formattedString, "<ex>", "");
		formattedString = replaceAll(formattedString, "</ex>", "");
		// The three break forms are distinct strings ("<br>" is not contained in "<br/>" or "<br
		// />"), so each one is listed separately for all of them to become newlines.
		formattedString = replaceAll(formattedString, "<br>", "\n");
		formattedString = replaceAll(formattedString, "<br/>", "\n");
		formattedString = replaceAll(formattedString, "<br />", "\n");

		return formattedString;

	}

	/**
	 * Instead of stripping tags, maps the dictionary's own tags onto basic HTML: "<strong>"
	 * becomes "<b>", the other listed tags become "<i>", and r, sup and sub are dropped. Line
	 * breaks are left as they are. Example: "<Key>run</Key> <sup>1</sup>" becomes "<i>run</i> 1".
	 */
	public static String sanitizeDictionaryHtmlTags(final String source) {

		String formattedString = source;

		formattedString = replaceAll(formattedString, "<r>", "");
		formattedString = replaceAll(formattedString, "</r>", "");
		formattedString = replaceAll(formattedString, "<sup>", "");
		formattedString = replaceAll(formattedString, "</sup>", "");
		formattedString = replaceAll(formattedString, "<sub>", "");

		formattedString = replaceAll(formattedString, "</sub>", "");
		formattedString = replaceAll(formattedString, "<Spantext>", "<i>");
		formattedString = replaceAll(formattedString, "</Spantext>", "</i>");
		formattedString = replaceAll(formattedString, "<Engtext>", "<i>");
		formattedString = replaceAll(formattedString, "</Engtext>", "</i>");
		formattedString = replaceAll(formattedString, "<Key>", "<i>");
		formattedString = replaceAll(formattedString, "</Key>", "</i>");
		formattedString = replaceAll(formattedString, "<sc>", "<i>");
		formattedString = replaceAll(formattedString, "</sc>", "</i>");
		formattedString = replaceAll(formattedString, "<lab>", "<i>");
		formattedString = replaceAll(formattedString, "</lab>", "</i>");
		formattedString = replaceAll(formattedString, "<strong>", "<b>");
		formattedString = replaceAll(formattedString, "</strong>", "</b>");
		formattedString = replaceAll(formattedString, "<cite>", "<i>");
		formattedString = replaceAll(formattedString, "</cite>", "</i>");
		formattedString = replaceAll(formattedString, "<ex>", "<i>");
		formattedString = replaceAll(formattedString, "</ex>", "</i>");

		return formattedString;

	}

	/**
	 * Keeps sup and sub markup but pads each with a space on its outer side, turns ex into
	 * italics, removes the other listed tags, and rewrites break spellings as "<br/>". Example:
	 * "x<sup>2</sup>y" becomes "x <sup>2</sup> y".
	 */
	public static String eleminateDictionaryHtmlTagsFew(final String source) {

		String formattedString = source;

		formattedString = replaceAll(formattedString, "<r>", "");
		formattedString = replaceAll(formattedString, "</r>", "");
		// Because replaceAll resumes after each match, the inserted space is not matched again
		// within one call. Running the method a second time on its own output adds another space,
		// because " <sup>" still contains "<sup>".
		formattedString = replaceAll(formattedString, "<sup>", " <sup>");
		formattedString = replaceAll(formattedString, "</sup>", "</sup> ");
		formattedString = replaceAll(formattedString, "<sub>", " <sub>");

		formattedString = replaceAll(formattedString, "</sub>", "</sub> ");
		formattedString = replaceAll(formattedString, "<Spantext>", "");
		formattedString = replaceAll(formattedString, "</Spantext>", "");
		formattedString = replaceAll(formattedString, "<Engtext>", "");
		formattedString = replaceAll(formattedString, "</Engtext>", "");
		formattedString = replaceAll(formattedString, "<Key>", "");
		formattedString = replaceAll(formattedString, "</Key>", "");
		formattedString = replaceAll(formattedString, "<sc>", "");
		formattedString = replaceAll(formattedString, "</sc>", "");
		formattedString = replaceAll(formattedString, "<lab>", "");
		formattedString = replaceAll(formattedString, "</lab>", "");
		formattedString = replaceAll(formattedString, "<strong>", "");
		formattedString = replaceAll(formattedString, "</strong>", "");
		formattedString = replaceAll(formattedString, "<cite>", "");
		formattedString = replaceAll(formattedString, "</cite>", "");
		formattedString = replaceAll(formattedString, "<ex>", "<i>");
		formattedString = replaceAll(formattedString, "</ex>", "</i>");
		formattedString = replaceAll(formattedString, "<br>", "<br/>");
		formattedString = replaceAll(formattedString, "<br/>", "<br/>");
		formattedString = replaceAll(formattedString, "<br />", "<br/>");

		return formattedString;

	}

	/**
	 * Removes only the five pairs in dictionaryHtmlTagsFew, so b, i, ex, sub and sup remain in the
	 * result.
	 */
	public static String stripDictionaryHtmlTagsFew(final String source) {

		String formattedString = source;

		for (int i = 0; i < dictionaryHtmlTagsFew.length; ++i)
			formattedString = replaceAll(formattedString,
					dictionaryHtmlTagsFew[i], "");

		return formattedString;

	}

	/**
	 * The result is the input minus every U+0092 character, with all other characters kept in
	 * order. Both null and "" return "".
	 */
	public static String stripNonValidXmlCharacters(String in) {
		StringBuffer out = new StringBuffer(); // Used to hold the output.
		char current; // Used to reference the current character.

		if ((in == null) || ("".equals(in)))
			return ""; // vacancy test.

		for (int i = 0; i < in.length(); i++) {
			current = in.charAt(i);

			// Skip the control character 0x92
			if (current != '\u0092')
				out.append(current);

		}

		return out.toString();

	}

}

package com.brarolix.spell;

import java.util.HashMap;

/**
 * Values shared across the dictionary screens and the definition handlers.
 */
public class Globals {

	/**
	 * Labels of the sub-definitions of one definition, in order: (a), (b), ...
	 */
	public static final String[] bullets = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n",
			"o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };

	/**
	 * The kind of page being shown; MyDefinition sets "Defination".
	 */
	public static String PageOption;

	/**
	 * The latest instance of each dictionary screen class, which server answers are drawn into.
	 */
	private static HashMap<Class<?>, DictionaryActivity> currentInstances = new HashMap<Class<?>, DictionaryActivity>();

	public static synchronized void setCurrentInstanceForActivity(DictionaryActivity activity) {
		currentInstances.put(activity.getClass(), activity);
	}

	public static synchronized DictionaryActivity getCurrentInstanceForActivity(Class<?> activityClass) {
		return currentInstances.get(activityClass);
	}
}

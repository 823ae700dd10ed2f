/*
 * Holds this adapter package's version string as a static field.
 */
package com.admarvel.android.admarvelgreystripeadapter;

class Version {
	static String ADAPTER_VERSION = "1.9.3";
}

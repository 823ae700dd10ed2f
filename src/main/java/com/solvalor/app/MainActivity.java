/*
 * Shows the pg_main layout without a title bar, finishes on the Escape key and passes every other
 * key to the default handling.
 */
package com.solvalor.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.solvalor.R;

public class MainActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pg_main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_ESCAPE:
			finish();
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}
}

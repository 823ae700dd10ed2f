/*
 * Passes the intent's "filepath" extra to AppUtil.installPackage, or finishes at once when the
 * extra is missing or empty.
 */
package com.solvalor.app;

import android.app.Activity;
import android.os.Bundle;

import xn.util.AppUtil;

public class EmptyResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String file = getIntent().getStringExtra("filepath");
		if(file != null && file.length() > 0){
			AppUtil.installPackage(file);
		}else{
			finish();
		}
	}

}

/*
 * A dialog with no title bar, a background from R.color.translate and progress_bar_layout as its
 * content, styled by the given theme.
 */
package com.solvalor.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.solvalor.R;

public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		getWindow().setBackgroundDrawableResource(R.color.translate);
		// Content is set last, because window features must be requested before it.
		setContentView(R.layout.progress_bar_layout);
	}
}

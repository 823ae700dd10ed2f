/*
 * Bottom bar layout showing the current time and three buttons. The constructor registers a
 * receiver for the system's per-minute time-tick broadcast on the hosting activity, and
 * onDetachedFromWindow unregisters it. onFinishInflate writes the time once as HH:mm and wires the
 * buttons, and each tick rewrites the time.
 */
package com.solvalor.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvalor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BottomView extends RelativeLayout implements View.OnClickListener {
	public static final String TIME_RECEIVER = "android.intent.action.TIME_TICK";
	Button shouyeButton;
	Button helpButton;
	Button exitButton;
	TextView timeText;
	Activity mActivity;
	TimeUpdateBroadcastReceiver receiver;
	public BottomView(Context context) {
		this(context, null);
	}
	
	public BottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The cast requires the view to be inflated with an Activity as its context; any other
		// context throws here.
		mActivity = (Activity)context;
		receiver = new TimeUpdateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TIME_RECEIVER);
		mActivity.registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		timeText = (TextView)findViewById(R.id.bottom_time);
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
		timeText.setText(sdf.format(date));
		shouyeButton = (Button)findViewById(R.id.bottom_shouye_button);
		helpButton = (Button)findViewById(R.id.bottom_help_button);
		exitButton = (Button)findViewById(R.id.bottom_exit_button);
		
		shouyeButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mActivity.unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		// Home opens IndexActivity and help opens AboutusActivity. Exit shows the confirmation
		// dialog only when the host is a BaseActivity, and otherwise does nothing.
		switch (v.getId()) {
		case R.id.bottom_shouye_button:
			Intent shouyeIntent = new Intent(mActivity, IndexActivity.class);
			mActivity.startActivity(shouyeIntent);
			break;
		case R.id.bottom_help_button:
			Intent helpIntent = new Intent(mActivity, AboutusActivity.class);
			mActivity.startActivity(helpIntent);
			break;
		case R.id.bottom_exit_button:
			if (mActivity instanceof BaseActivity) {
				((BaseActivity)mActivity).exitDialog();
			}
			break;
		default:
			break;
		}
	}
	
	class TimeUpdateBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(TIME_RECEIVER)) {
				// timeText is null until onFinishInflate has run, so ticks that arrive earlier are
				// ignored.
				if (timeText != null) {
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
					timeText.setText(sdf.format(date));
				}
			}
		}
		
	}

}

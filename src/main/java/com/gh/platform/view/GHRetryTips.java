/*
 * Non-cancelable retry dialog, built and shown by the constructor with its positive button
 * disabled. A 60-second countdown writes the remaining seconds on the button, then enables it and
 * sets its retry label. Tapping it cancels the timer and passes the constructor's requestType to
 * the listener from setClickListener.
 */
package com.gh.platform.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

import com.gh.utils.ResLoader;

public class GHRetryTips {
	
	private Context context;
	private Dialog dialog;
	public CountDownTimer mCountDownTimer;
	private Button PositiveButton;
	private int requestType;
	
	private onClickListener clickListener;
	
	public GHRetryTips(Context context,int requestType) {
		this.context = context;
		this.requestType = requestType;
		// Must precede init, which starts mCountDownTimer and would otherwise hit null.
		initTimer();
		init();
	}
	
	private void init() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.create();
		builder.setCancelable(false);
		builder.setMessage(ResLoader.getString(context
				, "gh_retry_error_msg"));
		builder.setPositiveButton("0", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(mCountDownTimer != null){
					mCountDownTimer.cancel();
				}
				if(clickListener != null){
					clickListener.onClick(requestType);
				}
			}
		});
		dialog = builder.create();
		dialog.show();
		// The button is only available after show; onTick writes to it, so it must be fetched
		// before the timer starts.
		PositiveButton = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		PositiveButton.setEnabled(false);
		mCountDownTimer.start();
		
		
	}
	
	/**
	 * 初始化定时器
	 */
	private void initTimer(){
		// 60000 ms with 1000 ms ticks; at 42500 ms left the button reads 42s, because the division
		// truncates.
		mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            	PositiveButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
            	PositiveButton.setEnabled(true);
            	PositiveButton.setText(ResLoader.getString(context, "gh_retry_btn"));
            }
        };
	}
	
	public GHRetryTips setClickListener(onClickListener clickListener) {
		this.clickListener = clickListener;
		// Returns this for chaining after the constructor; the dialog is already showing by then.
		return this;
	}



	public interface onClickListener{
		public void onClick(int requestType);
	}
	
}

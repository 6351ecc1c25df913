/*
 * TextView that paints its own button: a rounded background bitmap, a small icon on the left and
 * the gh_member_btn_info text centred across the button width. When a count is to be shown, it
 * also paints a red dot in the view's top-right corner holding the count. Paints and bitmaps are
 * built once in init at sizes scaled by GHFixHelper. setCount shows the badge for positive counts
 * and hides it for zero or negative, and both setters invalidate so onDraw reruns.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gh.platform.util.GHBitmap;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

public class MessageView extends TextView {

	private Paint messagePaint;
	private Paint strPaint;
	private String messageStr;
	private Bitmap bitmapBg, bitMessageBg,bitmapLeftMessage;
	private boolean isPaintMessage;
	private int count =0;

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MessageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.setTextColor(Color.WHITE);

		messagePaint = new Paint();
		messagePaint.setTextSize(GHFixHelper.getFixWidth(getContext(), 20));
		messagePaint.setColor(Color.WHITE);

		strPaint = new Paint();
		strPaint.setTextSize(GHFixHelper.getFixWidth(getContext(), 33));
		strPaint.setColor(Color.parseColor("#727272"));
		messageStr = ResLoader.getString(getContext(), "gh_member_btn_info");

		// Each drawable is cast to BitmapDrawable, so a resource of another drawable kind throws
		// ClassCastException here.
		BitmapDrawable db = (BitmapDrawable) ResLoader.getDrawable(
				getContext(), "gh_btn_roud");
		bitmapBg = GHBitmap
				.scaleBitmap(
						db.getBitmap(),
						GHFixHelper.getFixWidth(getContext(), 200),
						GHFixHelper.getFixWidth(getContext(), 80));

		BitmapDrawable dbr = (BitmapDrawable) ResLoader.getDrawable(
				getContext(), "gh_point_red",40,40);
		bitMessageBg = GHBitmap
				.scaleBitmap(
						dbr.getBitmap(),
						GHFixHelper.getFixWidth(getContext(), 40),
						GHFixHelper.getFixWidth(getContext(), 40));
		
		BitmapDrawable dbm = (BitmapDrawable) ResLoader.getDrawable(
				getContext(), "gh_menber_inf",40,40);
		bitmapLeftMessage = GHBitmap
				.scaleBitmap(
						dbm.getBitmap(),
						GHFixHelper.getFixWidth(getContext(), 40),
						GHFixHelper.getFixWidth(getContext(), 40));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		int width = getWidth();

		int btnWidth = (int) GHFixHelper.getFixWidth(getContext(), 200);
		int btnHeight = (int) GHFixHelper.getFixHeight(getContext(), 80);
		// Background is drawn this far down; (btnHeight + paddingTop) / 2 below serves as its
		// centre line.
		int paddingTop =(int)GHFixHelper.getFixWidth(getContext(), 20);

        canvas.drawBitmap(bitmapBg, 0, paddingTop,getPaint());

		// Icon top is the centre line minus a quarter of the icon height; e.g. btnHeight 80,
		// paddingTop 20 and icon 40 give 50 - 10 = 40.
		canvas.drawBitmap(bitmapLeftMessage, GHFixHelper.getFixWidth(getContext(), 8), (btnHeight+paddingTop)/2-bitmapLeftMessage.getHeight()/4,getPaint());

		// Width is measured with strPaint, the paint the text is drawn with, so it is centred.
		int textWidthStr = (int) strPaint.measureText(messageStr, 0,
				messageStr.length());
		// Baseline is the centre line plus half the font height, e.g. 50 + 30 / 2 = 65; x centres
		// within btnWidth, not the view width.
		canvas.drawText(messageStr, (btnWidth - textWidthStr) / 2,
				(btnHeight+paddingTop) / 2 + GHBitmap.getFontHeight(strPaint) / 2,
				strPaint);

		if (isPaintMessage()) {

			// Badge is pinned to the view's right edge at top 0, independent of the button's
			// position.
			canvas.drawBitmap(bitMessageBg,
					width - bitMessageBg.getWidth(), 0, messagePaint);

			int textWidth = (int) messagePaint.measureText(
					String.valueOf(getCount()), 0, String.valueOf(getCount())
							.length());
			// Centres the number over the badge: width 300, badge 40 and text 12 give x = 274, so
			// the digits span 274 to 286 inside 260 to 300.
			canvas.drawText(String.valueOf(getCount()), width
					- (bitMessageBg.getWidth() + textWidth) / 2,
					bitMessageBg.getHeight() / 2
							+ GHBitmap.getFontHeight(messagePaint) / 4,
					messagePaint);

		}
	}

	public boolean isPaintMessage() {
		return isPaintMessage;
	}

	public void setPaintMessage(boolean isPaintMessage) {
		this.isPaintMessage = isPaintMessage;
		
		invalidate();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		// A zero or negative count hides the badge even after setPaintMessage(true).
		if(count>0){
			isPaintMessage = true;
		}else{
			isPaintMessage = false;
		}
		
		invalidate();
	}

}

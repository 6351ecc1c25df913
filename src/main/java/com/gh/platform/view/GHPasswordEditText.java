/*
 * Password field with a lock icon on the left and a right-hand icon that toggles the text between
 * masked and shown. It starts as input type 129, text class with password variation, so the text
 * is masked. It installs itself as its own touch listener and keeps any outside listener in
 * mOnTouchListener. onTouch hands that listener only the touches that miss the right-icon zone.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

public class GHPasswordEditText extends EditText implements View.OnTouchListener {
  private Drawable drawablePass, drawableNormal, drawablePress;
  private OnTouchListener mOnTouchListener;
  /**
   * True while the text is shown; selects drawablePress over drawableNormal for the right icon.
   */
  private boolean status;

  public GHPasswordEditText(Context context) {
    super(context);
    init(context);
  }

  public GHPasswordEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    drawableNormal = ResLoader.getDrawable(context, "gh_clear_n", 70, 70);
    drawablePress = ResLoader.getDrawable(context, "gh_clear_p", 70, 70);
    drawablePass = ResLoader.getDrawable(context, "gh_password", 50, 50);
    setInputType(129);
    setDrawableStatus();
    super.setOnTouchListener(this);
  }

  private void setDrawableStatus() {
    Drawable[] drawables = getCompoundDrawables();
    // Keeps the current top and bottom drawables and replaces only left and right.
    setCompoundDrawables(drawablePass, drawables[1],
        status ? drawablePress : drawableNormal, drawables[3]);
  }

  /**
   * Overrides View's setter so an outside listener cannot displace the handler init installed
   * through super.
   */
  public void setOnTouchListener(OnTouchListener l) {
    this.mOnTouchListener = l;
  }

  public boolean onTouch(View v, MotionEvent event) {
    boolean isInEye = false;
    int x = (int) event.getX();

    // Hit zone is the strip left of the right padding; e.g. width 600, padding 20 and a fix width
    // of 70 accept x > 510.
    if (drawableNormal.isVisible()
        && x > getWidth() - getPaddingRight()
        - GHFixHelper.getFixWidth(getContext(), 70)) {
      isInEye = true;
    }

    if (isInEye) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (status) {
          status = false;
          setDrawableStatus();
          this.setInputType(129);
        } else {
          status = true;
          setDrawableStatus();
          // 145 (0x91) is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, leaving the text shown.
          this.setInputType(145);
        }

        Editable etext = this.getText();
        // Moves the cursor to the end of the text after the input type change.
        Selection.setSelection(etext, etext.length());
      }

      // Touches in the zone are consumed at every action, so the outside listener never receives
      // them.
      return true;
    } else {
      return mOnTouchListener == null ? false : mOnTouchListener.onTouch(v,
          event);
    }
  }
}

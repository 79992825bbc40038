/*
 * Styles an AppCompat EditText from a style code in XML, using the same code-to-font, size and
 * color table as the button styling, with its own static cache of loaded fonts. It adds two
 * behaviours. A registered listener is told when the back key is released while the input method
 * has first claim on key events. Touch input is refused while the field is disabled. Unlike the
 * button, the chosen color applies to every state.
 */
package com.hp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.hp.latextogo.R;

import java.util.HashMap;
import java.util.Map;

public class TypefaceEditText extends AppCompatEditText {

  /**
   * Font cache keyed by asset file name, kept apart from the button's cache and shared by all
   * instances of this class. The three-argument constructor creates it lazily.
   */
  private static Map<String, Typeface> mTypefaces;
  /**
   * Optional back-key callback; while it is null, back keys go straight to the default handling.
   */
  private EditTextImeBackListener mOnImeBack;

  public TypefaceEditText(final Context context) {
    // This constructor neither reads the style attribute nor creates the font cache, so fields
    // built in code keep their default font.
    super(context);
  }

  /**
   * This delegates to the three-argument constructor, which reads the style attribute.
   */
  public TypefaceEditText(final Context context, final AttributeSet attrs) {
    this(context, attrs, R.attr.editTextStyle);
  }

  public TypefaceEditText(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    if (mTypefaces == null) {
      mTypefaces = new HashMap<String, Typeface>();
    }
    // Skips asset loading when drawn in edit mode, leaving the default look.
    if (isInEditMode()) {
      return;
    }
    // Index 0 is the first attribute of the TypefaceTextView styleable. When that attribute is
    // absent, getString returns null and no styling happens.
    final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
    if (array != null) {
      initializeStyle(array.getString(0), context);
      // Recycled after use; the array must not be read after this call.
      array.recycle();
    }
  }

  private void initializeStyle(final String style, final Context context) {
    if (style != null) {
      String tf = "";
      float textSize = 0;
      // Despite its name, this is a resolved color value, which setTextColor(int) later applies to
      // every state.
      int textColorResId = 0;
      switch (style) {
        case "F01":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.twenty);
          textColorResId = ContextCompat.getColor(context,R.color.c24);
          break;
        case "F02":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.thirteen);
          textColorResId = ContextCompat.getColor(context,R.color.c19);
          break;
        case "F03":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.sixteen_5);
          textColorResId = ContextCompat.getColor(context,R.color.c24);
          break;
        case "F04":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.eighteen);
          textColorResId = ContextCompat.getColor(context,R.color.c24);
          break;
        case "F05":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.fourteen);
          textColorResId = ContextCompat.getColor(context,R.color.c01);
          break;
        case "F06":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.eighteen);
          textColorResId = ContextCompat.getColor(context,R.color.c17);
          break;
        case "F07":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.fifteen);
          textColorResId = ContextCompat.getColor(context,R.color.c25);
          break;
        case "F08":
          tf = "HPSimplifiedLight.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.fifteen);
          textColorResId = ContextCompat.getColor(context,R.color.c25);
          break;
        case "F09":
          tf = "HPSimplifiedLight.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.fourteen);
          textColorResId = ContextCompat.getColor(context,R.color.c25);
          break;
        case "F10":
          tf = "HPSimplifiedLight.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.seventeen);
          textColorResId = ContextCompat.getColor(context,R.color.c24);
          break;
        case "F11":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.seventeen_5);
          textColorResId = ContextCompat.getColor(context,R.color.c24);
          break;
        case "F12":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.fourteen_5);
          textColorResId = ContextCompat.getColor(context,R.color.c24);
          break;
        case "F13":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.fifteen);
          textColorResId = ContextCompat.getColor(context,R.color.c19);
          break;
        case "F14":
          tf = "HPSimplifiedLight.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.fourteen_5);
          textColorResId = ContextCompat.getColor(context,R.color.c17);
          break;
        case "F15":
          tf = "HPSimplifiedLight.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.seventeen_5);
          textColorResId = ContextCompat.getColor(context,R.color.c24);
          break;
        case "F16":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.sixteen);
          textColorResId = ContextCompat.getColor(context,R.color.c_unnamed);
          break;
        case "F17":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.twenty);
          textColorResId = ContextCompat.getColor(context,R.color.c01);
          break;
        case "F18":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.eighteen);
          textColorResId = ContextCompat.getColor(context,R.color.c01);
          break;
        case "F19":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimensionPixelSize(R.dimen.fifteen);
          textColorResId = ContextCompat.getColor(context,R.color.c25);
          // All-caps is turned on only for this code, and nothing here turns it off again.
          setAllCaps(true);
          break;
        case "F20":
          tf = "HPSimplified_Regular.ttf";
          // F20 and F21 keep fractional pixel sizes from getDimension, while the other cases round
          // to whole pixels through getDimensionPixelSize.
          textSize = context.getResources().getDimension(R.dimen.twenty);
          textColorResId = ContextCompat.getColor(context,R.color.F20_color);
          break;
        case "F21":
          tf = "HPSimplified_Regular.ttf";
          textSize = context.getResources().getDimension(R.dimen.sixteen);
          textColorResId = ContextCompat.getColor(context, R.color.c17);
          break;
      }
      final Typeface typeface;
      // Each font asset is loaded at most once; later fields that use the same file reuse the
      // cached Typeface.
      if (mTypefaces.containsKey(tf)) {
        typeface = mTypefaces.get(tf);
      } else {
        typeface = Typeface.createFromAsset(context.getAssets(), tf);
        mTypefaces.put(tf, typeface);
      }
      // The PX unit keeps the already converted pixel size from being scaled again as sp.
      setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      // A single color replaces the whole color state list, so pressing or focusing the field does
      // not change its text color.
      setTextColor(textColorResId);
      setTypeface(typeface);
    }
  }

  /**
   * This runs before the input method handles the key. When a listener is set, releasing back
   * calls the listener and returns false, which leaves the event unconsumed so the default back
   * handling still follows. The key-down half and every other key go straight to the superclass.
   */
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Only the up event of a press triggers the listener, so it runs once per press.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      if (mOnImeBack != null) {
        mOnImeBack.onImeBack(this);
        return false;
      }
    }
    return super.onKeyPreIme(keyCode, event);
  }

  /**
   * Replaces any earlier listener; passing null turns the callback off.
   */
  public void setOnEditTextImeBackListener(EditTextImeBackListener mOnImeBack) {
    this.mOnImeBack = mOnImeBack;
  }

  /**
   * While the field is disabled, this returns false before the superclass sees the touch. The
   * field then gets no focus, cursor or selection change from touches, and the event is reported
   * to the parent as unhandled.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    return super.dispatchTouchEvent(event);
  }

  /**
   * Callback for the back key release. It receives the field that saw the key, so one listener can
   * serve several fields.
   */
  public interface EditTextImeBackListener{
    void onImeBack(EditText ctrl);
  }
}

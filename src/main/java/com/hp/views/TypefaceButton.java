/*
 * Styles a Button from one XML attribute: the two-argument constructor reads a style code from the
 * TypefaceTextView styleable, and initializeStyle maps that code to a font asset, a pixel text
 * size and a color. Each font file is loaded once per asset name into a static cache shared by
 * every instance of this class. The chosen color applies only in the default state, because
 * pressed and focused states show white text. The one- and three-argument constructors apply no
 * styling.
 */
package com.hp.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.hp.latextogo.R;

import java.util.HashMap;
import java.util.Map;

public class TypefaceButton extends Button {

  /**
   * Cache of loaded Typeface objects keyed by asset file name, shared by all instances of this
   * class. Only the two-argument constructor creates it, so it stays null until that constructor
   * has run once.
   */
  private static Map<String, Typeface> mTypefaces;

  public TypefaceButton(final Context context) {
    super(context);
  }

  public TypefaceButton(final Context context, final AttributeSet attrs) {
    super(context, attrs, 0);
    if (mTypefaces == null) {
      mTypefaces = new HashMap<>();
    }
    // When the view is drawn in a development tool's edit mode, this returns before any asset is
    // read, so the preview keeps the plain Button look.
    if (isInEditMode()) {
      return;
    }
    // Index 0 below is the first attribute declared in the TypefaceTextView styleable, read as the
    // style code string; if the attribute is absent, getString returns null and initializeStyle
    // does nothing.
    final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
    if (array != null) {
      initializeStyle(array.getString(0), context);
      // Recycling hands the array back to the framework, so it must not be read after this call.
      array.recycle();
    }
  }

  public TypefaceButton(final Context context, final AttributeSet attrs, final int defStyle) {
    // Unlike the two-argument constructor, this one neither reads the style attribute nor creates
    // the typeface cache.
    super(context, attrs, defStyle);
  }

  /**
   * Turns a style code such as F07 into a font asset, a size and a color, then applies all three.
   * Sizes come from dimension resources that are already converted to pixels for the current
   * display.
   */
  private void initializeStyle(final String style, final Context context) {
    if (style != null) {
      String tf = "";
      float textSize = 0;
      // Despite its name, this holds a resolved color value from ContextCompat.getColor, not a
      // resource id.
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
        // All-caps is turned on only for this code, and nothing later in this method turns it off.
        setAllCaps(true);
        break;
      case "F20":
        tf = "HPSimplified_Regular.ttf";
        // getDimension keeps the fractional pixel value. The other cases use
        // getDimensionPixelSize, which rounds to whole pixels, so for example 26.25 px becomes 26.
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
      // The cache is checked first so that each asset file is loaded at most once. On a miss, the
      // new Typeface is stored for later buttons that use the same file.
      if (mTypefaces.containsKey(tf)) {
        typeface = mTypefaces.get(tf);
      } else {
        typeface = Typeface.createFromAsset(context.getAssets(), tf);
        mTypefaces.put(tf, typeface);
      }
      // The size is already in pixels, so the PX unit stops the framework from scaling it again as
      // sp.
      setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      // States are matched top to bottom and the first match wins. Pressed and focused both map to
      // white. The empty set matches any state, so it must stay last or it would hide the white
      // entries. A pressed button therefore shows white, and an idle one shows the style color.
      ColorStateList colorStates = new ColorStateList(
          new int[][] {
              new int[]{android.R.attr.state_pressed},
              new int[]{android.R.attr.state_focused},
              new int[]{}
          },
          new int[]{
              Color.WHITE,
              Color.WHITE,
              textColorResId }
      );
      setTextColor(colorStates);
      setTypeface(typeface);
    }
  }
}

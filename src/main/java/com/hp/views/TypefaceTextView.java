/*
 * A TextView that styles itself from one string attribute set in XML. Every constructor chains to
 * the three-argument one. That constructor reads the attribute and passes it to initializeStyle,
 * which maps a style code to a dimension resource, a font asset file and a color resource, then
 * applies all three. Loaded typefaces are kept in a static map keyed by asset file name and shared
 * by every instance, so views with the same font reuse one Typeface object. Nothing is styled in
 * the layout editor, or when the attribute is absent.
 */
package com.hp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.hp.latextogo.R;

import java.util.HashMap;
import java.util.Map;

public class TypefaceTextView extends TextView {
    /**
     * Created by the first constructor call and never cleared, so every typeface it holds stays
     * for as long as the class stays loaded.
     */
    private static Map<String, Typeface> mTypefaces;

    /**
     * With null attrs, the TypedArray holds no value at index 0. getString then returns null and
     * initializeStyle leaves the default TextView look.
     */
    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        // Passing 0 for defStyleAttr means no theme attribute is consulted for a default style.
        this(context, attrs, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The map is created before the edit-mode check, so it exists even when styling is
        // skipped.
        if (mTypefaces == null) {
            mTypefaces = new HashMap<>();
        }

        // the font style is not applied in the layout editor
        if (isInEditMode())
            return;

        // Index 0 below is the first attribute declared in the TypefaceTextView styleable. That
        // attribute is expected to hold a code such as "F08".
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);

        if (a != null) {
            initializeStyle(a.getString(0), context);
            // Recycle only after getString has read the value, because the array must not be used
            // once it is returned to the pool.
            a.recycle();
        }
    }

    /**
     * Picks size, font file and color from the style code in one switch, then resolves the font
     * through the shared cache and applies size, color and typeface in that order.
     */
    private void initializeStyle(String style, Context context) {
        if (style != null) {
            float size = 0;
            Typeface typeface;
            String fontFile = "";
            int color = 0;
            // Matching is on the exact string, case included. For example, "F08" yields the
            // fifteen dimension in pixels, the light font file and color c25, while "f08" matches
            // no case.
            switch (style) {
                case "F01":
                    size = context.getResources().getDimension(R.dimen.twenty);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c24);
                    break;
                case "F02":
                    size = context.getResources().getDimension(R.dimen.thirteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c19);
                    break;
                case "F03":
                    size = context.getResources().getDimension(R.dimen.sixteen_5);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c24);
                    break;
                case "F04":
                    size = context.getResources().getDimension(R.dimen.eighteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c24);
                    break;
                case "F05":
                    size = context.getResources().getDimension(R.dimen.fourteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c01);
                    break;
                case "F06":
                    size = context.getResources().getDimension(R.dimen.eighteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c17);
                    break;
                case "F07":
                    size = context.getResources().getDimension(R.dimen.fifteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c25);
                    break;
                case "F08":
                    size = context.getResources().getDimension(R.dimen.fifteen);
                    fontFile = "HPSimplifiedLight.ttf";
                    color = ContextCompat.getColor(context, R.color.c25);
                    break;
                case "F09":
                    size = context.getResources().getDimension(R.dimen.fourteen);
                    fontFile = "HPSimplifiedLight.ttf";
                    color = ContextCompat.getColor(context, R.color.c25);
                    break;
                case "F10":
                    size = context.getResources().getDimension(R.dimen.seventeen);
                    fontFile = "HPSimplifiedLight.ttf";
                    color = ContextCompat.getColor(context, R.color.c24);
                    break;
                case "F11":
                    size = context.getResources().getDimension(R.dimen.seventeen_5);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c24);
                    break;
                case "F12":
                    size = context.getResources().getDimension(R.dimen.fourteen_5);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c24);
                    break;
                case "F13":
                    size = context.getResources().getDimension(R.dimen.fifteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c19);
                    break;
                case "F14":
                    size = context.getResources().getDimension(R.dimen.fourteen_5);
                    fontFile = "HPSimplifiedLight.ttf";
                    color = ContextCompat.getColor(context, R.color.c17);
                    break;
                case "F15":
                    size = context.getResources().getDimension(R.dimen.seventeen_5);
                    fontFile = "HPSimplifiedLight.ttf";
                    color = ContextCompat.getColor(context, R.color.c24);
                    break;
                case "F16":
                    size = context.getResources().getDimension(R.dimen.sixteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c_unnamed);
                    break;
                case "F17":
                    size = context.getResources().getDimension(R.dimen.twenty);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c01);
                    break;
                case "F18":
                    size = context.getResources().getDimension(R.dimen.eighteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c01);
                    break;
                case "F19":
                    size = context.getResources().getDimension(R.dimen.fifteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c25);
                    // F19 is the only code that also changes capitalization. Nothing here turns
                    // all-caps off again, so the setting stays for the life of the view.
                    this.setAllCaps(true);
                    break;
                case "F20":
	                size = context.getResources().getDimension(R.dimen.twenty);
	                fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.F20_color);
	                break;
                case "F21":
                    size = context.getResources().getDimension(R.dimen.sixteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c17);
                    break;
                case "F22":
                    size = context.getResources().getDimension(R.dimen.fourteen_5);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c04);
                    break;
                case "F23":
                    size = context.getResources().getDimension(R.dimen.thirteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c29);
                    break;
                case "F24":
                    size = context.getResources().getDimension(R.dimen.thirteen);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c30);
                    break;
                case "F25":
                    size = context.getResources().getDimension(R.dimen.printer_list_text_size);
                    fontFile = "HPSimplified_Regular.ttf";
                    color = ContextCompat.getColor(context, R.color.c30);
                    break;
            }

            // The first view to use a given file reads it from assets and stores it. Later views
            // with the same file name take the stored instance instead of reading the asset again.
            if (mTypefaces.containsKey(fontFile)) {
                typeface = mTypefaces.get(fontFile);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
                mTypefaces.put(fontFile, typeface);
            }
            // getDimension returns a value already converted to pixels. The pixel unit keeps
            // setTextSize from scaling it a second time as sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setTextColor(color);
            setTypeface(typeface);
        }
    }

}

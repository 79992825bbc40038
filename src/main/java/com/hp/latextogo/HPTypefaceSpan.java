package com.hp.latextogo;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan that applies a loaded Typeface, such as an asset font, instead of a family name.
 */
public class HPTypefaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;

    /**
     * @param family   family name passed to TypefaceSpan; the typeface below is what is drawn
     * @param typeface the typeface applied to the spanned text
     */
    public HPTypefaceSpan(String family, Typeface typeface) {
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }
}

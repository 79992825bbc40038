/*
 * Loads six font files from the app's assets into static Typeface fields and hands them out
 * through static getters. Call initTypeface once with any Context before using a getter; until
 * then every getter returns null. The setters let callers replace a cached Typeface, and whatever
 * was set last is what every later getter call in the process sees. Two getters with an extra "m"
 * in their names delegate to the plain getters, so both names return the same object.
 */
package com.hp.utilities;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceApplication
{

    /**
     * Asset paths relative to the assets root, passed unchanged to Typeface.createFromAsset in
     * initTypeface.
     */
    public final static String    HP_SIMPLIFIED_BOLD          = "HPSimplified_Bold.ttf";
    public final static String    HP_SIMPLIFIED_BOLD_ITALIC   = "HPSimplified_BoldItalic.ttf";
    public final static String    HP_SIMPLIFIED_ITALIC        = "HPSimplified_Italic.ttf";
    public final static String    HP_SIMPLIFIED_REGULAR       = "HPSimplified_Regular.ttf";
    public final static String    HP_SIMPLEIFIED_LIGTH_ITALIC = "HPSimplifiedLight_Italic.ttf";
    public final static String    HP_SIMPLEIFIED_LIGHT        = "HPSimplifiedLight.ttf";

    /**
     * Process-wide cache shared by all callers; each field stays null until initTypeface or its
     * setter assigns it.
     */
    private static Typeface       mHpSimpleifiedBold          = null;
    private static Typeface       mHpSimpleifiedBoldItalic    = null;
    private static Typeface       mHpSimpleifiedItalic        = null;
    private static Typeface       mHpSimpleifiedRegular       = null;
    private static Typeface       mHpSimpleifiedLigtitalic    = null;
    private static Typeface       mHpSimpleifiedLight         = null;

    /**
     * Private so the class is only used through its static members.
     */
    private TypefaceApplication()
    {
    
    }

    /**
     * Init all typeface's from the assets.
     * 
     * @param context The context to load in memory typeface's.
     */
    public static void initTypeface(Context context)
    {
        // Loads run one after another in this order, so if one createFromAsset call throws, the
        // fonts before it are already cached and the ones after it keep their previous values.
        setHpSimpleifiedBold(Typeface.createFromAsset(context.getAssets(), HP_SIMPLIFIED_BOLD));
        setHpSimpleifiedBoldItalic(Typeface.createFromAsset(context.getAssets(), HP_SIMPLIFIED_BOLD_ITALIC));
        setHpSimpleifiedItalic(Typeface.createFromAsset(context.getAssets(), HP_SIMPLIFIED_ITALIC));
        setHpSimpleifiedRegular(Typeface.createFromAsset(context.getAssets(), HP_SIMPLIFIED_REGULAR));
        setHpSimpleifiedLigtitalic(Typeface.createFromAsset(context.getAssets(), HP_SIMPLEIFIED_LIGTH_ITALIC));
        setHpSimpleifiedLight(Typeface.createFromAsset(context.getAssets(), HP_SIMPLEIFIED_LIGHT));
    }

    /**
     * Returns the cached object without loading, so it is null before initTypeface runs.
     */
    public static Typeface getHpSimplifiedBold()
    {
        return mHpSimpleifiedBold;
    }

    /**
     * The older name of getHpSimplifiedBold.
     */
    public static Typeface getmHpSimplifiedBold()
    {
        // Delegates rather than reading the field, so this name always agrees with
        // getHpSimplifiedBold.
        return getHpSimplifiedBold();
    }

    /**
     * The older name of getHpSimpleifiedRegular.
     */
    public static Typeface getmHpSimpleifiedRegular()
    {
        // Delegates rather than reading the field, so this name always agrees with
        // getHpSimpleifiedRegular.
        return getHpSimpleifiedRegular();
    }

    public static Typeface getHpSimpleifiedBoldItalic()
    {
        return mHpSimpleifiedBoldItalic;
    }

    public static Typeface getHpSimpleifiedItalic()
    {
        return mHpSimpleifiedItalic;
    }

    public static Typeface getHpSimpleifiedRegular()
    {
        return mHpSimpleifiedRegular;
    }

    public static Typeface getHpSimpleifiedLigtitalic()
    {
        return mHpSimpleifiedLigtitalic;
    }

    public static Typeface getHpSimpleifiedLight()
    {
        return mHpSimpleifiedLight;
    }

    /**
     * Replaces the cached value with no check, so passing null makes the matching getter return
     * null again.
     */
    public static void setHpSimpleifiedLight(Typeface mHpSimpleifiedLight)
    {
        TypefaceApplication.mHpSimpleifiedLight = mHpSimpleifiedLight;
    }

    public static void setHpSimpleifiedLigtitalic(Typeface mHpSimpleifiedLigtitalic)
    {
        TypefaceApplication.mHpSimpleifiedLigtitalic = mHpSimpleifiedLigtitalic;
    }

    public static void setHpSimpleifiedRegular(Typeface mHpSimpleifiedRegular)
    {
        TypefaceApplication.mHpSimpleifiedRegular = mHpSimpleifiedRegular;
    }

    public static void setHpSimpleifiedItalic(Typeface mHpSimpleifiedItalic)
    {
        TypefaceApplication.mHpSimpleifiedItalic = mHpSimpleifiedItalic;
    }

    public static void setHpSimpleifiedBoldItalic(Typeface mHpSimpleifiedBoldItalic)
    {
        TypefaceApplication.mHpSimpleifiedBoldItalic = mHpSimpleifiedBoldItalic;
    }

    public static void setHpSimpleifiedBold(Typeface mHpSimpleifiedBold)
    {
        TypefaceApplication.mHpSimpleifiedBold = mHpSimpleifiedBold;
    }

}

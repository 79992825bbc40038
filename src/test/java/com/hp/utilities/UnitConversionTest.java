package com.hp.utilities;

import android.content.Context;

import com.hp.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The conversions behind the units the cards and statistics show: the server sends substrate in
 * square inches and lengths in metres; imperial shows square feet and feet, metric square metres
 * and metres.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    @Test
    public void squareInchesBecomeSquareFeetOrSquareMetres() {
        assertEquals(2.0, MathUtils.getRoundOffValue(MathUtils.getFeetSquareValue(288.0)), 0.001);
        assertEquals(2.0, MathUtils.getRoundOffValue(MathUtils.getMeterSquareValue(3100.0)), 0.001);
        PreferenceHelper.setLanguage("en_EN");
        assertEquals("2 ", PrinterUtils.getSubStrateConsumtion(true, null, 288.0));
        assertEquals("2 ", PrinterUtils.getSubStrateConsumtion(false, null, 3100.0));
    }

    @Test
    public void rollLengthsAndWidthsFollowTheUnitSystem() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.setLanguage("en_EN");
        assertEquals("82.02 ft", PrinterUtils.getLengthLeft(true, "m", "25", context));
        assertEquals("12.5 m", PrinterUtils.getLengthLeft(false, "m", "12,5m", context));
        assertEquals("Unknown", PrinterUtils.getLengthLeft(true, "m", "-3", context));
        assertEquals("53.94 in", PrinterUtils.getSubStrateWidth(true, "meters", "1.37", false, context));
        assertEquals("1,370 mm", PrinterUtils.getSubStrateWidth(false, "meters", "1.37", false, context));
        // In German the decimal comma follows the language.
        PreferenceHelper.setLanguage("de_DE");
        assertEquals("82,02 ft", PrinterUtils.getLengthLeft(true, "m", "25", context));
    }
}

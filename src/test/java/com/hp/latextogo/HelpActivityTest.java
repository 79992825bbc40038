/*
 * Follows the help flow: the activation screen's toolbar help link starts HelpActivity, and each
 * click on the current slide's navigation text moves the ViewPager one page. After four such moves
 * the fifth slide offers finish, which ends the activity. slide finds the fragment the pager shows
 * by its "index" argument. A second test checks that the hidden settings button still starts
 * SettingsActivity.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hp.fragments.HelpSlideFragment;
import com.hp.latextogo.activationcode.ActivationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The help slides, opened from the activation screen's help link.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpLinkOpensSlidesThatStepToTheEnd() {
        ActivationCodeActivity activation = Robolectric.buildActivity(ActivationCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivationCodeActivity.class)).setup().get();
        ArrayList<View> links = new ArrayList<>();
        // Finds every toolbar view showing the help string; the first match is taken as the link.
        activation.findViewById(R.id.toolbar).findViewsWithText(links, activation.getString(R.string.help),
                View.FIND_VIEWS_WITH_TEXT);
        links.get(0).performClick();
        Intent intent = shadowOf(activation).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        assertEquals(help.getString(R.string.go_to_cip), slideText(help, R.id.tutorialText));
        // Pages 1 to 4: each click must move the pager exactly one page, so four clicks end on
        // index 4, the fifth slide.
        for (int page = 1; page < 5; page++) {
            slide(help).findViewById(R.id.navigationText).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // The last slide's navigation text reads finish instead of moving on.
        assertEquals(help.getString(R.string.finish), slideText(help, R.id.navigationText));
        slide(help).findViewById(R.id.navigationText).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void settingsButtonOpensSettings() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View settings = help.findViewById(R.id.setting_icon_container);
        // HelpActivity hides the settings button; its click still opens the settings.
        assertEquals(View.GONE, settings.getVisibility());

        settings.performClick();

        assertEquals(SettingsActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The view of the slide the pager shows.
     */
    private static View slide(HelpActivity help) {
        // The fragment manager can hold neighbouring slides as well as the shown one, so the slide
        // is matched by its index argument against the pager's position.
        int current = ((ViewPager) help.findViewById(R.id.pager)).getCurrentItem();
        for (Fragment fragment : help.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HelpSlideFragment && fragment.getArguments().getInt("index") == current) {
                return fragment.getView();
            }
        }
        // No slide with that index means the pager shows a page with no fragment attached.
        throw new AssertionError("no slide " + current);
    }

    private static String slideText(HelpActivity help, int id) {
        return ((TextView) slide(help).findViewById(id)).getText().toString();
    }
}

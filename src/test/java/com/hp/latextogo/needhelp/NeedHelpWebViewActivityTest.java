/*
 * Sets a signed-in account id, starts NeedHelpWebViewActivity with the 300-series extra set to
 * true, and checks that the toolbar shows the 300/500-series title. It also checks that the web
 * view loaded that series' support page with the account id as a query parameter.
 */
package com.hp.latextogo.needhelp;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older need-help screen opens the support page of the printer series its extra names, for
 * the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class NeedHelpWebViewActivityTest {

    @Test
    public void needHelpOpensTheSupportPageOfTheSeries() {
        // Set before the activity is built, since the URL loaded during setup carries this id as
        // accountID.
        PreferenceHelper.setAccountId("A1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeedHelpWebViewActivity.class)
                .putExtra(NeedHelpWebViewActivity.IS_300_SERIES_KEY, true);
        NeedHelpWebViewActivity activity = Robolectric.buildActivity(NeedHelpWebViewActivity.class, intent)
                .setup().get();

        assertEquals(activity.getString(R.string.latex_300_500_series),
                ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        // Only the end of the URL is compared, so the host and base path stay outside the check.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl()
                .endsWith("/support/hp_latex_300x500_series.html?accountID=A1001"));
    }
}

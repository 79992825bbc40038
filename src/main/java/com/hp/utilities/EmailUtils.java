package com.hp.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

/**
 * E-mail address check and the mail client chooser.
 */
public class EmailUtils {

    private EmailUtils() {

    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Lets the user pick a mail client with a new mail to the given address.
     */
    public static void showEmailClient(Activity activity, String chooserTitle, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}

/*
 * Shows a full-screen notice that points users to a newer app: a message whose date is coloured,
 * whose app name is bold and whose link text opens a guide page, a button that opens a store
 * listing, and a close icon that dismisses the dialog. onCreateView inflates the layout, then
 * initView wires the views and calls setMessage, which applies any saved language before reading
 * strings so the text comes out in that language. changeLanguage changes the process-wide default
 * locale and the base context's resources. onPause switches them to "en_EN" without saving, so the
 * stored choice is kept for next time.
 */
package com.hp.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;
import com.hp.views.TypefaceTextView;

import java.util.Locale;

public class AppUpdateDialogFragment extends DialogFragment {
    private TypefaceTextView mMessageTextView;
    /**
     * Holds the inflated layout; package-private, unlike the two text views.
     */
    View mRootView;
    private TypefaceTextView mDownloadNowTextView;

    public static AppUpdateDialogFragment getInstance() {
        AppUpdateDialogFragment fragment = new AppUpdateDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the full-screen, title-less light theme, so the dialog covers the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_app_update, container,false);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View rootView) {
        mMessageTextView = (TypefaceTextView) rootView.findViewById(R.id.app_update_message);
        mDownloadNowTextView = (TypefaceTextView) rootView.findViewById(R.id.btn_navigate_new_app);
        // The button label is set later in setMessage, after the language switch, so it follows
        // the saved language.
        mDownloadNowTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onLinkCLick("https://play.google.com/store/apps/details?id=com.hp.printosforpsp&hl=es&gl=US");
                    }
                });
        setMessage();
        handleCloseButtonClick(rootView);
    }

    private void handleCloseButtonClick(View rootView) {
        ImageView close = (ImageView) rootView.findViewById(R.id.button_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setMessage() {

        // The language switch must come before every getString call below, because the strings are
        // resolved against the resources that changeLanguage updates.
        if (!PreferenceHelper.getLanguage().isEmpty()){
            changeLanguage(PreferenceHelper.getLanguage(),true);
        }

        mDownloadNowTextView.setText(R.string.download_now);
        mMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Cancels any click or long press still pending on the TextView, so tapping the
                // link only opens the guide.
                widget.cancelPendingInputEvents();
                onLinkCLick("https://guide.example/blog/sign-in-three-steps");
            }
        };
        String link = getString(R.string.message_for_new_app_link);
        String date = getString(R.string.message_for_new_app_date);
        String boldText = getString(R.string.message_for_new_app_name);
        // The format string receives the date, the bold name and the link text as its three
        // arguments, in that order.
        String textString = getString(R.string.message_for_new_app,date,boldText,link);
        Spannable spannable = new SpannableStringBuilder(textString);
        // Each styled piece must occur in the formatted text; an index of -1 makes setSpan throw.
        // The link is found with lastIndexOf, so only its last occurrence is underlined and
        // clickable. The date and name use their first occurrence.
        spannable.setSpan(new UnderlineSpan(), textString.lastIndexOf(link), textString.lastIndexOf(link)+link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickSpan, textString.lastIndexOf(link), textString.lastIndexOf(link)+link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan( new ForegroundColorSpan(-65536), textString.indexOf(date),textString.indexOf(date)+date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), textString.indexOf(boldText),textString.indexOf(boldText)+boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMessageTextView.setText(spannable);
    }

    /**
     * Expects lang in "language_country" form; for example, "es_ES" gives Locale("es", "ES").
     * parts[1] is read without a length check, so a value without "_" throws
     * ArrayIndexOutOfBoundsException. The method does nothing when lang is empty or equals the
     * current locale's language code.
     */
    public void changeLanguage(String lang,boolean shouldSaveToPreference) {
        Configuration config = getActivity().getBaseContext().getResources().getConfiguration();
        if (!lang.isEmpty() && !config.locale.getLanguage().equals(lang)) {
            String[] parts = lang.split("_");
            String language = parts[0];
            String country =parts[1];
            Locale locale = new Locale(language,country);
            // Changes the default locale as well as the resource configuration, so both
            // Locale-based formatting and resource lookup follow the switch.
            Locale.setDefault(locale);
            Configuration conf = new Configuration(config);
            conf.locale = locale;
            getActivity().getBaseContext().getResources().updateConfiguration(conf,
                    getActivity().getBaseContext().getResources().getDisplayMetrics());
            // setMessage passes true and onPause passes false, so resetting to English leaves the
            // stored preference untouched.
            if(shouldSaveToPreference){
                PreferenceHelper.setLanguage(lang);
            }
        }
    }

    @Override
    public void onPause() {
        // Runs on every pause, including when a link opens another app. It returns the resources
        // to the en_EN locale while the stored language stays for the next setMessage.
        changeLanguage("en_EN",false);
        super.onPause();
    }

    private void onLinkCLick(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        // Starts whatever activity handles the URI, such as a browser. startActivity throws
        // ActivityNotFoundException if none exists.
        startActivity(intent);
    }

}

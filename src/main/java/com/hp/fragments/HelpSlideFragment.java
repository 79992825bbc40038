/*
 * Shows one slide of a step-by-step help tutorial that has two sequences: a five-step one (the
 * "300" sequence) and a three-step one (the "3000" sequence). The arguments "index" and
 * "is_300_series" choose the sequence and the step. onCreateView inflates the layout, initView
 * binds every view, and then one setup method sets the slide's image and text, shows that
 * sequence's row of step dots and colours the dot for the current step. Tapping the underlined
 * navigation text only notifies the host through HelpButtonListener, which onAttach takes from the
 * attaching context and onDetach clears.
 */
package com.hp.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.latextogo.R;
import com.hp.utilities.TypefaceApplication;

/**
 * Each instance draws a single slide and never changes its step after creation; moving between
 * slides is left to the host through HelpButtonListener.
 */
public class HelpSlideFragment extends Fragment implements View.OnClickListener{

    //300 series button
    //Inner circle
    private ImageView m300_0;
    /**
     * Together with m300_0, one dot per step of the five-step sequence; the dot whose suffix
     * equals the current position gets colour c01 and the rest get help_shape.
     */
    private ImageView m300_1;
    private ImageView m300_2;
    private ImageView m300_3;
    private ImageView m300_4;


    //3000 series button
    //Inner circle
    private ImageView m3000_0;
    /**
     * Together with m3000_0, one dot per step of the three-step sequence, coloured the same way as
     * the five-step dots.
     */
    private ImageView m3000_1;
    private ImageView m3000_2;

    /**
     * Dot rows for the two sequences; the setup methods only ever make the chosen sequence's row
     * visible, so the other keeps the visibility the layout gives it.
     */
    private LinearLayout mSeries300Button;
    private LinearLayout mSeries3000Button;
    /**
     * Underlined link that asks the host to advance; on the last step of either sequence its text
     * is replaced with the finish string.
     */
    private TextView mNavigationText;
    private ImageView mTutorialImage;
    private TextView mTutorialText;

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private HelpButtonListener mHelpButtonListener;
    /**
     * Defaults to true, so a bundle without "is_300_series" shows the five-step sequence.
     */
    private boolean mIs300Series;
    /**
     * Step index copied from the "index" argument; valid values are 0–4 for the five-step sequence
     * and 0–2 for the three-step one.
     */
    private int mCurrentPosition;

    /**
     * Implemented by the host, which owns the pager and decides what the next page or the finish
     * action is; the fragment passes no position with the call.
     */
    public interface HelpButtonListener {
        void updateViewPagerCounter();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting context does not implement
        // HelpButtonListener, so every host of this fragment must implement it.
        mHelpButtonListener= ((HelpButtonListener) context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must have been set before the view is created; missing keys fall back to step
        // 0 of the five-step sequence.
        int position = getArguments().getInt("index", 0);
        mIs300Series=getArguments().getBoolean("is_300_series", true);
        mCurrentPosition=position;
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.help_fragment, container, false);

        // Must run before the setup methods, because they write to the view fields bound here.
        initView(rootView);

        if(mIs300Series) {
            setup300SeriesTutorialScreens(mCurrentPosition);
        }
        else {
            setup3000SeriesTutorialScreens(mCurrentPosition);
        }

        return rootView;
    }


    /**
     * Looks up every view once and stores it in a field, then styles the navigation and tutorial
     * text with the shared typeface and routes navigation clicks to onClick.
     */
    private void initView(ViewGroup rootView) {

        Typeface typeface = TypefaceApplication.getHpSimpleifiedRegular();

        m300_0 = (ImageView)rootView.findViewById(R.id.series300_0);
        m300_1 = (ImageView)rootView.findViewById(R.id.series300_1);
        m300_2 = (ImageView)rootView.findViewById(R.id.series300_2);
        m300_3 = (ImageView)rootView.findViewById(R.id.series300_3);
        m300_4 = (ImageView)rootView.findViewById(R.id.series300_4);

        m3000_0 = (ImageView)rootView.findViewById(R.id.series3000_0);
        m3000_1 = (ImageView)rootView.findViewById(R.id.series3000_1);
        m3000_2 = (ImageView)rootView.findViewById(R.id.series3000_2);


        mSeries300Button = (LinearLayout)rootView.findViewById(R.id.series300Button);
        mSeries3000Button = (LinearLayout)rootView.findViewById(R.id.series3000Button);

        mNavigationText = (TextView)rootView.findViewById(R.id.navigationText);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps whatever paint flags the TextView already had, such
        // as anti-aliasing.
        mNavigationText.setPaintFlags(mNavigationText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mTutorialImage = (ImageView)rootView.findViewById(R.id.tutorialImage);
        mTutorialText = (TextView)rootView.findViewById(R.id.tutorialText);

        mNavigationText.setOnClickListener(this);
        mNavigationText.setTypeface(typeface);
        mTutorialText.setTypeface(typeface);
        mNavigationText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the navigation text registers this fragment as its listener, so navigationText is
        // the only id handled.
        switch (view.getId()) {

            case R.id.navigationText:
                // The fragment does not move the pager itself; the host's updateViewPagerCounter
                // does.
                mHelpButtonListener .updateViewPagerCounter();

                break;
        }
    }

    /**
     * For positions 0 to 2, sets the image and instruction text, shows the three-dot row and
     * colours the dot whose index equals the position with c01 and the other two with help_shape.
     * For example, position 1 shows the remote image and highlights m3000_1. Any other position
     * leaves the views as inflated.
     */
    private void setup3000SeriesTutorialScreens(int position) {
        switch (position) {
            case 0 :
                mTutorialImage.setBackgroundResource(R.drawable.config);
                mTutorialText.setText(getString(R.string.go_to_tools_preferences));
                // The dot backgrounds are cast to GradientDrawable, so the dot views in the layout
                // must use shape drawables as backgrounds or the cast fails.
                mSeries3000Button.setVisibility(View.VISIBLE);
                ((GradientDrawable)m3000_0.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.c01));
                ((GradientDrawable)m3000_1.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m3000_2.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                break;
            case 1 :
                mTutorialText.setText(getString(R.string.go_to_remote_assistance_services));
                mTutorialImage.setBackgroundResource(R.drawable.remote);
                mSeries3000Button.setVisibility(View.VISIBLE);
                ((GradientDrawable)m3000_0.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m3000_1.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.c01));
                ((GradientDrawable)m3000_2.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                break;
            case 2 :
                mTutorialText.setText(getString(R.string.register_new_service_3000));
                mTutorialImage.setBackgroundResource(R.drawable.service);
                // Position 2 is the last three-step slide, so the link text changes to finish
                // here.
                mNavigationText.setText(getString(R.string.finish));
                mSeries3000Button.setVisibility(View.VISIBLE);
                ((GradientDrawable)m3000_0.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m3000_1.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m3000_2.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.c01));
                break;
        }
    }

    /**
     * Same pattern as the three-step setup but over positions 0 to 4 and five dots. For example,
     * position 3 shows the user image with the user-agreement text and colours only m300_3 with
     * c01. Positions 1 and 4 share the press_continue text but use different images.
     */
    private void setup300SeriesTutorialScreens(int position) {

        switch (position) {
            case 0 :
                mTutorialImage.setBackgroundResource(R.drawable.config);
                mTutorialText.setText(getString(R.string.go_to_cip));
                mSeries300Button.setVisibility(View.VISIBLE);
                ((GradientDrawable)m300_0.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.c01));
                ((GradientDrawable)m300_1.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_2.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_3.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_4.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                break;

            case 1 :
                mSeries300Button.setVisibility(View.VISIBLE);
                mTutorialText.setText(getString(R.string.press_continue));
                mTutorialImage.setBackgroundResource(R.drawable.continue_image);
                ((GradientDrawable)m300_0.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_1.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.c01));
                ((GradientDrawable)m300_2.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_3.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_4.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                break;

            case 2 :
                mSeries300Button.setVisibility(View.VISIBLE);
                mTutorialText.setText(getString(R.string.register_new_service_300));
                mTutorialImage.setBackgroundResource(R.drawable.reqister);
                ((GradientDrawable)m300_0.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_1.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_2.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.c01));
                ((GradientDrawable)m300_3.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_4.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                break;

            case 3 :
                mSeries300Button.setVisibility(View.VISIBLE);
                mTutorialText.setText(getString(R.string.accept_the_user_agreement));
                mTutorialImage.setBackgroundResource(R.drawable.user);
                ((GradientDrawable)m300_0.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_1.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_2.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_3.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.c01));
                ((GradientDrawable)m300_4.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                break;

            case 4 :
                mSeries300Button.setVisibility(View.VISIBLE);
                mTutorialText.setText(getString(R.string.press_continue));
                mTutorialImage.setBackgroundResource(R.drawable.complete);
                // Position 4 is the last five-step slide, so only here does the link read finish.
                mNavigationText.setText(getString(R.string.finish));
                ((GradientDrawable)m300_0.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_1.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_2.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_3.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.help_shape));
                ((GradientDrawable)m300_4.getBackground()).setColor(ContextCompat.getColor(getActivity(),R.color.c01));
                break;

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the detached fragment from holding on to its former host.
        mHelpButtonListener=null;
    }

}

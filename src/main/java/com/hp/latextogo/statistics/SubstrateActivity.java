/*
 * Shows total substrate consumption by hosting one SubstrateConsumptionFragment under an
 * up-enabled toolbar. The JSON string from the launching intent is copied into the fragment's
 * arguments, so readIntent must run before the fragment is created.
 */
package com.hp.latextogo.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.hp.fragments.SubstrateConsumptionFragment;
import com.hp.helper.FragmentHelper;
import com.hp.latextogo.LocationActivity;
import com.hp.latextogo.R;
import com.hp.views.TypefaceTextView;

public class SubstrateActivity extends LocationActivity {

    /**
     * Stays null when the intent lacks the extra, and the fragment then receives a null string.
     */
    private String mJsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_substrate);

        readIntent();
        initializeToolbar();
        initializeConsumptionFragment();
    }

    private void initializeConsumptionFragment() {
        // The tag lookup stops a second fragment from being added when the activity is recreated
        // and the fragment manager has restored the first one.
        if (FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "substrate_consumption_fragment_1") == null) {
            SubstrateConsumptionFragment fragment = new SubstrateConsumptionFragment();
            Bundle args = new Bundle();
            // The fragment always opens at reference position 0.
            args.putInt("substrtate_list_reference_position", 0);
            args.putString("substrate_id_details", mJsonString);
            fragment.setArguments(args);
            FragmentHelper.addContentFragment(this, R.id.fragment_placeholder, fragment, "substrate_consumption_fragment_1");
        }
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TypefaceTextView title = (TypefaceTextView) toolbar.findViewById(R.id.toolbarTitle);
        title.setText(getString(R.string.total_substrate_consumption));

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("substrate_id_details"))
                mJsonString = intent.getStringExtra("substrate_id_details");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}

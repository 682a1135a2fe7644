/*
 * Shows the about page as the activity's whole content, adding FragmentAbout only when the
 * activity starts fresh.
 */
package com.ixriRen.tagReader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixriRen.tagReader.Fragments.FragmentAbout;

/**
 * Hosts FragmentAbout, reached from MainActivity's menu.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentAbout())
                    .commit();
        }
    }
}

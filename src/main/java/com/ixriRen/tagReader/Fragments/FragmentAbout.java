/*
 * About screen hosted by AboutActivity: one button opens the about URL string through an
 * ACTION_VIEW intent, and another finishes the host activity.
 */
package com.ixriRen.tagReader.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixriRen.tagReader.AboutActivity;
import com.ixriRen.tagReader.R;

public class FragmentAbout extends Fragment {

    private AboutActivity aboutActivity;

    public FragmentAbout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_about, container, false);

        // The cast assumes the host is AboutActivity; any other host throws ClassCastException
        // here.
        aboutActivity = (AboutActivity) getActivity();


        Button goToUrlButton = (Button) rootView.findViewById(R.id.button_aboutUrl);
        goToUrlButton.setOnClickListener((View v) -> {
            Uri webpage = Uri.parse(getString(R.string.about_url));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            // If no installed app can handle the intent, startActivity throws
            // ActivityNotFoundException, and it is not caught here.
            startActivity(intent);
        });

        Button back = (Button) rootView.findViewById(R.id.bBack);
        back.setOnClickListener((View v) -> {
            // Finishing the host closes the whole about screen, not just this fragment.
            aboutActivity.finish();
        });

        return rootView;
    }
}

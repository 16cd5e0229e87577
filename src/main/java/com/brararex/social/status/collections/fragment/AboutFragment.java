/*
 * Shows the app's version and a more-apps button. It inflates the about layout and writes "Version
 * " plus the package's versionName into txtVersion. It also wires btnMoreApps to
 * AppInitializer.showMoreOurApps.
 */
package com.brararex.social.status.collections.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brararex.social.status.collections.AppInitializer;
import com.brararex.social.status.collections.R;

/**
 * The app's name and version, and a button to the maker's other apps.
 */
public class AboutFragment extends Fragment {

    public static AboutFragment getInstance() {
        return new AboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the package manager cannot find this package, the exception is ignored and txtVersion
        // keeps the text from the layout.
        try {
            // With a versionName of "1.0" the text reads "Version 1.0", which DrawerTest asserts.
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.txtVersion)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
        }
        view.findViewById(R.id.btnMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInitializer.showMoreOurApps();
            }
        });
    }
}

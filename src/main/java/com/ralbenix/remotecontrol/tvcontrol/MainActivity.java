/*
 * Builds a new section on every bottom navigation tap and swaps it into host_fragment. On a first
 * launch it shows the remote directly, without going through the listener. Sections are not added
 * to the back stack, so Back leaves the activity instead of returning to the previous section.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.ralbenix.remotecontrol.tvcontrol.sections.ChannelsSection;
import com.ralbenix.remotecontrol.tvcontrol.sections.MirroringSection;
import com.ralbenix.remotecontrol.tvcontrol.sections.RemoteSection;
import com.ralbenix.remotecontrol.tvcontrol.sections.SettingsSection;

/**
 * Main screen: the bottom navigation switches the remote, channels, mirroring and settings
 * sections in host_fragment, starting on the remote. Each section moves the banner into
 * banner_container when it resumes.
 */
public class MainActivity extends AppCompatActivity {

    private BottomNavigationView bottom_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottom_view = findViewById(R.id.bottom_view);
        // Returning true lets the bar mark the tapped item as selected; an id not handled here
        // returns false and the selection stays as it was.
        bottom_view.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each call builds a new section instance, so the section is rebuilt with fresh
                // views and state rather than reused.
                switch (item.getItemId()) {
                    case R.id.remote:
                        showSection(RemoteSection.newInstance());
                        return true;
                    case R.id.channels:
                        showSection(ChannelsSection.newInstance());
                        return true;
                    case R.id.mirroring:
                        showSection(MirroringSection.newInstance());
                        return true;
                    case R.id.settings:
                        showSection(SettingsSection.newInstance());
                        return true;
                }
                return false;
            }
        });

        // After a re-creation the fragment manager restores the section that was showing.
        if (savedInstanceState == null) {
            showSection(RemoteSection.newInstance());
        }
    }

    /**
     * replace removes whatever section the container holds before adding this one; commit runs on
     * a later main-thread pass, not at once.
     */
    private void showSection(Fragment section) {
        getSupportFragmentManager().beginTransaction().replace(R.id.host_fragment, section).commit();
    }
}

/*
 * Four buttons: mirroring opens at once, while photo, video and audio go through openMedia.
 * openMedia checks the read permission for that kind of media, then either opens the album screen
 * or asks for the permission. If it asks, it keeps the target in pendingScreen until
 * onRequestPermissionsResult decides. Each resume shows the banner and each pause pauses it.
 * Creating the view logs a screen_mirroring analytics event.
 */
package com.ralbenix.remotecontrol.tvcontrol.sections;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralbenix.remotecontrol.tvcontrol.MirroringActivity;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.cast.AudioAlbumActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.ImageAlbumActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.VideoAlbumAcitivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

/**
 * Entry to screen mirroring and to the photo, video and audio casts. A media screen opens only
 * once the permission to read that kind of media is granted.
 */
public class MirroringSection extends Fragment {

    /**
     * All three media buttons use one request code; the screen to open is told apart by
     * pendingScreen, not by the code.
     */
    private static final int REQUEST_MEDIA_PERMISSION = 1;

    private Button btn_mirroring, btn_photo, btn_video, btn_audio;
    // The media screen waiting for the permission answer.
    private Class<?> pendingScreen;

    public static MirroringSection newInstance() {
        return new MirroringSection();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mirrroring, container, false);

        btn_mirroring = view.findViewById(R.id.btn_mirroring);
        btn_photo = view.findViewById(R.id.btn_photo);
        btn_video = view.findViewById(R.id.btn_video);
        btn_audio = view.findViewById(R.id.btn_audio);

        btn_mirroring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirroring needs no storage permission here, so it opens without a check.
                startActivity(new Intent(getActivity(), MirroringActivity.class));
            }
        });

        // Android 13 split the storage permission into one per kind of media.
        final boolean perMedia = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Android 13 one storage permission covers photos, videos and audio alike,
                // so granting it through one button lets the other two open without asking again.
                openMedia(perMedia ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, ImageAlbumActivity.class);
            }
        });

        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(perMedia ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE, VideoAlbumAcitivity.class);
            }
        });

        btn_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(perMedia ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE, AudioAlbumActivity.class);
            }
        });

        // Logged every time the view is created, including each return to this section, since the
        // main screen builds a new section on each tap.
        FAnalytics.getInstance().logEvent(getActivity(), "screen_mirroring", "True");

        return view;
    }

    private void openMedia(String permission, Class<?> screen) {
        // Example: on Android 13 with photo access granted but video access not, Photo opens
        // ImageAlbumActivity at once while Video goes to the request.
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), screen));
        } else {
            // The answer arrives in onRequestPermissionsResult, which opens the screen if granted.
            pendingScreen = screen;
            // Requesting through the fragment sends the answer to this fragment's
            // onRequestPermissionsResult rather than to the activity's.
            requestPermissions(new String[]{permission}, REQUEST_MEDIA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An answer that arrives with no screen waiting is ignored.
        if (requestCode == REQUEST_MEDIA_PERMISSION && pendingScreen != null) {
            // An empty answer, as on a cancelled request, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getActivity(), pendingScreen));
            } else {
                Toast.makeText(getContext(), getString(R.string.permissionDenied), Toast.LENGTH_SHORT).show();
            }
            // Cleared whether the permission was granted or refused, so a later answer cannot open
            // the screen from an earlier request.
            pendingScreen = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including on return from the album screens, so the banner follows
        // the visible section.
        AdsUtilsBanner.getInstance().ShowBannerAd(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner view may not exist yet if no ad has been shown.
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }
}

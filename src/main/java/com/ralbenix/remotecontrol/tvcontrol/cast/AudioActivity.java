/*
 * Shows the audio files of one album in a vertical list and hands a tapped track to
 * AudioCastActivity. onCreate reads the album ID and title from the intent's "bucketID" and
 * "albumName" extras, builds the list with getAudios and gives it to AudioAdapter, which reports
 * taps back through OnImageItemClick. Banner ads are shown and paused through a shared singleton,
 * and going back closes any open cast session.
 */
package com.ralbenix.remotecontrol.tvcontrol.cast;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.service.capability.MediaPlayer;
import com.ralbenix.remotecontrol.tvcontrol.Interface.ImageAdapterItemClick;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.adapters.AudioAdapter;
import com.ralbenix.remotecontrol.tvcontrol.models.AudioModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.adsResponceCallback;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.io.File;
import java.util.ArrayList;

public class AudioActivity extends AppCompatActivity implements View.OnClickListener, ImageAdapterItemClick {

    TextView dir_name;
    RecyclerView rv_list_audio;
    LinearLayoutManager linearLayoutManager;
    /**
     * Filled once in onCreate and shared by the adapter and the cast screen, so an adapter
     * position is also an index into the list sent to AudioCastActivity.
     */
    ArrayList<AudioModel> list_audios;
    AudioAdapter audioAdapter;
    ImageView back_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        FAnalytics.getInstance().logEvent(this, "screen_audio_list", "TRUE");
        // init must run before onClickListner and the view calls below, because it is what assigns
        // back_iv, dir_name and rv_list_audio.
        init();
        onClickListner();
        AdsManager.getInstance().isPremium(this);
        list_audios = AudioActivity.getAudios(this, getIntent().getStringExtra("bucketID"));
        dir_name.setText(getIntent().getStringExtra("albumName"));
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        audioAdapter = new AudioAdapter(this, list_audios, this);
        rv_list_audio.setLayoutManager(linearLayoutManager);
        rv_list_audio.setAdapter(audioAdapter);
    }

    private void onClickListner() {
        back_iv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsUtilsBanner.getInstance().ShowBannerAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner view sits on a singleton shared with other screens and may be null if no ad
        // has been created yet.
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // After normal back handling, media is closed only when both a device and a launch session
        // are held and the device reports the Display_Image capability; closeMedia gets no
        // listener, so its outcome is not observed.
        super.onBackPressed();
        if (StreamingManager.getInstance(this).getDevice() != null && StreamingManager.getInstance(this).getLaunchSession() != null) {
            if (StreamingManager.getInstance(this).getDevice().hasAnyCapability(MediaPlayer.Display_Image)) {
                StreamingManager.getInstance(this).getDevice().getCapability(MediaPlayer.class).closeMedia(StreamingManager.getInstance(this).getLaunchSession(), null);
            }
        }
    }

    public void init() {
        rv_list_audio = findViewById(R.id.album_list_image);
        back_iv = findViewById(R.id.back_iv);
        dir_name = findViewById(R.id.dir_name);
    }

    /**
     * Returns one AudioModel per MediaStore audio row whose album ID equals bucketID, holding the
     * file path and its last path segment as the name, e.g. /music/a/song.mp3 gives song.mp3. A
     * null cursor or no matching rows gives an empty list, never null.
     */
    public static ArrayList<AudioModel> getAudios(Context context, String bucketID) {
        String[] projection;
        ArrayList<AudioModel> listOfAllAudios = new ArrayList<>();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor;
        ContentResolver contentResolver = context.getContentResolver();
        projection = new String[]{MediaStore.Files.FileColumns.DATA};
        // Keeps rows whose MIME type starts with "audio/" and whose album ID equals this one. The
        // album ID is bound through selectionArgs rather than pasted into the SQL text.
        String selection = MediaStore.Audio.Media.MIME_TYPE + " LIKE 'audio/%' " + " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ? ";
        String[] selectionArgs = {bucketID};
        cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                String name = new File(path).getName();
                AudioModel objItem = new AudioModel();
                objItem.setAudioURL(path);
                objItem.setAudioName(name);
                listOfAllAudios.add(objItem);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return listOfAllAudios;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void OnImageItemClick(int position) {
        // Navigation waits for the interstitial's dismiss callback, then passes the tapped
        // position and the whole list so the next screen can index into it.
        AdUtilsInterstitial.getInstance().shownewinterstitialAds(AudioActivity.this, new adsResponceCallback() {
            @Override
            public void getAdsDismisedlistner() {
                Bundle args = new Bundle();
                Intent intent = new Intent(AudioActivity.this, AudioCastActivity.class);
                intent.putExtra("position", position);
                args.putSerializable("modelArrayList", list_audios);
                intent.putExtras(args);
                startActivity(intent);
            }
        });
    }
}

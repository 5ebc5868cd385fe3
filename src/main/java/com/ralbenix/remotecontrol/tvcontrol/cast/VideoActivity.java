/*
 * Lists the videos of one MediaStore bucket in a three-column grid and starts casting when one is
 * tapped. onCreate reads "bucketID" and "albumName" from the intent. It fills list_videos through
 * getVideos and hands it to VideoAdapter, with this activity as the click listener. A tap reaches
 * OnImageItemClick, which shows an interstitial ad; only after the ad is dismissed does it open
 * VideoCastActivity with the whole list and the tapped position. Back closes any open media
 * session on the connected device.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.service.capability.MediaPlayer;
import com.ralbenix.remotecontrol.tvcontrol.Interface.ImageAdapterItemClick;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.adapters.VideoAdapter;
import com.ralbenix.remotecontrol.tvcontrol.models.VideoModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.adsResponceCallback;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.io.File;
import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener, ImageAdapterItemClick {
    RecyclerView rv_list_video;
    GridLayoutManager gridLayoutManager;
    ArrayList<VideoModel> list_videos;
    VideoAdapter videoAdapter;
    ImageView back_iv;
    TextView dir_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        FAnalytics.getInstance().logEvent(this, "screen_videos_list", "TRUE");
        init();
        // init must come first, because the listener is set on back_iv, which findViewById fills.
        onClickListner();

        AdsManager.getInstance().isPremium(VideoActivity.this);

        // The list is built once here and stays the same for the life of the activity.
        list_videos = getVideos(this, getIntent().getStringExtra("bucketID"));
        dir_name.setText(getIntent().getStringExtra("albumName"));
        // The grid is fixed at three columns, unlike the album screens, which read span_count from
        // resources.
        gridLayoutManager = new GridLayoutManager(this, 3);
        videoAdapter = new VideoAdapter(this, list_videos, this);
        rv_list_video.setLayoutManager(gridLayoutManager);
        rv_list_video.setAdapter(videoAdapter);
    }

    private void onClickListner() {
        back_iv.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Super runs first. Then, when a device and a launch session both exist and the device
        // supports image display, the remote media is closed without a response listener.
        if (StreamingManager.getInstance(VideoActivity.this).getDevice() != null && StreamingManager.getInstance(VideoActivity.this).getLaunchSession() != null) {
            if (StreamingManager.getInstance(VideoActivity.this).getDevice().hasCapabilities(MediaPlayer.Display_Image)) {
                StreamingManager.getInstance(VideoActivity.this).getDevice().getCapability(MediaPlayer.class).closeMedia(StreamingManager.getInstance(VideoActivity.this).getLaunchSession(), null);
            }
        }
    }

    public void init() {
        // In this layout the video grid uses the id album_list_image.
        rv_list_video = findViewById(R.id.album_list_image);
        back_iv = findViewById(R.id.back_iv);
        dir_name = findViewById(R.id.dir_name);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsUtilsBanner.getInstance().ShowBannerAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }



    /**
     * Returns one VideoModel per video row in the bucket, in the provider's default order, each
     * holding a path, a file name and a duration. A null or empty cursor yields an empty list.
     */
    public static ArrayList<VideoModel> getVideos(Context context, String bucketID) {
        // An exact match on bucket_id, so "12" does not also match "3125".
        String[] bucketArr = {bucketID};
        ArrayList<VideoModel> videos = new ArrayList<>();
        ContentResolver mContentResolver = context.getContentResolver();
        Uri URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection;

        projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION
        };

        Cursor mCursor = mContentResolver.query(URI, projection, "mime_type" + " " + "LIKE 'video/%' " + " " + " AND bucket_id = ? ", bucketArr, null);

        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                String videoPath, videoName, duration;
                videoPath = mCursor.getString(mCursor.getColumnIndexOrThrow(projection[0]));
                duration = mCursor.getString(mCursor.getColumnIndexOrThrow(projection[1]));
                // The display name is the last path segment, for example "clip.mp4" for
                // /sdcard/DCIM/clip.mp4.
                videoName = new File(videoPath).getName();
                VideoModel videoModel = new VideoModel();
                videoModel.setVideoURL(videoPath);
                videoModel.setVideoName(videoName);
                // DURATION is read as a string. A null or non-numeric value makes parseLong throw,
                // and the video gets duration 0 instead.
                try {
                    videoModel.setDuration(Long.parseLong(duration));
                } catch (Exception e) {
                    videoModel.setDuration(0);
                }
                videos.add(videoModel);
            } while (mCursor.moveToNext());
        }
        // Closed once the loop is done; a null cursor is skipped.
        if (mCursor != null) {
            mCursor.close();
        }
        return videos;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void OnImageItemClick(int position) {


        // Navigation waits for the ad's dismissal callback, so VideoCastActivity opens only when
        // the ad utility calls getAdsDismisedlistner.
        AdUtilsInterstitial.getInstance().shownewinterstitialAds(VideoActivity.this, new adsResponceCallback() {
            @Override
            public void getAdsDismisedlistner() {
                Bundle b = new Bundle();
                Intent i = new Intent(VideoActivity.this, VideoCastActivity.class);
                // These are the same "position" and "modelArrayList" keys that ImageCastActivity
                // reads for images; the whole video list is serialized into the intent.
                i.putExtra("position", position);
                b.putSerializable("modelArrayList", list_videos);
                i.putExtras(b);
                startActivity(i);
            }
        });

    }
}

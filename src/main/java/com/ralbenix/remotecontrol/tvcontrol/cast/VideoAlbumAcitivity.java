/*
 * Groups all on-device videos by parent folder and shows one album per folder in a grid. onCreate
 * finds the views and wires the back button. It then builds the list once with getVideoDirectories
 * and hands it to VideoAlbumAdapter, with column count and spacing taken from resources.
 * getVideoDirectories walks one MediaStore video query and calls getCount once for each new
 * folder. Banner ads are shown on resume and paused on pause through a shared singleton.
 */
package com.ralbenix.remotecontrol.tvcontrol.cast;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.adapters.VideoAlbumAdapter;
import com.ralbenix.remotecontrol.tvcontrol.models.VideoAlbumModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.SquareItemDecoration;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;

import java.io.File;
import java.util.ArrayList;

public class VideoAlbumAcitivity extends AppCompatActivity implements View.OnClickListener {

    ArrayList<VideoAlbumModel> albumList;
    RecyclerView album_list_image;
    GridLayoutManager gridLayoutManager;
    VideoAlbumAdapter videoAlbumAdapter;
    ImageView back_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album_acitivity);
        init();
        onClickListner();
        int numberOfColumns = this.getResources().getInteger(R.integer.span_count);
        albumList = getVideoDirectories(this);
        gridLayoutManager = new GridLayoutManager(this, numberOfColumns);
        videoAlbumAdapter = new VideoAlbumAdapter(this, albumList);
        album_list_image.setLayoutManager(gridLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        album_list_image.addItemDecoration(new SquareItemDecoration(spacingInPixels));
        album_list_image.setAdapter(videoAlbumAdapter);
    }

    /**
     * The first row seen for each folder provides the album's bucket id and stored video path;
     * later rows of that folder only fail the duplicate check. No sort is given, so which video
     * comes first depends on the provider's default order.
     */
    public static ArrayList<VideoAlbumModel> getVideoDirectories(Context context) {
        ArrayList<VideoAlbumModel> albumList = new ArrayList<>();
        ArrayList<String> bucket = new ArrayList<>();
        ContentResolver mContentResolver = context.getContentResolver();
        Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection;

        String bucket_id;
        projection = new String[]{

                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_ID
        };

        Cursor mCursor = mContentResolver.query(
                VIDEO_URI,
                projection,
                "mime_type" + " " + "LIKE 'video/%' ",
                null,
                null);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                String videoPath, folderPath, folderName;
                videoPath = mCursor.getString(mCursor.getColumnIndexOrThrow(projection[0]));
                bucket_id = mCursor.getString(mCursor.getColumnIndexOrThrow(projection[1]));

                // Albums are keyed by full folder path, so folders with the same name in different
                // places stay separate entries.
                folderPath = new File(videoPath).getParent();
                folderName = new File(videoPath).getParentFile().getName();

                // bucket is a list, so this check scans every folder seen so far on each row.
                if (!bucket.contains(folderPath)) {
                    String count = String.valueOf(getCount(context, VIDEO_URI, bucket_id));
                    albumList.add(new VideoAlbumModel(bucket_id, folderPath, videoPath, folderName, count));
                    bucket.add(folderPath);
                }


            } while (mCursor.moveToNext());
        }
        // Closed after the loop; a null cursor is skipped.
        if (mCursor != null) {
            mCursor.close();
        }
        return albumList;
    }


    /**
     * Counts every row in the bucket with no MIME condition, and returns 0 for a null or empty
     * cursor; try-with-resources closes the cursor.
     */
    private static int getCount(Context context, Uri album_uri, String bucketId) {
        // A null projection asks for all columns, though only the row count is read.
        try (Cursor mCountCursor = context.getContentResolver().query(album_uri, null, MediaStore.Video.Media.BUCKET_ID + "=?", new String[]{bucketId}, null)) {
            if (mCountCursor != null && mCountCursor.moveToFirst()) {
                return mCountCursor.getCount();
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow has a case; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void onClickListner() {
        back_iv.setOnClickListener(this);
    }


    public void init() {
        album_list_image = findViewById(R.id.album_list_image);
        back_iv = findViewById(R.id.back_iv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsUtilsBanner.getInstance().ShowBannerAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check makes pausing do nothing when no banner view exists yet.
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }
}

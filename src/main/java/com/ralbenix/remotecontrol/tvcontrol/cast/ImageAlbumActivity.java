/*
 * Lists every on-device image folder as an album in a grid. onCreate finds the views and wires the
 * back button. It then builds the album list with getImageDirectories, which walks one MediaStore
 * query over non-GIF images and asks getCount for the size of each new folder. The finished list
 * goes to ImageAlbumAdapter. The list is built once per creation and is not rebuilt in onResume,
 * and banner ads are shown on resume and paused on pause through a shared singleton.
 */
package com.ralbenix.remotecontrol.tvcontrol.cast;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.adapters.ImageAlbumAdapter;
import com.ralbenix.remotecontrol.tvcontrol.models.ImageAlbumModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.SquareItemDecoration;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;

import java.io.File;
import java.util.ArrayList;

public class ImageAlbumActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView album_list_image;
    GridLayoutManager gridLayoutManager;
    ArrayList<ImageAlbumModel> albumList;
    ImageAlbumAdapter imageAlbumAdapter;
    ImageView back_iv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_album);

        // init must run before onClickListner, because the listener is set on back_iv, which stays
        // null until findViewById fills it.
        init();
        onClickListner();
        albumList = getImageDirectories(this);
        // Column count and spacing come from resources, so different screen configurations can
        // supply different values.
        int numberOfColumns = this.getResources().getInteger(R.integer.span_count);
        gridLayoutManager = new GridLayoutManager(this, numberOfColumns);
        imageAlbumAdapter = new ImageAlbumAdapter(this, albumList);
        album_list_image.setLayoutManager(gridLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        album_list_image.addItemDecoration(new SquareItemDecoration(spacingInPixels));
        album_list_image.setAdapter(imageAlbumAdapter);
    }


    private void onClickListner() {
        back_iv.setOnClickListener(this);
    }

    public void init() {
        album_list_image = findViewById(R.id.album_list_image);
        back_iv = findViewById(R.id.back_iv);
    }

    /**
     * Builds one ImageAlbumModel per distinct parent folder. No sort order is passed, so rows
     * arrive in the provider's default order. The first row seen for a folder supplies its bucket
     * id and the image path stored with the album. A null cursor or an empty result yields an
     * empty list.
     */
    public static ArrayList<ImageAlbumModel> getImageDirectories(Context context) {
        ArrayList<ImageAlbumModel> albumList = new ArrayList<>();
        ArrayList<String> bucket = new ArrayList<>();
        ContentResolver mContentResolver = context.getContentResolver();
        Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection;

        String bucket_id;
        projection = new String[]{

                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID
        };

        Cursor mCursor = mContentResolver.query(
                IMAGE_URI,
                projection,
                "mime_type" + " " + "LIKE 'image/%' " + " " + " AND mime_type != 'image/gif' " + " AND mime_type != 'image/giff' ",
                null,
                null);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                String imagePath, folderPath, folderName;
                imagePath = mCursor.getString(mCursor.getColumnIndexOrThrow(projection[0]));
                bucket_id = mCursor.getString(mCursor.getColumnIndexOrThrow(projection[1]));

                // Folders are told apart by full parent path, so /a/Camera and /b/Camera become
                // two albums that both show the name "Camera".
                folderPath = new File(imagePath).getParent();
                folderName = new File(imagePath).getParentFile().getName();

                // bucket is a list, so contains scans every folder already seen on each row; with
                // n rows and f folders that is up to n×f string comparisons.
                if (!bucket.contains(folderPath)) {
                    // The count comes from a separate query on this row's bucket id. Like the
                    // image list, it leaves GIFs out.
                    String count = String.valueOf(getCount(context, IMAGE_URI, bucket_id));
                    albumList.add(new ImageAlbumModel(bucket_id, folderPath, imagePath, folderName, count));
                    bucket.add(folderPath);
                    Log.d("ImagecountCheck", "Added");
                }


            } while (mCursor.moveToNext());
        }
        // The cursor is closed after the loop whether or not it had rows; a null cursor is
        // skipped.
        if (mCursor != null) {
            mCursor.close();
        }
        return albumList;
    }


    /**
     * Returns the number of non-GIF rows with this bucket id, or 0 when there is no cursor or no
     * row. Try-with-resources closes the cursor.
     */
    private static int getCount(Context context, Uri uri, String bucketId) {
        try (Cursor countCursor = context.getContentResolver().query(
                uri,
                null,
                MediaStore.Images.Media.BUCKET_ID + "=?" + " AND mime_type != 'image/gif' " + " AND mime_type != 'image/giff' ",
                new String[]{bucketId},
                null)) {
            if (countCursor != null && countCursor.moveToFirst()) {
                return countCursor.getCount();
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

    @Override
    protected void onResume() {
        super.onResume();
        // The banner singleton is asked to show its ad each time the screen returns to the
        // foreground.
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

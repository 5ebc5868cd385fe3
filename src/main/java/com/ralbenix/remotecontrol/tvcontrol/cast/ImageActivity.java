/*
 * Shows the images of one device photo album in a three-column grid and opens the cast screen for
 * a tapped image. onCreate queries MediaStore through getImages, using the bucket id from the
 * launching intent, and shows the album name from the same intent. A tap first goes through an
 * interstitial ad, and ImageCastActivity starts only from that ad's dismiss callback, receiving
 * the whole list and the tapped position. Back also closes any image session open on the shared
 * StreamingManager device.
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
import com.ralbenix.remotecontrol.tvcontrol.adapters.ImageAdapter;
import com.ralbenix.remotecontrol.tvcontrol.models.ImageModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.adsResponceCallback;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.io.File;
import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity implements View.OnClickListener, ImageAdapterItemClick {
    RecyclerView rv_list_image;
    GridLayoutManager gridLayoutManager;
    ImageAdapter imageAdapter;
    ImageView back_iv;
    TextView dir_name;
    ArrayList<ImageModel> list_images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image);
        FAnalytics.getInstance().logEvent(ImageActivity.this, "screen_photos_list", "TRUE");
        init();
        onClickListner();
        // The returned premium status is not used here.
        AdsManager.getInstance().isPremium(ImageActivity.this);
        list_images = getImages(this, getIntent().getStringExtra("bucketID"));
        dir_name.setText(getIntent().getStringExtra("albumName"));

        // Three columns per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        imageAdapter = new ImageAdapter(this, list_images, this);
        rv_list_image.setLayoutManager(gridLayoutManager);
        rv_list_image.setAdapter(imageAdapter);
    }

    private void onClickListner() {
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the device media session only when a launch session exists and the device
        // supports Display_Image. The result listener is null, so the outcome is not reported.
        if (StreamingManager.getInstance(ImageActivity.this).getDevice() != null
                && StreamingManager.getInstance(ImageActivity.this).getLaunchSession() != null
                && StreamingManager.getInstance(ImageActivity.this).getDevice().hasCapabilities(MediaPlayer.Display_Image)) {
            StreamingManager.getInstance(ImageActivity.this)
                    .getDevice()
                    .getCapability(MediaPlayer.class)
                    .closeMedia(StreamingManager.getInstance(ImageActivity.this).getLaunchSession(), null);
        }
    }

    public void init() {
        rv_list_image = findViewById(R.id.album_list_image);
        back_iv = findViewById(R.id.back_iv);
        dir_name = findViewById(R.id.dir_name);
    }

    /**
     * Returns one ImageModel per matching row. The full file path becomes the URL and its last
     * path segment becomes the name. Rows come in the provider's default order because sortOrder
     * is null. A bucket with no matches, or a null cursor, gives an empty list.
     */
    public static ArrayList<ImageModel> getImages(Context context, String bucket_id) {
        String selection = "mime_type LIKE 'image/%' " +
                " AND mime_type != 'image/gif' " +
                " AND mime_type != 'image/giff' " +
                " AND bucket_id = ? ";
        // An exact match, so "12" does not also match bucket "3124". Binding it as an argument
        // keeps the value out of the SQL text.
        String[] selectionArgs = new String[]{bucket_id};
        ArrayList<ImageModel> imageList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the DATA column, the file path, is fetched.
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA
        };
        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // getColumnIndexOrThrow throws when the column is absent, instead of returning -1.
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                String fileName = new File(filePath).getName();
                ImageModel imageModel = new ImageModel();
                imageModel.setImageURL(filePath);
                imageModel.setImageName(fileName);
                imageList.add(imageModel);
            } while (cursor.moveToNext());
        }
        // The cursor is closed after the loop, also when the query matched no rows.
        if (cursor != null) {
            cursor.close();
        }
        return imageList;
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
        // The cast screen opens only from the ad's dismiss callback. If that callback never fires,
        // the tap does nothing further.
        AdUtilsInterstitial.getInstance().shownewinterstitialAds(ImageActivity.this, new adsResponceCallback() {
            @Override
            public void getAdsDismisedlistner() {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(ImageActivity.this, ImageCastActivity.class);
                intent.putExtra("position", position);
                // The whole list goes as a Serializable, under the same keys that
                // AudioCastActivity reads for its list and start index.
                bundle.putSerializable("modelArrayList", list_images);
                intent.putExtras(bundle);
                ImageActivity.this.startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared banner is requested again on every resume.
        AdsUtilsBanner.getInstance().ShowBannerAd(ImageActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared banner view may not exist yet, so it is paused only when present.
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }
}

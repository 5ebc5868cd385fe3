/*
 * Groups the device's audio files by containing folder and shows one grid tile per folder.
 * getAudioDirectories scans every MediaStore audio row, keeps the first row seen for each parent
 * directory, and stores that row's album ID, folder path, file path, folder name and a track count
 * from getCount. The column count comes from the span_count resource and spacing from
 * SquareItemDecoration. Banner ads are shown on resume and paused on pause through the shared
 * singleton.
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
import com.ralbenix.remotecontrol.tvcontrol.adapters.AudioAlbumAdapter;
import com.ralbenix.remotecontrol.tvcontrol.models.AudioAlbumModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.SquareItemDecoration;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;

import java.io.File;
import java.util.ArrayList;

public class AudioAlbumActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView album_list_image;
    GridLayoutManager gridLayoutManager;
    AudioAlbumAdapter audioAlbumAdapter;
    ImageView back_iv;
    ArrayList<AudioAlbumModel> albumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_album);
        init();
        onClickListner();
        AdsManager.getInstance().isPremium(this);
        // Reading span_count from resources lets the column count differ by device configuration.
        final int gridLayoutColumnCount = getResources().getInteger(R.integer.span_count);
        albumList = AudioAlbumActivity.getAudioDirectories(AudioAlbumActivity.this);
        gridLayoutManager = new GridLayoutManager(AudioAlbumActivity.this, gridLayoutColumnCount);
        audioAlbumAdapter = new AudioAlbumAdapter(this, albumList);
        album_list_image.setLayoutManager(gridLayoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        album_list_image.addItemDecoration(new SquareItemDecoration(spacing));
        album_list_image.setAdapter(audioAlbumAdapter);
    }

    private void onClickListner() {
       back_iv.setOnClickListener(this);
    }

    public void init(){
        album_list_image = findViewById(R.id.album_list_image);
        back_iv = findViewById(R.id.back_iv);
    }

    /**
     * Yields one AudioAlbumModel per distinct parent directory, in cursor order, using temp to
     * remember folder paths already seen; e.g. rows /m/a/1.mp3, /m/a/2.mp3 and /m/b/3.mp3 give two
     * entries, /m/a and /m/b, each carrying the album ID and path of its first row. A null or
     * empty cursor gives an empty list.
     */
    public static ArrayList<AudioAlbumModel> getAudioDirectories(Context context) {
        ArrayList<AudioAlbumModel> listOfAllAlbums = new ArrayList<>();
        ArrayList<String> temp = new ArrayList<>();
        Uri audio_uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {MediaStore.Files.FileColumns.DATA,MediaStore.Audio.Media.ALBUM_ID};
        String selection = MediaStore.Audio.Media.MIME_TYPE + " LIKE 'audio/%' ";
        Cursor cursor = contentResolver.query(audio_uri,projection,selection,null,null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                String  bucketID = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                String folderPath = new File(path).getParent();
                String folderName = new File(path).getParentFile().getName();
                // one entry per containing folder
                if (!temp.contains(folderPath)) {
                    // A second query runs for each new folder; it counts rows sharing this row's
                    // album ID, the same key AudioActivity.getAudios filters on.
                    String count = String.valueOf(getCount(context, audio_uri, bucketID));
                    AudioAlbumModel audioAlbumModel = new AudioAlbumModel(bucketID, folderPath, path, folderName,count);
                    listOfAllAlbums.add(audioAlbumModel);
                    temp.add(folderPath);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return listOfAllAlbums;
    }

    /**
     * Counts the rows in album_uri whose album_id matches, with a null projection since only the
     * row count is used; returns 0 when the cursor is null or empty, and the finally block closes
     * the cursor even if reading throws.
     */
    private static int getCount(Context context, Uri album_uri, String bucketID) {
        int count = 0;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(album_uri, null,"album_id=?", new String[]{bucketID}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            } finally {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
        AdsUtilsBanner.getInstance().ShowBannerAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared banner view may be null if no ad has been created, so it is paused only when
        // present.
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }
}

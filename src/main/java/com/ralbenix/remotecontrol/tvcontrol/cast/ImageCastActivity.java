/*
 * Shows one chosen image large, a horizontal strip of all the images and previous/next controls,
 * and sends each image it shows to the TV. onCreate reads the image list and start position from
 * the intent extras, builds ImageCastAdapter and the snapping strip, then calls updateImage for
 * the start position. Arrow clicks, strip taps and startup all end in updateImage. It clamps
 * currentImagePos to the list bounds, sets the arrow states, loads the large preview with Glide,
 * scrolls the strip and broadcasts STREAM_NEW_CONTENT through castImage. A native ad is requested
 * on create, and leaving with back closes any media session on the connected device.
 */
package com.ralbenix.remotecontrol.tvcontrol.cast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.connectsdk.service.capability.MediaPlayer;
import com.ralbenix.remotecontrol.tvcontrol.Interface.ImageAdapterItemClick;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.adapters.ImageCastAdapter;
import com.ralbenix.remotecontrol.tvcontrol.models.ImageModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.NetworkUtils;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.ArrayList;

public class ImageCastActivity extends AppCompatActivity
        implements View.OnClickListener, ImageAdapterItemClick {

    ImageCastAdapter imageCastAdapter;
    ImageView back_iv, iv_next_image, iv_previous_image, iv_photo_thumb;
    RecyclerView rc_list_image;
    LinearLayout ll_next_image, ll_previous_image, ll_rec;
    LinearLayoutManager linearLayoutManager;
    /**
     * Static, so all instances and other classes share one selected index; updateImage may change
     * it without loading a new image.
     */
    public static int currentImagePos;

    private ArrayList<ImageModel> list_images = new ArrayList<ImageModel>();
    /**
     * Registered for ADS_READY in onCreate and unregistered in onDestroy; onReceive has an empty
     * body, so that broadcast causes no action here.
     */
    BroadcastReceiver adsBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
        }
    };
    private RelativeLayout rel_ads;
    private FrameLayout fl_adplaceholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cast);
        FAnalytics.getInstance().logEvent(this, "screen_photos_list_cast", "TRUE");
        Bundle b = getIntent().getExtras();
        init();
        onClickListener();
        // Callers must pass extras with an ArrayList<ImageModel> under "modelArrayList"; getExtras
        // returns null when the intent carries no extras.
        list_images = (ArrayList<ImageModel>) b.getSerializable("modelArrayList");
        // A missing "position" extra defaults to 0, the first image.
        currentImagePos = getIntent().getIntExtra("position", 0);
        imageCastAdapter = new ImageCastAdapter(this, list_images, currentImagePos, this);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rc_list_image.setLayoutManager(linearLayoutManager);

        // The snap helper makes a fling settle with one strip item centred.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(rc_list_image);
        rc_list_image.setAdapter(imageCastAdapter);
        // Casts the starting image at once, so opening the screen already sends content to the TV.
        updateImage(currentImagePos);

        // From API 33 (TIRAMISU), a receiver registered at runtime must state whether other apps
        // may send to it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(adsBroadcast, new IntentFilter("ADS_READY"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(adsBroadcast, new IntentFilter("ADS_READY"));
        }
        showNativeAds(this);
    }
    public void showNativeAds(Activity that) {

        Log.e("TAG", "that is ***************showNativeAds  ***************** ");
        // Nothing is shown for premium users or when there is no network. A missing preference is
        // logged as an error event and stored as 0, which then counts as showing native ads. Any
        // other stored value only logs a second error event.
        if (!AdsManager.getInstance().isPremium(this) && NetworkUtils.isNetworkConnected(this)) {
            if (MyPreference.getInstance(that).getIsShowNative() == null) {
                FAnalytics.getInstance().logEvent(that, "z_error_showNativeAds", "TRUE");
                MyPreference.getInstance(that).setIsShowNative(0L);
            }
            if (MyPreference.getInstance(that).getIsShowNative() == 0) {
                rel_ads.setVisibility(View.VISIBLE);
                AdUtilsInterstitial.getInstance().LoadGoogleNativeAds(this, fl_adplaceholder);
            }else{
                FAnalytics.getInstance().logEvent(that, "z_error_showNativeAds2", "TRUE");
            }

        }

    }
    /**
     * Converts density-independent pixels to pixels using the system display metrics and truncates
     * the result: 15 dp at density 1.5 gives 22.5, returned as 22.
     */
    public static int dpToPx(int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        // Super runs first. Then, when a device and a launch session both exist and the device can
        // display images, the media on the device is closed with no response listener.
        super.onBackPressed();
        if (StreamingManager.getInstance(ImageCastActivity.this).getDevice() != null && StreamingManager.getInstance(ImageCastActivity.this).getLaunchSession() != null) {
            if (StreamingManager.getInstance(ImageCastActivity.this).getDevice().hasCapabilities(MediaPlayer.Display_Image)) {
                StreamingManager.getInstance(ImageCastActivity.this).getDevice().getCapability(MediaPlayer.class).closeMedia(StreamingManager.getInstance(ImageCastActivity.this).getLaunchSession(), null);
            }
        }
    }

    private void onClickListener() {
        ll_next_image.setOnClickListener(this);
        ll_previous_image.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }


    public void init() {
        back_iv = findViewById(R.id.back_iv);
        ll_rec = findViewById(R.id.ll_rec);
        iv_photo_thumb = findViewById(R.id.iv_photo_thumb);
        ll_previous_image = findViewById(R.id.ll_previous_image);
        ll_next_image = findViewById(R.id.ll_next_image);
        rc_list_image = findViewById(R.id.rc_list_image);
        iv_previous_image = findViewById(R.id.iv_previous_image);
        iv_next_image = findViewById(R.id.iv_next_image);
        rel_ads = findViewById(R.id.rel_ads);
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
    }

    public void castImage(ImageModel model) {
        // Only packs the type "image", the name and the URL into a STREAM_NEW_CONTENT broadcast;
        // whatever receives it does the casting.
        Intent i = new Intent("STREAM_NEW_CONTENT");
        // Lets receivers in packages that are in the stopped state still get the broadcast.
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        i.putExtra("fileType", "image");
        i.putExtra("fileName", model.getImageName());
        i.putExtra("fileURL", model.getImageURL());
        sendBroadcast(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.ll_next_image:
                // The index moves first and is checked afterwards. With 5 images at index 4, next
                // makes it 5, and updateImage(5) sets it back to 4 without reloading or casting.
                currentImagePos++;
                updateImage(currentImagePos);
                break;
            case R.id.ll_previous_image:
                currentImagePos--;
                updateImage(currentImagePos);
                break;
        }
        // Runs after every click that reaches this method, back included, so the strip redraws its
        // selection.
        imageCastAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnImageItemClick(int position) {
        // The tapped index is stored as given; updateImage still clamps it.
        currentImagePos = position;
        if (imageCastAdapter != null) {
            imageCastAdapter.notifyDataSetChanged();
        }
        updateImage(currentImagePos);
    }

    private void updateImage(int pos) {
        // Below zero the index resets to 0 and nothing is loaded or cast, so pressing previous at
        // index 0 changes nothing on screen.
        if (pos < 0) {
            currentImagePos = 0;
            return;
        }

        // If reading the size throws, for instance on a null list, the index resets to 0 and
        // nothing is shown.
        try {
            // An index past the end is pulled back to the last one, and the call ends there.
            if (pos > list_images.size() - 1) {
                currentImagePos = list_images.size() - 1;
                return;
            }
        } catch (Exception e) {
            currentImagePos = 0;
            return;
        }


        // The selected state marks which arrows can move. With 5 images, index 0 selects only
        // next, index 4 only previous, and index 2 both.
        if (pos > 0) {
            iv_previous_image.setSelected(true);
        } else {
            iv_previous_image.setSelected(false);
        }
        if (pos < list_images.size() - 1) {
            iv_next_image.setSelected(true);
        } else {
            iv_next_image.setSelected(false);
        }

        Glide.with(this).load(list_images.get(pos).getImageURL()).into(iv_photo_thumb);
        imageCastAdapter.notifyDataSetChanged();
        rc_list_image.smoothScrollToPosition(pos);
        // Every index that passes the bounds checks is cast again, including a tap on the image
        // already selected in the strip.
        castImage(list_images.get(pos));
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
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; each runs once per instance.
        unregisterReceiver(adsBroadcast);
    }


}

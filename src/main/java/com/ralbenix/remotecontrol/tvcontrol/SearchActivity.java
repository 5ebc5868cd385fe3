/*
 * Shows the TVs that Connect SDK discovery finds, keeps only the ones that look like Roku devices,
 * and lets the user pick one to hand to the streaming manager. onCreate sets up the discovery
 * singleton, registers this activity as its listener and starts a looping title animation.
 * onDeviceAdded filters each device and appends it to the list the adapter draws, and the first
 * accepted device starts native ad loading. onStop halts discovery and the title loop through
 * isActivityStopped, and onRestart starts both again. A tap saves the device IP, sets the device
 * on the streaming manager, closes the screen and stores whether it is connected.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralbenix.remotecontrol.tvcontrol.adapters.TVAdapter;
import com.ralbenix.remotecontrol.tvcontrol.models.TVModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.AppPreferences;
import com.ralbenix.remotecontrol.tvcontrol.utils.ItemClickSupport;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.NetworkUtils;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements DiscoveryManagerListener {
    private TVAdapter adapter;
    /**
     * Rows found so far. onDeviceAdded appends to it and onDeviceRemoved deletes from it, and each
     * change is followed by notifyDataSetChanged on the adapter.
     */
    private ArrayList<TVModel> devices = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageButton btn_close;
    private LinearLayoutManager manager;
    /**
     * Set by onStop and by a device tap, cleared by onRestart. Once true, the title animation loop
     * in animateText stops reposting itself.
     */
    private boolean isActivityStopped = false;
    private TextView title_text;
    public NativeAdView nativeAdView;
    private RelativeLayout rel_ads;
    private FrameLayout fl_adplaceholder;

    Pref pref;
    /**
     * Set on the first accepted device and never cleared, so showNativeAds runs at most once per
     * activity instance.
     */
    private Boolean isShowingNativeAds = false;
    /**
     * Holds the delayed troubleshooting prompt posted in onCreate so that onDestroy can cancel it.
     */
    private Handler troubleshootingHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        recyclerView = findViewById(R.id.recycler_devices);
        title_text = findViewById(R.id.tv_title);
        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes any loaded native ad views from the placeholder before going back.
                if (fl_adplaceholder != null) {
                    fl_adplaceholder.removeAllViews();
                }
                onBackPressed();
            }
        });

        adapter = new TVAdapter(this, devices);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        rel_ads = findViewById(R.id.rel_ads);
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        pref = new Pref(this);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                if (position == -1) {
                    // no item at this position
                } else {
                    // The bounds check skips a position that no longer fits the list, for example
                    // after onDeviceRemoved has shrunk it since the row was drawn.
                    if ((position >= 0) && (position < devices.size())) {
                        TVModel model = devices.get(position);
                        AppPreferences.getInstance(SearchActivity.this).saveData("deviceIp", model.deviceIp);
                        StreamingManager.getInstance(SearchActivity.this).setDevice(model.connectableDevice);
                        // Stops the title loop at its next tick, because finish below closes this
                        // screen without waiting for onStop.
                        isActivityStopped = true;
                        finish();
                        // The connection state is read right after setDevice, and its result
                        // decides both the stored tvConnected flag and which toast is shown.
                        if(StreamingManager.getInstance(SearchActivity.this).isDeviceConnected()){
                            pref.setTvConnected(true);
                            Toast.makeText(SearchActivity.this, "Device Connected", Toast.LENGTH_SHORT).show();
                        }else {
                            pref.setTvConnected(false);
                            Toast.makeText(SearchActivity.this, "Device not connected",Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });


        // The discovery manager must be initialised before getInstance is used here and in
        // startSearch, which sets the pairing level OFF again.
        DiscoveryManager.init(getApplicationContext());
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.OFF);
        startSearch();
        animateText();
        FAnalytics.getInstance().logEvent(this,"screen_search","True");

        // Setup Troubleshooting Dialog
        troubleshootingHandler = new Handler(Looper.getMainLooper());
        // Shows the troubleshooting prompt 5000 ms after creation, unless by then the activity is
        // finishing or destroyed, or the user has turned the prompt off through its checkbox.
        troubleshootingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed() && !MyPreference.getInstance(SearchActivity.this).isTroubleshootingDialogDisabled()) {
                    FAnalytics.getInstance().logEvent(SearchActivity.this,"troubleshooting_dialog","True");

                    showTroubleshootingDialog();
                }
            }
        }, 5000);
    }

    private void showTroubleshootingDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_troubleshooting, null);
        CheckBox cbDontShowAgain = dialogView.findViewById(R.id.cb_dont_show_again);
        Button btnOk = dialogView.findViewById(R.id.btn_troubleshooting_ok);

        // The dialog cannot be cancelled, so only the OK button closes it, and that button is the
        // one place the "don't show again" choice is saved.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDontShowAgain.isChecked()) {
                    MyPreference.getInstance(SearchActivity.this).setTroubleshootingDialogDisabled(true);

                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs only for non-premium users with a network connection. A null stored flag is logged and
     * reset to 0, and 0 means show: the ad row becomes visible and an ad is loaded into
     * fl_adplaceholder. Any other value is logged and the row keeps its current visibility.
     */
    public void showNativeAds(final Activity context) {
        Log.e("TAG", "that is ***************showNativeAds  ***************** ");
        if (!AdsManager.getInstance().isPremium(this) && NetworkUtils.isNetworkConnected(this)) {

            if(MyPreference.getInstance(context).getIsShowNative()==null){
                FAnalytics.getInstance().logEvent(context,"z_error_showNativeAds","TRUE");
                MyPreference.getInstance(context).setIsShowNative(0L);
            }
            if(MyPreference.getInstance(context).getIsShowNative()==0L){
                rel_ads.setVisibility(View.VISIBLE);
                AdUtilsInterstitial.getInstance().LoadGoogleNativeAds(this, fl_adplaceholder);
            }else {
                FAnalytics.getInstance().logEvent(context,"z_error_showNativeAds2","TRUE");
            }



        }
    }

    /**
     * Called from onCreate and onRestart. The listener is added before start so that devices found
     * early still reach onDeviceAdded.
     */
    public void startSearch() {
        DiscoveryManager.getInstance().registerDefaultDeviceTypes();
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.OFF);
        DiscoveryManager.getInstance().addListener(this);
        DiscoveryManager.getInstance().start();
    }

    /**
     * Cycles the title through four strings, the first after 200 ms and then one every 600 ms.
     * count runs 1, 2, 3, 4 and resets to 0 after 4, so the fifth tick shows the first string
     * again. The loop ends at the first tick that finds isActivityStopped true.
     */
    public void animateText() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int count = 0;

            @Override
            public void run() {

                count++;

                if (count == 1) {
                    title_text.setText(getString(R.string.searchingForTv));
                } else if (count == 2) {
                    title_text.setText(getString(R.string.searchingForTv2));
                } else if (count == 3) {
                    title_text.setText(getString(R.string.searchingForTv3));
                } else if (count == 4) {
                    title_text.setText(getString(R.string.searchingForTv4));
                }

                if (count == 4) {
                    count = 0;
                }

                if (!isActivityStopped) {
                    handler.postDelayed(this, 600);
                }
            }
        }, 200);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the background: discovery and the title animation that onStop halted start
        // again.
        isActivityStopped = false;
        startSearch();
        animateText();
    }

    @Override
    public void onStop() {
        super.onStop();

        isActivityStopped = true;

        // Any exception from stopping discovery is swallowed, so onStop always finishes.
        try {
            DiscoveryManager.getInstance().stop();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDeviceAdded(DiscoveryManager discoveryManager, final ConnectableDevice device) {
        // The work runs on the main thread after 1000 ms, so the list, the adapter and the toasts
        // are only touched from there.
        final Handler handlerAdd = new Handler(Looper.getMainLooper());
        handlerAdd.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A device is kept if its manufacturer contains "roku", ignoring case, or if
                // isRoku accepts its service names; all other devices are ignored.
                if ((device.getManufacturer() != null && device.getManufacturer().toLowerCase().contains("roku")) || isRoku(device)) {
                    if(isShowingNativeAds==false){
                        Log.e("TAG", "that is " + "SearchActivity" + " showNativeAds");
                        isShowingNativeAds = true;
                        showNativeAds(SearchActivity.this);
                    }
                    TVModel model = new TVModel();
                    model.name = device.getFriendlyName();
                    model.series = device.getModelName();
                    model.deviceIp = device.getIpAddress();
                    model.connectableDevice = device;

                    // Duplicates are judged by TVModel's equals, and an early return also skips
                    // the toast below.
                    if (devices.contains(model)) {
                        return;
                    }

                    devices.add(model);
                    adapter.notifyDataSetChanged();


                    // Warns when the device is not connected or its connected service names lack
                    // "roku".
                    if (!device.isConnected() || !(device.getConnectedServiceNames().toLowerCase().contains("roku"))) {
                        Toast.makeText(SearchActivity.this,"Please enable 'Control by mobile apps' on your Roku TV setting.",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager discoveryManager, ConnectableDevice connectableDevice) {

    }

    @Override
    public void onDeviceRemoved(DiscoveryManager discoveryManager, ConnectableDevice device) {
        // Matches rows by friendly name and removes only the first match. The break is needed
        // because the for-each iterator would throw ConcurrentModificationException if it went on
        // after a removal.
        for (TVModel model : devices) {
            if (model.name.equals(device.getFriendlyName())) {
                devices.remove(model);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager discoveryManager, ServiceCommandError serviceCommandError) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true only when the connected service names contain "roku", ignoring case. A null
     * device, null names or any exception all give false.
     */
    public final boolean isRoku(ConnectableDevice device) {
        if ((device != null)) {
            try {
                String service = device.getConnectedServiceNames();
                if (service == null) return false;
                return service.toLowerCase().contains("roku");
            } catch (Exception ex) {
            }
        }

        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (troubleshootingHandler != null) {
            troubleshootingHandler.removeCallbacksAndMessages(null);
        }
        // Releases the native ad view if one has been assigned.
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        // The discovery manager is a singleton: it must not keep reporting to a closed screen.
        DiscoveryManager.getInstance().removeListener(this);

    }

}

/*
 * Shows in a grid the apps reported by the TV whose address is stored under "deviceIp", and
 * launches one when tapped. loadApps sends an asynchronous HTTP GET to that address; the XML reply
 * goes to parseXML, which builds ChannelModel entries on the network thread and then swaps the
 * channels field and a new ChannelsAdapter in on the UI thread. A tap launches the app only for
 * premium users and otherwise opens the subscription screen. mContext, set in onAttach and cleared
 * in onDetach, decides whether parsed results can still be shown.
 */
package com.ralbenix.remotecontrol.tvcontrol.sections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.remotecontrol.tvcontrol.Onboarding.SubscriptionActivity;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.adapters.ChannelsAdapter;
import com.ralbenix.remotecontrol.tvcontrol.models.ChannelModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.AppPreferences;
import com.ralbenix.remotecontrol.tvcontrol.utils.ItemClickSupport;
import com.ralbenix.remotecontrol.tvcontrol.utils.ScreenChecker;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelsSection extends Fragment {

    private GridLayoutManager  manager;
    private RecyclerView       recyclerView;
    /**
     * Backing list for the grid and for click positions; it starts empty and is only ever replaced
     * as a whole by parseXML, never changed in place.
     */
    private ArrayList<ChannelModel> channels = new ArrayList<>();
    private ChannelsAdapter    adapter;

    /**
     * Host context held between onAttach and onDetach; it is null outside that window, which
     * parseXML checks before posting to the UI thread.
     */
    private Context  mContext;


    public ChannelsSection() {}

    public static ChannelsSection newInstance() {
        return new ChannelsSection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_channels, container, false);


        recyclerView = root.findViewById(R.id.recycler_channels);

        Log.d("Test", "SCREEN " + ScreenChecker.screenSize(getActivity()));

        // Uses 3 columns when ScreenChecker.screenSize reports more than 6.7 and 2 otherwise, e.g.
        // 7.0 gives 3 while 6.7 itself gives 2.
        manager = new GridLayoutManager(getContext(), ScreenChecker.screenSize(getActivity()) > 6.7? 3 : 2);
        recyclerView.setLayoutManager(manager);

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Non-premium users go to SubscriptionActivity instead; position indexes the
                // channels field, which parseXML replaces together with the adapter so the two
                // stay in step.
                if (AdsManager.getInstance().isPremium(getActivity())) {
                    launchApp(channels.get(position).appId);
                }else{
                    startActivity(new Intent(getActivity(), SubscriptionActivity.class));
                }
            }
        });


        // Starts the asynchronous load; the grid stays empty until parseXML posts its results.
        loadApps();

        FAnalytics.getInstance().logEvent(getActivity(), "screen_channels", "True");

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Reads the stored TV address and hands it with appId to StreamingManager; with no stored
     * address, or an empty one, the call does nothing.
     */
    public void launchApp(String appId){

        String ip = AppPreferences.getInstance(getContext()).getString("deviceIp");

        if (ip != null && ip.length() > 0){
            StreamingManager.getInstance(mContext).launchApp(ip, appId);
        }

    }

    /**
     * AsyncTask form of the fetch: GETs uri[0] on a background thread and returns the body, or an
     * empty string on any exception or non-200 status, which onPostExecute then skips.
     */
    public class requestTask extends AsyncTask< String, String, String >{

        requestTask() {}

        @Override
        public String doInBackground(String... uri) {
            URL url = null;
            try {
                url = new URL(uri[0]);
                HttpURLConnection conn = null;
                conn = (HttpURLConnection) url.openConnection();
                try {
                    conn.setRequestMethod("GET");
                    conn.connect();
                }catch (Exception e){
                    conn.getResponseCode();
                    return "";
                }
                if (conn.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = "";
                    String data = "";
                    // Lines are joined with no separator, so the body's newlines are dropped
                    // before parsing.
                    while ((line = br.readLine()) != null) {
                        data += line;
                    }
                    if (conn != null) conn.disconnect();
                    return data;
                }
            } catch (Exception e) {

            }

            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.length() > 0) {
                parseXML(result);
            }
        }
    }

    public void loadApps(){
        String ip = AppPreferences.getInstance(getContext()).getString("deviceIp");

        if (ip != null && ip.length() > 0){

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://" + ip + ":8060/query/apps")
                    .build();

            // enqueue runs the call off the UI thread, so the callbacks below run there too and
            // must not touch views directly.
            client.newCall(request).enqueue(new Callback() {
                // On a network failure nothing changes: the grid keeps its current list and no
                // message is shown.
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    // Only a 2xx response is parsed; its whole body is read into a String here on
                    // the network thread.
                    if (response.isSuccessful()){
                        parseXML(responseBody.string());
                    } else {
                        response.close();
                    }
                }
            });

        }else{
            Toast.makeText(getContext(), getString(R.string.noTVConnected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects every app element in document order, e.g. <app id="12">News</app> becomes appId
     * "12" and appName "News"; elements with other names are stepped over.
     */
    public void parseXML(String xmlString){
        // A fresh local list, so the list behind the current adapter and the clicks is never
        // changed while it is on screen; it replaces the field on the UI thread.
        final ArrayList<ChannelModel> channels = new ArrayList<>();

        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser myParser = xmlFactoryObject.newPullParser();

            myParser.setInput(new StringReader(xmlString));
            while (myParser.getEventType()!=XmlPullParser.END_DOCUMENT) {
                if(myParser.getEventType()==XmlPullParser.START_TAG &&
                        myParser.getName().equals("app")){
                    ChannelModel channel = new ChannelModel();
                    // getAttributeValue gives null when the element has no id attribute, and that
                    // null is stored as appId.
                    String id = myParser.getAttributeValue(null, "id");
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the next() below moves past the whole element.
                    String text = myParser.nextText();

                    channel.appId = id;
                    channel.appName = text;

                    channels.add(channel);
                }
                myParser.next();
            }
        }
        catch (Throwable t) {
            // A parse error ends the loop without being rethrown: entries collected before it are
            // still shown, and input that fails at once yields an empty grid.
            t.printStackTrace();
        }

        // Local copy: onDetach may clear the field while this runs off the UI thread
        Context context = mContext;
        // If the fragment was detached meanwhile, the parsed results are discarded.
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Field and adapter are swapped together on the UI thread so click positions
                    // always index the list being shown.
                    ChannelsSection.this.channels = channels;
                    adapter = new ChannelsAdapter(getActivity(), channels);
                    recyclerView.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is shown again each time the fragment resumes, matching the pause in onPause.
        AdsUtilsBanner.getInstance().ShowBannerAd(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared banner only when one has been created.
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

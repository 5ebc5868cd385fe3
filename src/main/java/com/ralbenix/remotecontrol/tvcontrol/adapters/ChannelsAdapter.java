package com.ralbenix.remotecontrol.tvcontrol.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.models.ChannelModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AppPreferences;

import java.util.ArrayList;

/**
 * Grid of the TV's channels: each tile shows the channel's name and the icon that the saved TV
 * serves for it. Taps are handled by ChannelsSection through ItemClickSupport.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder> {

    private ArrayList<ChannelModel> channels;
    private Activity activity;
    // Read once: the list belongs to the TV that was saved when it was fetched.
    private String ip;

    public ChannelsAdapter(Activity activity, ArrayList<ChannelModel> channels) {
        this.activity = activity;
        this.channels = channels;
        ip = AppPreferences.getInstance(activity).getString("deviceIp");
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ChannelViewHolder(inflater.inflate(R.layout.channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ChannelModel channel = channels.get(position);
        holder.tv_name.setText(channel.appName);
        // ECP serves each channel's icon at /query/icon/<appId> on port 8060.
        Glide.with(activity)
                .load("http://" + ip + ":8060/query/icon/" + channel.appId)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView image;

        public ChannelViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            image = view.findViewById(R.id.image);
        }
    }
}

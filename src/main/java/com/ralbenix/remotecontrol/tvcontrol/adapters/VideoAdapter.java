/*
 * Shows a grid of video thumbnails, each loaded by Glide from the video URL and labelled with its
 * duration as clock time. Taps are reported by position through the ImageAdapterItemClick
 * callback, and the adapter itself starts nothing.
 */
package com.ralbenix.remotecontrol.tvcontrol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbenix.remotecontrol.tvcontrol.Interface.ImageAdapterItemClick;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.models.VideoModel;

import java.util.ArrayList;
import java.util.Locale;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    Context context;
    ArrayList<VideoModel> list_videos;
    ImageAdapterItemClick imageAdapterItemClick;
    /**
     * Overwritten on every bind, so only the last bound model stays here.
     */
    VideoModel videoModel;

    public VideoAdapter(Context context, ArrayList<VideoModel> list_videos, ImageAdapterItemClick imageAdapterItemClick) {
        this.context = context;
        this.list_videos = list_videos;
        this.imageAdapterItemClick = imageAdapterItemClick;
    }

    @Override
    public VideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_video_album, parent, false);

        return new VideoAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.MyViewHolder holder, final int pos) {
        videoModel = list_videos.get(pos);
        Glide.with(context)
                .load(videoModel.getVideoURL())
                .into(holder.imageView);
        // The duration is cast to int, and stringForTime reads it as milliseconds.
        holder.tv_duration.setText(stringForTime((int) videoModel.getDuration()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was bound.
                imageAdapterItemClick.OnImageItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_videos.size();
    }

    /**
     * Drops any fraction of a second; minutes and seconds wrap at 60, but hours do not wrap, and
     * the hour field is shown only when nonzero. E.g. 3725000 ms gives "1:02:05" and 95000 ms
     * gives "01:35".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            // Formats with Locale.getDefault(), so the digits follow the device locale.
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_duration;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_thumb);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }
}

/*
 * Fills a grid of video album tiles from a list of VideoAlbumModel entries. Each tile shows the
 * album name, its video count and a thumbnail that Glide loads from the model's album_thumb. Tiles
 * are made square from the screen width, a spacing dimension and the span_count integer. Tapping a
 * tile asks the interstitial ad helper to show an ad. VideoActivity is started with the album's
 * bucket ID and name only from the helper's dismissal callback.
 */
package com.ralbenix.remotecontrol.tvcontrol.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.cast.VideoActivity;
import com.ralbenix.remotecontrol.tvcontrol.models.VideoAlbumModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.adsResponceCallback;

import java.util.ArrayList;

public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.MyViewHolder> {
    /**
     * Used for inflation, strings, Glide and starting the activity; the click handler casts it to
     * Activity, so it must be an Activity.
     */
    Context context;
    ArrayList<VideoAlbumModel> album_list;
    /**
     * Read once in the constructor; its widthPixels sets the tile size.
     */
    private DisplayMetrics displayMetrics;

    public VideoAlbumAdapter(Context context, ArrayList<VideoAlbumModel> album_list) {
        this.context = context;
        this.album_list = album_list;
        displayMetrics = context.getResources().getDisplayMetrics();

    }

    @Override
    public VideoAlbumAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_album, parent, false);
        int screenWidth = displayMetrics.widthPixels;

        int spacing = parent.getContext().getResources().getDimensionPixelSize(R.dimen.spacing);
        int columns = parent.getContext().getResources().getInteger(R.integer.span_count);
        // Width left after columns + 1 gaps, divided by the columns; e.g. 1080 px, 16 px spacing
        // and 3 columns give (1080 - 64) / 3 = 338 px, truncated.
        int width = (screenWidth - (spacing * (columns + 1))) / columns;
        // Width is reused as height, so tiles are square.
        view.setLayoutParams(new RecyclerView.LayoutParams(width, width));
        return new VideoAlbumAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAlbumAdapter.MyViewHolder holder, final int pos) {
        holder.album_name.setText(album_list.get(pos).getAlbum_name());
        holder.album_file_count.setText(album_list.get(pos).getVideoCount() + " " + context.getString(R.string.videos));

        // Unlike the audio grid, the thumbnail comes from each album's own album_thumb field.
        Glide.with(context).load(album_list.get(pos).album_thumb).into(holder.album_thumb);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VideoActivity is launched only in getAdsDismisedlistner, so opening the album
                // waits for the ad helper to call back.
                AdUtilsInterstitial.getInstance().shownewinterstitialAds((Activity) context, new adsResponceCallback() {
                    @Override
                    public void getAdsDismisedlistner() {
                        Intent intent = new Intent(context, VideoActivity.class);
                        // The extras use the album at the position captured when this row was
                        // bound.
                        intent.putExtra("bucketID", album_list.get(pos).getBucketID());
                        intent.putExtra("albumName", album_list.get(pos).getAlbum_name());
                        context.startActivity(intent);
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return album_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView album_name, album_file_count;
        ImageView album_thumb;

        public MyViewHolder(View view) {
            super(view);
            album_name = view.findViewById(R.id.album_name);
            album_file_count = view.findViewById(R.id.album_file_count);
            album_thumb = view.findViewById(R.id.album_thumb);

        }
    }
}

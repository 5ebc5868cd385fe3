/*
 * Fills a grid of audio album tiles from a list of AudioAlbumModel entries. Each tile shows the
 * album name, its audio count and a fixed music icon. Tiles are made square from the screen width,
 * a spacing dimension and the span_count integer. Tapping a tile first asks the interstitial ad
 * helper to show an ad. Only the helper's dismissal callback starts AudioActivity, passing the
 * album's bucket ID and name.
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
import com.ralbenix.remotecontrol.tvcontrol.cast.AudioActivity;
import com.ralbenix.remotecontrol.tvcontrol.models.AudioAlbumModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.adsResponceCallback;

import java.util.ArrayList;

public class AudioAlbumAdapter extends RecyclerView.Adapter<AudioAlbumAdapter.MyViewHolder> {

    /**
     * Used to inflate views, read strings, load images and start the activity; the click handler
     * casts it to Activity, so it must be an Activity.
     */
    Context context;
    ArrayList<AudioAlbumModel> album_list;
    /**
     * Read once in the constructor; only its widthPixels is used, to size the tiles.
     */
    private DisplayMetrics displayMetrics;

    public AudioAlbumAdapter(Context context, ArrayList<AudioAlbumModel> album_list) {
        this.context = context;
        this.album_list = album_list;
        displayMetrics = context.getResources().getDisplayMetrics();

    }

    @Override
    public AudioAlbumAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_album, parent, false);
        int screenWidth = displayMetrics.widthPixels;

        int spacing = parent.getContext().getResources().getDimensionPixelSize(R.dimen.spacing);
        int columns = parent.getContext().getResources().getInteger(R.integer.span_count);
        // Splits the width left after columns + 1 gaps evenly across the columns; e.g. 1080 px
        // wide, 16 px spacing and 3 columns give (1080 - 64) / 3 = 338 px, with integer division
        // dropping the remainder.
        int width = (screenWidth - (spacing * (columns + 1))) / columns;
        // The same value is used for width and height, so every tile is square.
        view.setLayoutParams(new RecyclerView.LayoutParams(width, width));
        return new AudioAlbumAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioAlbumAdapter.MyViewHolder holder, final int pos) {
        holder.album_name.setText(album_list.get(pos).getAlbum_name());
        holder.album_file_count.setText(album_list.get(pos).getAudioCount() + " " + context.getString(R.string.audios));
        // Every row gets the same bundled music drawable, never a per-album image.
        Glide.with(context).load(R.drawable.ic_music_item).into(holder.album_thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AudioActivity is started only inside getAdsDismisedlistner, so opening the album
                // waits until the ad helper calls back.
                AdUtilsInterstitial.getInstance().shownewinterstitialAds((Activity) context, new adsResponceCallback() {
                    @Override
                    public void getAdsDismisedlistner() {
                        Intent intent = new Intent(context, AudioActivity.class);
                        // pos is the position captured when the row was bound, and it selects
                        // which album's bucket ID and name go into the extras.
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

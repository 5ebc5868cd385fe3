/*
 * Fills a grid of image album tiles from a list of ImageAlbumModel entries, each showing the album
 * name and its photo count. Tiles are made square from the screen width, a spacing dimension and
 * the span_count integer. Tapping a tile asks the interstitial ad helper to show an ad.
 * ImageActivity is started with the album's bucket ID and name only from the helper's dismissal
 * callback.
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

import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.cast.ImageActivity;
import com.ralbenix.remotecontrol.tvcontrol.models.ImageAlbumModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.adsResponceCallback;

import java.util.ArrayList;

public class ImageAlbumAdapter extends RecyclerView.Adapter<ImageAlbumAdapter.MyViewHolder> {
    /**
     * Used for inflation, strings and starting the activity; the click handler casts it to
     * Activity, so it must be an Activity.
     */
    Context context;
    ArrayList<ImageAlbumModel> album_list;
    /**
     * Read once in the constructor; its widthPixels decides the tile size.
     */
    private DisplayMetrics displayMetrics;

    public ImageAlbumAdapter(Context context, ArrayList<ImageAlbumModel> album_list) {
        this.context = context;
        this.album_list = album_list;
        displayMetrics = context.getResources().getDisplayMetrics();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_album, parent, false);
        int screenWidth = displayMetrics.widthPixels;

        int spacing = parent.getContext().getResources().getDimensionPixelSize(R.dimen.spacing);
        int columns = parent.getContext().getResources().getInteger(R.integer.span_count);
        // Width left after columns + 1 gaps, shared by the columns; e.g. 720 px, 8 px spacing and
        // 2 columns give (720 - 24) / 2 = 348 px.
        int width = (screenWidth - (spacing * (columns + 1))) / columns;
        // Passing width twice makes each tile square.
        view.setLayoutParams(new RecyclerView.LayoutParams(width, width));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int pos) {
        holder.album_name.setText(album_list.get(pos).getAlbum_name() + "");
        // Nothing is loaded into album_thumb here, so the tile keeps whatever image the item_album
        // layout defines.
        holder.album_file_count.setText(album_list.get(pos).getImageCount() + " " + context.getString(R.string.photos));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only inside getAdsDismisedlistner, so the album opens after
                // the ad helper calls back.
                AdUtilsInterstitial.getInstance().shownewinterstitialAds((Activity) context, new adsResponceCallback() {
                    @Override
                    public void getAdsDismisedlistner() {
                        Intent intent = new Intent(context, ImageActivity.class);
                        // Extras come from the album at the position captured when this row was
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

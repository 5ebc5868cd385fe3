/*
 * Binds a list of images to square thumbnail tiles inflated from item_image_album. Glide loads
 * each tile's picture from the entry's path or URL. A tap passes the tile's position back through
 * the same callback type that the audio list uses.
 */
package com.ralbenix.remotecontrol.tvcontrol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbenix.remotecontrol.tvcontrol.Interface.ImageAdapterItemClick;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.models.ImageModel;

import java.util.ArrayList;

/**
 * Grid of image thumbnails. A tap reports the position to the click callback.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    Context context;
    ArrayList<ImageModel> list_images;
    ImageAdapterItemClick imageAdapterItemClick;

    public ImageAdapter(Context context, ArrayList<ImageModel> list_images, ImageAdapterItemClick imageAdapterItemClick) {
        this.context = context;
        this.list_images = list_images;
        this.imageAdapterItemClick = imageAdapterItemClick;
    }

    @Override
    public ImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_image_album, parent, false);
        return new ImageAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdapter.MyViewHolder holder, final int pos) {
        // Glide loads off the main thread and cancels the earlier request on the same ImageView
        // when a holder is rebound, so a recycled tile does not end up with the previous image.
        Glide.with(context)
                .load(list_images.get(pos).getImageURL())
                .into(holder.imageView);
        // The listener is set again on each bind, so a recycled tile reports its new position
        // instead of the one it had before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageAdapterItemClick.OnImageItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_images.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            // item_thumb is the only view looked up; clicks are taken on the whole itemView.
            imageView = view.findViewById(R.id.item_thumb);
        }
    }
}

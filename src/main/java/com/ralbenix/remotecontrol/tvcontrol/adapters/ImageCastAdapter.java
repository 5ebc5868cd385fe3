/*
 * Shows a horizontal strip of image thumbnails, each loaded by Glide from its ImageModel URL. The
 * item whose position equals the static ImageCastActivity.currentImagePos gets a visible overlay
 * and a 1.2x scale. Taps are reported by position through the ImageAdapterItemClick callback, and
 * the adapter takes no other action. A static helper also returns the device's first non-loopback
 * IPv4 or IPv6 address as text.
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
import com.ralbenix.remotecontrol.tvcontrol.cast.ImageCastActivity;
import com.ralbenix.remotecontrol.tvcontrol.models.ImageModel;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageCastAdapter extends RecyclerView.Adapter<ImageCastAdapter.MyViewHolder> {
    Context context;
    ArrayList<ImageModel> list_images;
    ImageAdapterItemClick imageAdapterItemClick;
    /**
     * Position used as the centre when offsetting items; it is set only in the constructor and is
     * separate from the static selection index.
     */
    int currentPos;
    /**
     * Reassigned on every bind, so it only ever holds the model bound most recently.
     */
    ImageModel imageModel;

    public ImageCastAdapter(Context context, ArrayList<ImageModel> list_images, int currentPos, ImageAdapterItemClick imageAdapterItemClick) {
        this.context = context;
        this.list_images = list_images;
        this.currentPos = currentPos;
        this.imageAdapterItemClick = imageAdapterItemClick;
    }

    @Override
    public ImageCastAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_image_cast, parent, false);

        return new ImageCastAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageCastAdapter.MyViewHolder holder, final int pos) {
        // Position the item relative to the current one, centered on screen.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Each item is a third of the screen width, so three fit across.
        int size_img = width / 3;

        // Left edge that centres one item; with a 1080 px screen, size_img is 360 and this is 540
        // - 180 = 360.
        int currentImagePos = width / 2 - size_img / 2;
        // Shifts by whole item widths; in the 1080 px example, pos = currentPos + 1 gives left 720
        // and right 1080, and pos = currentPos - 1 gives left 0.
        int offset = (pos - currentPos) * size_img;
        holder.itemView.layout(currentImagePos + offset, 0, currentImagePos + offset + size_img, holder.itemView.getHeight());

        // Selection follows the activity's static index, not currentPos; the else branch resets
        // the overlay and scale because recycled holders may still carry them.
        if (ImageCastActivity.currentImagePos == pos) {
            holder.item_selected.setVisibility(View.VISIBLE);
            holder.itemView.setScaleX(1.2f);
            holder.itemView.setScaleY(1.2f);
        } else {
            holder.item_selected.setVisibility(View.GONE);
            holder.itemView.setScaleX(1.0f);
            holder.itemView.setScaleY(1.0f);
        }
        imageModel = list_images.get(pos);
        Glide.with(context)
                .load(imageModel.getImageURL())
                .into(holder.image_cast_thumb);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes only the position captured at bind time, and the callback acts on it.
                imageAdapterItemClick.OnImageItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_images.size();
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first
     * non-loopback address of the requested family; returns an empty string if none matches or
     * enumeration throws.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();

                        // Tells the family apart by text, since IPv6 literals contain ':' and
                        // dotted IPv4 addresses never do.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); //drop IPv6 zone suffix
                                // Removes a "%zone" suffix and uppercases the hex, e.g.
                                // "fe80::1%wlan0" becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_cast_thumb, item_selected;

        public MyViewHolder(View view) {
            super(view);
            image_cast_thumb = view.findViewById(R.id.image_cast_thumb);
            item_selected = view.findViewById(R.id.item_selected);
        }
    }
}

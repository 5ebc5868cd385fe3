/*
 * Supplies a fixed settings list of eight rows that all use one layout. Each row's icon background
 * and title are chosen only by its position. The adapter holds no data and sets no click
 * listeners, so the row order is exactly the order of positions handled in onBindViewHolder.
 */
package com.ralbenix.remotecontrol.tvcontrol.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.remotecontrol.tvcontrol.R;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every holder comes from onCreateViewHolder as an
        // ItemViewHolder, which keeps the casts in onBindViewHolder valid.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new ItemViewHolder(inflater.inflate(R.layout.settings_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions 0 to 7 each map to one row; the connect icon serves both reconnect (0) and
        // privacy settings (7), and the restore icon serves rows 2 and 3.
        if (position == 0) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.image.setBackgroundResource(R.drawable.b_settings_i_connect);
            holder1.title.setText(R.string.reconnect);
        } else if (position == 1) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.image.setBackgroundResource(R.drawable.b_settings_i_pro);
            holder1.title.setText(R.string.premium);
        } else if (position == 2) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.image.setBackgroundResource(R.drawable.b_settings_i_restore);
            holder1.title.setText(R.string.restorePurchases);
        } else if (position == 3) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.image.setBackgroundResource(R.drawable.b_settings_i_restore);
            holder1.title.setText(R.string.restoreSubscription);
        } else if (position == 4) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.image.setBackgroundResource(R.drawable.b_settings_i_contact);
            holder1.title.setText(R.string.contactUs);
        } else if (position == 5) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.image.setBackgroundResource(R.drawable.b_settings_i_share);
            holder1.title.setText(R.string.shareApp);
        } else if (position == 6) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.image.setBackgroundResource(R.drawable.b_settings_i_rate);
            holder1.title.setText(R.string.reteUs);
        } else if (position == 7) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            holder1.image.setBackgroundResource(R.drawable.b_settings_i_connect);
            holder1.title.setText(R.string.privacy_settings);
        }

    }

    @Override
    public int getItemCount() {
        // Hard-coded to match the eight branches above; a count above 8 would bind rows that get
        // no icon or title.
        return 8;
    }


    /**
     * Static because it uses nothing from the adapter; the enclosing class reads its private
     * fields directly.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;

        public ItemViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tv_name);
            image = view.findViewById(R.id.image);
        }
    }

}

/*
 * Binds a list of audio entries to rows inflated from item_audio_album, each row showing the
 * entry's name. The adapter keeps the caller's list by reference, so later changes to it appear
 * only after the caller notifies the adapter.
 */
package com.ralbenix.remotecontrol.tvcontrol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.remotecontrol.tvcontrol.Interface.ImageAdapterItemClick;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.models.AudioModel;

import java.util.ArrayList;

/**
 * List of audio files by name. A tap reports the position to the click callback.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {
    Context context;
    ArrayList<AudioModel> list_audios;
    ImageAdapterItemClick imageAdapterItemClick;

    public AudioAdapter(Context context, ArrayList<AudioModel> list_audios, ImageAdapterItemClick imageAdapterItemClick) {
        this.context = context;
        this.list_audios = list_audios;
        this.imageAdapterItemClick = imageAdapterItemClick;
    }

    @Override
    public AudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_audio_album, parent, false);
        return new AudioAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioAdapter.MyViewHolder holder, final int pos) {
        holder.audio_name.setText(list_audios.get(pos).getAudioName());
        // A new listener replaces the recycled row's old one on each bind, so a tap reports the
        // position this row was last bound to, which the callback uses as an index into its own
        // list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageAdapterItemClick.OnImageItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read from the live list, so an empty list shows no rows.
        return list_audios.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView audio_name;

        public MyViewHolder(View view) {
            super(view);
            audio_name = view.findViewById(R.id.audio_name);
        }
    }
}

/*
 * Lists TV devices by name, with one tv_item row for each TVModel in the supplied list and no
 * click handling of its own.
 */
package com.ralbenix.remotecontrol.tvcontrol.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.models.TVModel;

import java.util.ArrayList;

public class TVAdapter extends RecyclerView.Adapter<TVAdapter.DevicesViewHolder> {

    private ArrayList<TVModel> devices;
    private Activity activity;

    public TVAdapter(Activity activity, ArrayList<TVModel> devices) {
        this.activity = activity;
        // The list is stored by reference, so changes the caller makes appear once the caller
        // notifies the adapter.
        this.devices = devices;
    }

    @Override
    public DevicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DevicesViewHolder(inflater.inflate(R.layout.tv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DevicesViewHolder holder, int position) {
        // Only the model's name field is shown; other TVModel data is not displayed.
        holder.tv_name.setText(devices.get(position).name);

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return devices.size();
    }


    public static class DevicesViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public DevicesViewHolder(View view) {
            super(view);

            tv_name = view.findViewById(R.id.tv_name);
        }
    }

}

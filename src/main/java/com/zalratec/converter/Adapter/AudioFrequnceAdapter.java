/*
 * Lists audio frequency strings as rows and shows a check mark on the entry equal to a label's
 * text supplied by the caller. Binding reads the label but never sets it. A tap sends the row's
 * string to onAudioCut.onFrequnceClick, which is where the label change and any refresh of this
 * list have to happen.
 */
package com.zalratec.converter.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Interface.onAudioCut;
import com.zalratec.converter.R;

public class AudioFrequnceAdapter extends RecyclerView.Adapter<AudioFrequnceAdapter.MyViewHolder> {

    /**
     * Resolves the colors for selected and plain rows; nothing else uses it.
     */
    Activity activity;
    String[] mlistFormat;
    /**
     * Its text holds the chosen frequency; rows are marked by exact, case-sensitive string
     * equality with it.
     */
    TextView txtBitrate;
    onAudioCut mItemClick;

    public AudioFrequnceAdapter(Activity activity, String[] mlistFormat, TextView txtBitrate, onAudioCut mItemClick) {
        this.activity = activity;
        this.mlistFormat = mlistFormat;
        this.txtBitrate = txtBitrate;
        this.mItemClick = mItemClick;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Shares row_audio_format and its view ids with the format and bitrate lists.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_audio_format, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        myViewHolder.txtFormatName.setText(mlistFormat[i]);

        // The entry must equal the label. A label change needs a rebind before the checkmark
        // moves.
        if (mlistFormat[i].equals(txtBitrate.getText().toString())) {
            myViewHolder.txtFormatName.setTextColor(activity.getResources().getColor(R.color.app_change_color));
            myViewHolder.ivSelectFormat.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.txtFormatName.setTextColor(activity.getResources().getColor(R.color.black));
            myViewHolder.ivSelectFormat.setVisibility(View.GONE);
        }

        // Set again on every bind because views are recycled; it captures the bind-time index i
        // and forwards mlistFormat[i] to onFrequnceClick.
        myViewHolder.relSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClick.onFrequnceClick(mlistFormat[i]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equals the array length; the array is kept by reference and never resized here.
        return mlistFormat.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relSelect;
        TextView txtFormatName;
        ImageView ivSelectFormat;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            relSelect = itemView.findViewById(R.id.relSelect);
            txtFormatName = itemView.findViewById(R.id.txtFormatName);
            ivSelectFormat = itemView.findViewById(R.id.ivSelectFormat);
        }
    }
}

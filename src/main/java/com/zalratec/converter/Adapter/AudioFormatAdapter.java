/*
 * Lists audio format strings as rows and highlights the one equal to the text of the label passed
 * in as txtBitrate. The label is only read while binding, never changed. A tap passes the row's
 * string to onAudioCut.onFormatClick, and it is up to that callback to change the label and
 * refresh the list so the mark moves.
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

public class AudioFormatAdapter extends RecyclerView.Adapter<AudioFormatAdapter.MyViewHolder> {

    /**
     * Only needed to look up the two text colors from resources.
     */
    Activity activity;
    String[] mlistFormat;
    /**
     * Holds the screen's current format choice despite its name; compared with each entry using
     * String.equals.
     */
    TextView txtBitrate;
    onAudioCut mItemClick;
    public AudioFormatAdapter(Activity activity, String[] mlistFormat, TextView txtBitrate, onAudioCut mItemClick) {
        this.activity = activity;
        this.mlistFormat = mlistFormat;
        this.txtBitrate = txtBitrate;
        this.mItemClick = mItemClick;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, the same row layout the bitrate and frequency lists use.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_audio_format, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        myViewHolder.txtFormatName.setText(mlistFormat[i]);

        // The entry must equal the label's text. Changing the label has no effect until rows are
        // rebound.
        if (mlistFormat[i].equals(txtBitrate.getText().toString())) {
            myViewHolder.txtFormatName.setTextColor(activity.getResources().getColor(R.color.app_change_color));
            myViewHolder.ivSelectFormat.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.txtFormatName.setTextColor(activity.getResources().getColor(R.color.black));
            myViewHolder.ivSelectFormat.setVisibility(View.GONE);
        }

        // Rebound on every bind since holders are reused; the index i is captured at bind time and
        // the string at that index is what onFormatClick receives.
        myViewHolder.relSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClick.onFormatClick(mlistFormat[i]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the array length, so an empty array shows no rows.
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

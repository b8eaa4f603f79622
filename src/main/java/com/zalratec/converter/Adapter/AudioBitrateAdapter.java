/*
 * Lists bitrate strings as selectable rows and marks the one whose text matches a label owned by
 * the calling screen. The adapter reads that TextView at bind time and never writes to it. A tap
 * only hands the row's string to onAudioCut.onBitrateClick, so whatever updates the label and
 * rebinds the list lives with the callback's implementer.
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

public class AudioBitrateAdapter extends RecyclerView.Adapter<AudioBitrateAdapter.MyViewHolder> {

    /**
     * Used only to resolve the highlight and default text colors from resources.
     */
    Activity activity;
    String[] mlistFormat;
    /**
     * Shared with the screen; its current text is the selection, matched by exact string equality,
     * so a trailing space or different case gives no match.
     */
    TextView txtBitrate;
    onAudioCut mItemClick;

    public AudioBitrateAdapter(Activity activity, String[] mlistFormat, TextView txtBitrate, onAudioCut mItemClick) {
        this.activity = activity;
        this.mlistFormat = mlistFormat;
        this.txtBitrate = txtBitrate;
        this.mItemClick = mItemClick;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row uses the same row_audio_format layout as the format and frequency lists.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_audio_format, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        myViewHolder.txtFormatName.setText(mlistFormat[i]);

        // The entry must equal the label text. The highlight follows the label only when this
        // row is bound again.
        if (mlistFormat[i].equals(txtBitrate.getText().toString())) {
            myViewHolder.txtFormatName.setTextColor(activity.getResources().getColor(R.color.app_change_color));
            myViewHolder.ivSelectFormat.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.txtFormatName.setTextColor(activity.getResources().getColor(R.color.black));
            myViewHolder.ivSelectFormat.setVisibility(View.GONE);
        }

        // A new listener is set on each bind because holders are recycled; it captures the index i
        // given at bind time and sends mlistFormat[i], not the label text.
        myViewHolder.relSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClick.onBitrateClick(mlistFormat[i]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed by the array given at construction; nothing here adds or removes entries.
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

/*
 * Lists music tracks with their display name and formatted length, and reports a row tap to an
 * ItemClickListener with the track and its position. Durations go through formatDuration, which
 * turns milliseconds into hh:mm:ss text. The list is read by reference when binding and counting.
 */
package com.zalratec.converter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Model.MusicData;
import com.zalratec.converter.R;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<MusicData> mMusicDatas;
    ItemClickListener listener;

    public MusicAdapter(Context applicationContext, ArrayList<MusicData> mMusicDatas, ItemClickListener listener) {
        this.mContext = applicationContext;
        this.mMusicDatas = mMusicDatas;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_music_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        myViewHolder.songName.setText(mMusicDatas.get(i).track_displayName);
        // track_duration is treated as milliseconds, since formatDuration divides by 1000 to get
        // seconds.
        myViewHolder.songDuration.setText(formatDuration(mMusicDatas.get(i).track_duration));

        myViewHolder.relSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the track up again at click time, using the index captured at bind time.
                listener.onMusicClick(mMusicDatas.get(i), i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMusicDatas.size();
    }

    public interface ItemClickListener {
        void onMusicClick(MusicData musicData, int position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMusicPlay, ivMusicSelect;
        TextView songName, songDuration;
        RelativeLayout relSelect;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ivMusicPlay = itemView.findViewById(R.id.ivMusicPlay);
            ivMusicSelect = itemView.findViewById(R.id.ivMusicSelect);
            songName = itemView.findViewById(R.id.songName);
            songDuration = itemView.findViewById(R.id.songDuration);
            relSelect = itemView.findViewById(R.id.relSelect);

        }
    }


    /**
     * Splits a millisecond count into hours, minutes and seconds; hours are not wrapped, so they
     * may exceed 24. For example 3,725,000 ms gives 3725000/3600000 = 1 hour, (3725000/60000) % 60
     * = 62 % 60 = 2 minutes and (3725000 % 60000)/1000 = 5 seconds, so "01:02:05".
     */
    public String formatDuration(long Dur) {
        String time = "";
        // The cast keeps the low 32 bits of the long, so only values up to Integer.MAX_VALUE,
        // about 596 hours, convert unchanged.
        int milliseconds = (int) Dur;
        int hours = milliseconds / (1000 * 60 * 60);
        int minutes = (milliseconds / (1000 * 60)) % 60;
        int seconds = ((milliseconds % 60000) / 1000);
        // %02d pads to two digits but doesn't cap, so 100 hours prints as "100:00:00".
        time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        return time;
    }
}

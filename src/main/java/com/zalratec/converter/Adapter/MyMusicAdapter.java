/*
 * Lists audio tracks with their display name and a ready-made duration string. A tap on the row
 * calls onMusicClick and a tap on the more icon calls onMenuClick, each with the track and its
 * position. Selection and list changes are left to the listener.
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

public class MyMusicAdapter extends RecyclerView.Adapter<MyMusicAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<MusicData> mMusicDatas;
    ItemClickListener listener;

    public MyMusicAdapter(Context applicationContext, ArrayList<MusicData> musicDatas, ItemClickListener listener) {
        this.mContext = applicationContext;
        this.mMusicDatas = musicDatas;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null root, the row root's layout_* attributes are ignored when the row is
        // created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_music_list,null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.songName.setText(mMusicDatas.get(position).getTrack_displayName());
       // getDuration already returns text, so no formatting happens here.
       holder.songDuration.setText(mMusicDatas.get(position).getDuration());


        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The track is read from the list when the tap happens, but the index is the
                // bind-time position. After an insert or removal, the row must be rebound for the
                // two to match.
                listener.onMenuClick(mMusicDatas.get(position),position);
            }
        });
        holder.relSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMusicClick(mMusicDatas.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMusicDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMusicPlay,ivMusicSelect;
        ImageView ivMore;
        TextView songName;
        RelativeLayout relSelect;
        TextView songDuration;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivMusicPlay = itemView.findViewById(R.id.ivMusicPlay);
            ivMore = itemView.findViewById(R.id.ivMore);
            songName = itemView.findViewById(R.id.songName);
            songDuration = itemView.findViewById(R.id.songDuration);
            relSelect = itemView.findViewById(R.id.relSelect);

        }
    }

    /**
     * Milliseconds to HH:MM:SS, with hours not wrapping. For example, 90,000,000 gives 25 hours, 0
     * minutes and 0 seconds, so "25:00:00".
     */
    public String formatDuration(long Dur) {
        long seconds, minutes, hours;
        seconds = (int) Dur;
        hours = seconds / 3600000;
        minutes = seconds / 60000 % 60;
        seconds = seconds % 60000 / 1000;

        String time = String.format("%02d:%02d:%02d", hours, minutes,seconds);
        return time;
    }

    /**
     * Both callbacks receive the track together with its adapter position.
     */
    public interface ItemClickListener {
        void onMenuClick(MusicData value,int pos);
        void onMusicClick(MusicData value,int pos);
    }
}

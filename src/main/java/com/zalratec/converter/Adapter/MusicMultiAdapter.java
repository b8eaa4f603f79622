/*
 * Shows audio tracks as rows with a name, an HH:MM:SS duration and a radio icon, and lets the user
 * pick several of them. The constructor's list is only read for display. The picks live in
 * selectedData: a tap on a row toggles its track there, and onBindViewHolder reads the same list
 * to choose the icon. The caller collects the picks through getSelectedData.
 */
package com.zalratec.converter.Adapter;

import android.app.Activity;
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

public class MusicMultiAdapter extends RecyclerView.Adapter<MusicMultiAdapter.MyViewHolder> {

    /**
     * Set to true when any track is picked. Nothing in this adapter sets it back to false.
     */
    public boolean isLongPress = false;
    public Activity activity;
    Context mContext;
    ArrayList<MusicData> mMusicDatas;
    ItemClickListener listener;
    /**
     * Holds the picked tracks. Membership is tested with contains, so it depends on how MusicData
     * defines equals.
     */
    public ArrayList<MusicData> selectedData = new ArrayList<>();

    public MusicMultiAdapter(Activity activity, ArrayList<MusicData> musicDatas, ItemClickListener listener) {
        this.activity = activity;
        this.mMusicDatas = musicDatas;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null root, the row root's own layout_* attributes are ignored when the row is
        // created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multi_music_list, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // track_duration is in milliseconds; formatDuration turns it into HH:MM:SS.
        holder.songName.setText(mMusicDatas.get(position).track_displayName);
        holder.songDuration.setText(formatDuration(mMusicDatas.get(position).track_duration));


        MusicData data = mMusicDatas.get(position);
        holder.img_select.setVisibility(View.VISIBLE);
        holder.rlt_select.setVisibility(View.VISIBLE);
        // The icon is set on every bind, so a recycled row never keeps the radio state of the
        // track it showed before.
        if (selectedData.contains(data)) {

            holder.img_select.setImageResource(R.drawable.radio_select);
        } else {
            holder.img_select.setImageResource(R.drawable.radio_unselect);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes the caller makes also change
     * which rows show as picked.
     */
    public ArrayList<MusicData> getSelectedData() {
        return selectedData;
    }

    @Override
    public int getItemCount() {
        return mMusicDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMusicPlay, img_select;
        ImageView ivMusicSelect;
        TextView songName;
        RelativeLayout relSelect, rlt_select;
        TextView songDuration;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivMusicPlay = itemView.findViewById(R.id.ivMusicPlay);
            ivMusicSelect = itemView.findViewById(R.id.ivMusicSelect);
            songName = itemView.findViewById(R.id.songName);
            songDuration = itemView.findViewById(R.id.songDuration);
            relSelect = itemView.findViewById(R.id.relSelect);
            rlt_select = itemView.findViewById(R.id.rlt_select);
            img_select = itemView.findViewById(R.id.img_select);
            relSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The icon is switched directly instead of through a notify call, so the
                        // row is not bound again. A tap that throws, such as one on a row with no
                        // current adapter position, is ignored.
                        if (selectedData.contains(mMusicDatas.get(getAdapterPosition()))) {
                            selectedData.remove(mMusicDatas.get(getAdapterPosition()));
                            ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, 0, 0, 0);

                            img_select.setImageResource(R.drawable.radio_unselect);
                        } else {
                            // Adds only when the tapped position is still inside the list.
                            if (mMusicDatas != null && mMusicDatas.size() > getAdapterPosition()) {
                                isLongPress = true;
                                selectedData.add(mMusicDatas.get(getAdapterPosition()));
                                img_select.setVisibility(View.VISIBLE);

                                img_select.setImageResource(R.drawable.radio_select);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            });

        }
    }

    /**
     * Milliseconds to HH:MM:SS; hours do not wrap at 24. For example, 3,725,000 gives
     * 3725000/3600000 = 1 hour, 3725000/60000 % 60 = 2 minutes and 3725000 % 60000 / 1000 = 5
     * seconds, so "01:02:05".
     */
    public String formatDuration(long Dur) {
        long seconds, minutes, hours;
        seconds = (int) Dur;
        hours = seconds / 3600000;
        minutes = seconds / 60000 % 60;
        seconds = seconds % 60000 / 1000;

        String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        return time;
    }

    public interface ItemClickListener {
        void onMusicClick(MusicData value, int pos);
    }
}

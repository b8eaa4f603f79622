/*
 * Shows a list of videos in a RecyclerView, with one row_video card per VideoModel showing its
 * name, duration, size and a thumbnail that Glide loads from the video path. The adapter keeps the
 * caller's list reference rather than a copy, so its rows and count follow that list. A tap on a
 * card is passed to the ItemClickListener given at construction, together with the model and the
 * position it was bound at.
 */
package com.zalratec.converter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.R;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<VideoModel> mVideoList;
    ItemClickListener listener;

    /**
     * Callback supplied by the host; in this adapter only onVideoClick is invoked, and only from a
     * card tap.
     */
    public interface ItemClickListener {
        void onVideoClick(VideoModel videoModel, int index);
        void onMenuClick(VideoModel videoModel, int index);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDuration, txtVideoName, txtVideoSize;
        ImageView imgVideoThumb;
        CardView cardVideo;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtDuration =itemView.findViewById(R.id.txtVideoDuration);
            txtVideoName = itemView.findViewById(R.id.txtVideoName);
            txtVideoSize = itemView.findViewById(R.id.txtVideoSize);
            imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
            cardVideo = itemView.findViewById(R.id.cardVideo);
        }
    }

    public VideoListAdapter(Context context, ArrayList<VideoModel> videoList, ItemClickListener itemClickListener){
        this.mContext  = context;
        this.mVideoList = videoList;
        this.listener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The model is captured at bind time, and each rebind of a recycled holder replaces the
        // click listener, so a tap reports the video currently shown.
        final VideoModel video = mVideoList.get(position);
        holder.txtVideoName.setText(video.getVideoName());

        // Glide loads the file at the video path as a bitmap into the thumbnail asynchronously, so
        // the bind does not wait for decoding.
        Glide.with(mContext).asBitmap().load(video.getVideoPath()).into(holder.imgVideoThumb);
        holder.txtDuration.setText(video.getDuration());
        holder.txtVideoSize.setText(video.getSize());
        holder.cardVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the index passed to this bind call, not one read again when the
                // tap happens.
                listener.onVideoClick(video, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the shared list, so the caller must notify the adapter
        // after changing that list.
        return mVideoList.size();
    }


}

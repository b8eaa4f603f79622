/*
 * Shows videos as cards with a name and a thumbnail, and hides the duration area that the shared
 * row layout holds. A tap on the card or on the more icon goes to the ItemClickListener with that
 * row's item and position. The adapter itself never changes the list.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.R;

import java.util.ArrayList;

public class MyGifListAdapter extends RecyclerView.Adapter<MyGifListAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<VideoModel> mVideoList;
    ItemClickListener listener;

    public MyGifListAdapter(Context applicationContext, ArrayList<VideoModel> videoList, ItemClickListener listener) {
        this.mContext = applicationContext;
        this.mVideoList = videoList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // row_my_video is also the row for MyVideoListAdapter. This adapter hides that layout's
        // duration block.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_video, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VideoModel videoModel = mVideoList.get(position);

        holder.txtVideoName.setText(videoModel.getVideoName());
        // Only relDuration is hidden; txtDuration is looked up but never given text here.
        holder.relDuration.setVisibility(View.GONE);

        // asBitmap has Glide decode a still image from the file at the video path and show it as
        // the thumbnail.
        Glide.with(mContext)
                .asBitmap()
                .load(videoModel.getVideoPath())
                .into(holder.imgVideoThumb);

        // The item and position are captured at bind time. After the list changes, a notify call
        // must rebind the rows, or taps report stale values.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMenuClick(videoModel, position);
            }
        });
        holder.cardVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onVideoClick(videoModel, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDuration;
        TextView txtVideoName;
        ImageView ivMore;
        ImageView imgVideoThumb;
        CardView cardVideo;
        RelativeLayout relDuration;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDuration = itemView.findViewById(R.id.txtVideoDuration);
            txtVideoName = itemView.findViewById(R.id.txtVideoName);
            ivMore = itemView.findViewById(R.id.ivMore);
            imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
            cardVideo = itemView.findViewById(R.id.cardVideo);
            relDuration = itemView.findViewById(R.id.relDuration);
        }
    }

    /**
     * The receiver decides what a menu tap and a card tap do. Both get the item and its bind-time
     * position.
     */
    public interface ItemClickListener {
        void onMenuClick(VideoModel value, int pos);


        void onVideoClick(VideoModel value, int pos);
    }
}

/*
 * Shows videos as cards with a name, a Glide thumbnail and a duration text. Taps on the card and
 * on the more icon are passed to the ItemClickListener with the item and its bind-time position.
 * The list is only read, never changed.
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

public class MyVideoListAdapter extends RecyclerView.Adapter<MyVideoListAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<VideoModel> mVideoList;
    ItemClickListener listener;

    public MyVideoListAdapter(Context applicationContext, ArrayList<VideoModel> videoList,ItemClickListener listener) {
        this.mContext = applicationContext;
        this.mVideoList = videoList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // This row layout is shared with MyGifListAdapter; unlike that adapter, this one keeps the
        // duration block visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_video,null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VideoModel videoModel = mVideoList.get(position);

        holder.txtVideoName.setText(videoModel.getVideoName());

        // Glide takes a frame from the video file at this path and shows it as a bitmap.
        Glide.with(mContext)
                .asBitmap()
                .load(videoModel.getVideoPath())
                .into(holder.imgVideoThumb);

        // The duration comes already formatted from the model.
        holder.txtDuration.setText(videoModel.getDuration());

        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item and position are captured at bind time. After a list change, rows must
                // be rebound for taps to report current values.
                listener.onMenuClick(videoModel,position);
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

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDuration = itemView.findViewById(R.id.txtVideoDuration);
            txtVideoName = itemView.findViewById(R.id.txtVideoName);
            ivMore = itemView.findViewById(R.id.ivMore);
            imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
            cardVideo = itemView.findViewById(R.id.cardVideo);
        }
    }

    /**
     * The receiver decides what each tap does. The adapter only forwards the item and its
     * position.
     */
    public interface ItemClickListener {
        void onMenuClick(VideoModel value,int pos);
        void onVideoClick(VideoModel value,int pos);
    }
}

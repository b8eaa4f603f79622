/*
 * Shows videos as row_multi_video cards and lets the user select several by tapping them. The
 * selection lives in selectedData, a list of the VideoModel objects themselves. A tap in a holder
 * adds or removes its video and restyles that card at once. onBindViewHolder restyles every
 * recycled holder from selectedData, so cards keep the right look after scrolling. getSelectedData
 * hands out that same live list, and isLongPress is set to true on the first selection made by a
 * tap.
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

public class VideoMultiAdapter extends RecyclerView.Adapter<VideoMultiAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<VideoModel> mVideoList;
    /**
     * Set to true whenever a tap adds a video; nothing in this class sets it back to false.
     */
    public boolean isLongPress = false;
    /**
     * Keeps the selected models in tap order; contains and remove compare with VideoModel.equals,
     * so equal models count as a single selection.
     */
    public ArrayList<VideoModel> selectedData = new ArrayList();

    public interface ItemClickListener {
        void onVideoClick(VideoModel videoModel, int index);
        void onMenuClick(VideoModel videoModel, int index);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDuration, txtVideoName, txtVideoSize;
        ImageView imgVideoThumb;
        CardView cardVideo;
        public ImageView img_select;
        public RelativeLayout rlt_select;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtDuration =itemView.findViewById(R.id.txtVideoDuration);
            txtVideoName = itemView.findViewById(R.id.txtVideoName);
            txtVideoSize = itemView.findViewById(R.id.txtVideoSize);
            imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
            cardVideo = itemView.findViewById(R.id.cardVideo);
            img_select = itemView.findViewById(R.id.img_select);
            rlt_select = itemView.findViewById(R.id.rlt_select);
            // Toggles the selection state of the clicked video
            cardVideo.setOnClickListener(new View.OnClickListener() {
                // getAdapterPosition() is read at click time, so the toggle acts on whichever item
                // this recycled holder currently shows.
                public void onClick(View v) {
                    img_select.setVisibility(View.VISIBLE);
                    rlt_select.setVisibility(View.VISIBLE);
                    try {
                        // If the video is already selected, it is removed and the card gets the
                        // unselected look: a white card, a thumbnail filling it with zero margins
                        // and an empty radio image.
                        if (selectedData.contains(mVideoList.get(getAdapterPosition()))) {
                            selectedData.remove(mVideoList.get(getAdapterPosition()));
                            cardVideo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params1.setMargins(0, 0, 0, 0);
                            imgVideoThumb.setLayoutParams(params1);
                            img_select.setImageResource(R.drawable.radio_unselect);
                        } else if (mVideoList != null && mVideoList.size() > getAdapterPosition()) {
                            isLongPress = true;
                            selectedData.add(mVideoList.get(getAdapterPosition()));
                            img_select.setVisibility(View.VISIBLE);
                            img_select.setImageResource(R.drawable.radio_select);

                            // getDimension returns pixels as a float and is truncated to int here;
                            // the thumbnail is inset by this amount on every side so the card's
                            // back_transparncy background shows around it.
                            int margin =(int) mContext.getResources().getDimension(R.dimen._8sdp);
                            cardVideo.setBackgroundColor(mContext.getResources().getColor(R.color.back_transparncy));
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(margin, margin, margin, margin);
                            imgVideoThumb.setLayoutParams(params);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public VideoMultiAdapter(Context context, ArrayList<VideoModel> videoList){
        this.mContext  = context;
        this.mVideoList = videoList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multi_video, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes alters the adapter's
     * selection and shows up on the next bind.
     */
    public ArrayList<VideoModel> getSelectedData() {
        return this.selectedData;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final VideoModel video = this.mVideoList.get(position);
        holder.txtVideoName.setText(video.getVideoName());
        Glide.with(mContext).asBitmap().load(video.getVideoPath()).into(holder.imgVideoThumb);
        holder.txtDuration.setText(video.getDuration());
        holder.txtVideoSize.setText(video.getSize());
        holder.img_select.setVisibility(View.VISIBLE);
        holder.rlt_select.setVisibility(View.VISIBLE);
        // Both branches must set the card color, the thumbnail margins and the radio image,
        // because a recycled holder may still carry the opposite state's styling.
        if (this.selectedData.contains(video)) {
            int margin =(int) mContext.getResources().getDimension(R.dimen._8sdp);
            holder.cardVideo.setBackgroundColor(mContext.getResources().getColor(R.color.back_transparncy));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(margin, margin, margin, margin);
            holder.imgVideoThumb.setLayoutParams(params);
            holder.img_select.setImageResource(R.drawable.radio_select);
            return;
        }
        // Unselected look, matching the deselect branch of the tap handler.
        holder.cardVideo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params1.setMargins(0, 0, 0, 0);
            holder.imgVideoThumb.setLayoutParams(params1);
        holder.img_select.setImageResource(R.drawable.radio_unselect);
        return;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so the caller must notify the adapter after changing
        // it.
        return mVideoList.size();
    }


}

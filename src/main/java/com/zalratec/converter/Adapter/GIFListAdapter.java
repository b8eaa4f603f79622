/*
 * Lists animated GIF files with the name and size from VideoModel entries and reports card taps to
 * an ItemClickListener. Each bind decodes the file at getVideoPath into a GifDrawable and sets it
 * as the view's background, so the animation plays from the view's background drawable. The
 * listener receives the bound model and the position captured at bind time.
 */
package com.zalratec.converter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GIFListAdapter extends RecyclerView.Adapter<GIFListAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<VideoModel> mVideoList;
    ItemClickListener listener;

    public GIFListAdapter(Context applicationContext, ArrayList<VideoModel> mVideoList, ItemClickListener listener) {
        this.mContext = applicationContext;
        this.mVideoList = mVideoList;
        this.listener = listener;
    }

    @Override
    public GIFListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_gif, null);
        return new GIFListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GIFListAdapter.MyViewHolder myViewHolder, final int i) {
        final VideoModel videoModel = mVideoList.get(i);
        myViewHolder.txtVideoName.setText(videoModel.getVideoName());
        // Only GifDrawable renders this path, so the entry must point to a GIF file even though
        // the model calls it a video.
        File imgFile = new File(videoModel.getVideoPath());


        try {
            // A new GifDrawable is decoded from the file on every bind; a file that can't be read
            // or decoded only prints a stack trace, and the row's name and size are still filled
            // in.
            GifDrawable gifFromFile = new GifDrawable(imgFile);
            myViewHolder.ivGIfView.setBackground(gifFromFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // getSize is shown as given, so any unit formatting happens in the model.
        myViewHolder.txtVideoSize.setText(videoModel.getSize());

        myViewHolder.cardVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // videoModel and i are the final locals from this bind, so the callback gets the
                // model object bound to this row, not a fresh lookup.
                listener.onVideoClick(videoModel, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    /**
     * Implemented by the screen that owns the list; the card tap in this adapter calls
     * onVideoClick.
     */
    public interface ItemClickListener {
        void onVideoClick(VideoModel videoModel, int position);

        void onMenuClick(VideoModel videoModel, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDuration, txtVideoName, txtVideoSize;
        GifImageView ivGIfView;
        CardView cardVideo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtDuration = itemView.findViewById(R.id.txtVideoDuration);
            txtVideoName = itemView.findViewById(R.id.txtVideoName);
            txtVideoSize = itemView.findViewById(R.id.txtVideoSize);
            ivGIfView = itemView.findViewById(R.id.ivGIfView);
            cardVideo = itemView.findViewById(R.id.cardVideo);
        }
    }

}

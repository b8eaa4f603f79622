/*
 * Reorderable list of chosen videos, each row showing a name, a duration and a Glide thumbnail.
 * Pressing a row's handle asks StartDragListener to start a drag. The drag helper then calls
 * onRowMoved, which reorders mVideoList in place. That list is the caller's own object, so the
 * caller sees the new order. Deleting is left to the listener's onDeleteClick.
 */
package com.zalratec.converter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalratec.converter.Interface.StartDragListener;
import com.zalratec.converter.Model.VideoModel;
import com.zalratec.converter.Other.ItemMoveCallback;
import com.zalratec.converter.R;

import java.util.ArrayList;
import java.util.Collections;

public class SubVideoListAdapter extends RecyclerView.Adapter<SubVideoListAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    Context mContext;
    ArrayList<VideoModel> mVideoList;
    private StartDragListener mStartDragListener;

    public SubVideoListAdapter(Context applicationContext, ArrayList<VideoModel> videoList, StartDragListener dragListener) {
        this.mStartDragListener = dragListener;
        this.mContext = applicationContext;
        this.mVideoList = videoList;
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mVideoList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mVideoList, i, i - 1);
            }
        }
        // Runs after the list has changed, so the move animation matches the data.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Nothing changes on screen when a drag starts or ends.
     */
    @Override
    public void onRowSelected(MyViewHolder myViewHolder) {

    }

    @Override
    public void onRowClear(MyViewHolder myView) {

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null root, the row root's layout_* attributes are ignored when the row is
        // created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_video,null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VideoModel videoModel = mVideoList.get(position);

        holder.txtVideoName.setText(videoModel.getVideoName());

        // The duration text comes as a string from the model.
        holder.txtDuration.setText(videoModel.getDuration());

        Glide.with(mContext)
                .asBitmap()
                .load(videoModel.getVideoPath())
                .into(holder.imgVideoThumb);

        // On ACTION_DOWN the row is handed to the listener to start a drag. Returning false leaves
        // the event for the view's other handling.
        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() ==
                        MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(holder);
                }
                return false;
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Videos use onDeleteClick and tracks use onDeleteMusicClick; both belong to the
                // same listener interface. A dragged row is not bound again, so its current
                // position is read at the tap.
                mStartDragListener.onDeleteClick(videoModel,holder.getAdapterPosition());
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
        ImageView imgVideoThumb;
        ImageView imageView;
        ImageView ivDelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDuration = itemView.findViewById(R.id.txtVideoDuration);
            txtVideoName = itemView.findViewById(R.id.txtVideoName);
            imageView = itemView.findViewById(R.id.imageView);
            imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}

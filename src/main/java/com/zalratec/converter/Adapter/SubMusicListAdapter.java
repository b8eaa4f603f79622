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

import com.zalratec.converter.Interface.StartDragListener;
import com.zalratec.converter.Model.MusicData;
import com.zalratec.converter.Other.ItemMoveCallback;
import com.zalratec.converter.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reorderable list of chosen audio tracks: drag by the handle, delete by the icon. mMusicList is
 * the caller's list object, so a reorder here changes the caller's order too.
 */
public class SubMusicListAdapter extends RecyclerView.Adapter<SubMusicListAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    Context mContext;
    ArrayList<MusicData> mMusicList;
    private StartDragListener mStartDragListener;

    public SubMusicListAdapter(Context applicationContext, ArrayList<MusicData> musicList, StartDragListener dragListener) {
        this.mStartDragListener = dragListener;
        this.mContext = applicationContext;
        this.mMusicList = musicList;
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Adjacent swaps move one item and shift everything between by one slot. For example,
        // moving 1 to 4 on [A,B,C,D,E] gives [A,C,D,E,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mMusicList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mMusicList, i, i - 1);
            }
        }
        // Called after the list is reordered, so the RecyclerView and the data agree on the new
        // order.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The contract types these callbacks with SubVideoListAdapter.MyViewHolder. They are empty, so
     * a row gets no highlight when a drag starts or ends.
     */
    @Override
    public void onRowSelected(SubVideoListAdapter.MyViewHolder myViewHolder) {

    }

    @Override
    public void onRowClear(SubVideoListAdapter.MyViewHolder myView) {

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_mp3,null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MusicData musicData = mMusicList.get(position);

        holder.txtVideoName.setText(musicData.getTrack_displayName());

        // track_duration is in milliseconds, shown as the audio list shows it: "00:01:05".
        long duration = musicData.getTrack_duration();
        holder.txtDuration.setText(String.format("%02d:%02d:%02d", duration / 3600000, duration / 60000 % 60, duration % 60000 / 1000));

        // Touching the handle starts dragging the row
        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // runs.
                return false;
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is left to the listener. This adapter neither removes the item nor
                // notifies any change. A dragged row is not bound again, so its current position
                // is read at the tap.
                mStartDragListener.onDeleteMusicClick(musicData,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMusicList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDuration;
        TextView txtVideoName;
        ImageView imageView,ivDelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDuration = itemView.findViewById(R.id.txtVideoDuration);
            txtVideoName = itemView.findViewById(R.id.txtVideoName);
            imageView = itemView.findViewById(R.id.imageView);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}

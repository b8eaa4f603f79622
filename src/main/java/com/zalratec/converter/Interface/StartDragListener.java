/*
 * Callbacks a host implements so a list adapter can start a row drag and report delete taps on
 * video or music entries by position.
 */
package com.zalratec.converter.Interface;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Model.MusicData;
import com.zalratec.converter.Model.VideoModel;

public interface StartDragListener {
    void requestDrag(RecyclerView.ViewHolder viewHolder);

    void onDeleteClick(VideoModel  videoModel, int position);
    void onDeleteMusicClick(MusicData musicData, int position);
}

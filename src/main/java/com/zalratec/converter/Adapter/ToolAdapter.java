/*
 * Shows a list of tools, each with a title and an icon found by drawable resource name. A tap on a
 * row sends its position to onToolInterface, which decides what that tool does.
 */
package com.zalratec.converter.Adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalratec.converter.Interface.onToolInterface;
import com.zalratec.converter.Model.MainData;
import com.zalratec.converter.R;

import java.util.ArrayList;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.MyViewHolder> {

    Activity mContext;
    ArrayList<MainData> mTools;
    onToolInterface onClick;

    public ToolAdapter(Activity applicationContext, ArrayList<MainData> toolList, onToolInterface onToolInterface) {
        this.mContext = applicationContext;
        this.mTools = toolList;
        this.onClick = onToolInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tool_image,null);

        return new MyViewHolder(view);    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The title and the icon name both come from the same MainData entry.
        String strIconName = mTools.get(position).getIconTitle();

        holder.ivToolTitle.setText(strIconName);

        // The drawable is passed to Glide directly, and both memory and disk caching are turned
        // off for it.
        Glide.with(mContext)
                .load(getDrawable(mTools.get(position).getIconURL()))
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(holder.ivTool);

        // Only the bind-time position is reported, so the receiver has to look the tool up in the
        // same list order.
        holder.relTool.setOnClickListener(view -> {
            onClick.onToolClick(position);
        });
    }

    /**
     * Looks up the drawable's resource id by name in this app's package. A name with no matching
     * drawable gives id 0, and getDrawable then throws Resources.NotFoundException.
     */
    public Drawable getDrawable(String name){

        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier(name, "drawable", mContext.getPackageName());
        Drawable myDrawable = resources.getDrawable(resourceId);
        return myDrawable;

    }
    @Override
    public int getItemCount() {
        return mTools.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter. Its click handling is set in
     * onBindViewHolder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivTool;
        private TextView ivToolTitle;
        RelativeLayout relTool;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ivTool = itemView.findViewById(R.id.ivToolIcon);
            ivToolTitle = itemView.findViewById(R.id.ivToolTitle);
            relTool = itemView.findViewById(R.id.reltool);
        }
    }
}

/*
 * Shows one row per folder, labelled with the folder's last path segment, and opens
 * PreviewFrameActivity for the tapped folder. The list is held by reference, so its size and order
 * at bind time decide what each row shows and which path it sends.
 */
package com.zalratec.converter.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.Activity.PreviewFrameActivity;
import com.zalratec.converter.R;

import java.io.File;
import java.util.ArrayList;

public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.MyViewHolder> {

    /**
     * Each entry's getName() is the row label and its getAbsolutePath() is what the click sends.
     */
    ArrayList<File> folderList;
    /**
     * Must be an Activity: the click casts it before building the Intent, and any other Context
     * type throws ClassCastException there.
     */
    Context context;

    public FolderListAdapter(Context context, ArrayList<File> folderList) {
        this.context = context;
        this.folderList = folderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_folder, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        myViewHolder.txtFolderName.setText(folderList.get(i).getName());
        myViewHolder.relFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent((Activity) context, PreviewFrameActivity.class);
                // NEW_TASK lets startActivity run from a Context outside an activity task; it is
                // set here even when the context is an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The preview screen gets the folder as an absolute path string under the key
                // pathOfFolder, not as a File.
                intent.putExtra("pathOfFolder", folderList.get(i).getAbsolutePath());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtFolderName;
        RelativeLayout relFolder;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtFolderName = itemView.findViewById(R.id.txtFolderName);
            relFolder = itemView.findViewById(R.id.relFolder);
        }
    }
}

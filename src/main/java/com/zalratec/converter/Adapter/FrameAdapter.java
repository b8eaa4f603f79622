/*
 * Shows frame images from file paths, opens a full view of a frame on tap, and saves a copy of a
 * frame into a Downloads subfolder named after the app. The image tap starts ImageViewActivity
 * with the path. The download tap builds a fresh target name and passes both paths to moveFile,
 * which copies the bytes and then asks the media scanner to index the copy. The copy's result
 * picks which toast is shown.
 */
package com.zalratec.converter.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalratec.converter.ImageViewActivity;
import com.zalratec.converter.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyViewHolder> {

    Activity activity;
    /**
     * Holds local file paths; the same string goes to Glide, ImageViewActivity and
     * FileInputStream.
     */
    ArrayList<String> fileImagList;

    public FrameAdapter(Activity activity, ArrayList<String> frameImageList) {
        this.activity = activity;
        this.fileImagList = frameImageList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_frame, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        // Memory and disk caching are both off, so every bind decodes the file from its path and a
        // file rewritten under the same path shows its current contents.
        Glide.with(activity).load(fileImagList.get(i)).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(myViewHolder.imageView1);

        myViewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ImageViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The viewer receives the image path under the key ivPath.
                intent.putExtra("ivPath", fileImagList.get(i));
                activity.startActivity(intent);
            }
        });

        myViewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Target folder is the public Downloads directory plus a child named by app_name;
                // wrapping it in a File again after toString yields the same path.
                File myDir = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getResources().getString(R.string.app_name)).toString());

                // If the folder still doesn't exist after mkdirs, opening the output stream
                // throws, moveFile returns false and the error toast shows.
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                // The millisecond timestamp keeps names distinct between taps, giving names of the
                // form IMG_<millis>.jpg; the .jpg extension is fixed whatever the source format
                // is.
                File newFile = new File(myDir, "IMG_" + System.currentTimeMillis() + ".jpg");

                if (moveFile(fileImagList.get(i), newFile.getAbsolutePath())) {
                    Toast.makeText(activity, "Image Saved!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Copies, not moves, the source in 1 KB chunks. Any exception ends the copy and returns false,
     * and the media scan runs only when both streams closed without error. The finally block
     * closes both streams even when the copy fails.
     */
    private boolean moveFile(String inputPath, String outputPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closing here, before the scan, makes sure the copy is fully written when the scanner
            // reads it; the closes in finally then have no further effect.
            in.close();
            // write the output file
            out.flush();
            out.close();

            scanFile(outputPath);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void scanFile(String path) {

        // Registers the new file with the media store so gallery apps can list it; the scan runs
        // asynchronously and its callback only logs, so moveFile has already returned true by
        // then.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One row per path in the list given to the constructor.
        return fileImagList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView1;
        CardView cardMain;
        ImageView imgDownload;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView1 = itemView.findViewById(R.id.imageView1);
            cardMain = itemView.findViewById(R.id.cardMain);
            imgDownload = itemView.findViewById(R.id.imgDownload);
        }
    }
}

/*
 * Shows one image file from a path passed in the intent, with a back button and a share button.
 * Sharing wraps the file in a FileProvider content URI and sends it, along with text that includes
 * a store link built from the package name, through a chooser.
 */
package com.zalratec.converter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageViewActivity extends AppCompatActivity {

    private String pathOfImage;
    private ImageView ivBack, ivShare;
    private ImageView ivImagePreview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        // Glide and the share action both read this path; when the extra is missing it is null.
        pathOfImage = getIntent().getStringExtra("ivPath");

        initi();

        // Skipping both the memory and disk caches means the file is decoded from the path every
        // time, so an image rewritten at the same path shows its current content.
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(true);
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load(pathOfImage)
                .apply(requestOptions)
                .into(ivImagePreview);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The authority must match the provider declared for package + ".fileprovider",
                // and the file must lie under that provider's configured paths, or getUriForFile
                // throws.
                Uri imageUri = FileProvider.getUriForFile(ImageViewActivity.this, getPackageName() + ".fileprovider", new File(pathOfImage));

                Intent share = new Intent(Intent.ACTION_SEND);
                // The MIME type is declared as JPEG whatever the file's actual format.
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_TEXT, "Create By : Video to MP3 converter " + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });

    }
    /**
     * Finishes this activity directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void initi(){
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        ivImagePreview = findViewById(R.id.ivImagePreview);
    }
}

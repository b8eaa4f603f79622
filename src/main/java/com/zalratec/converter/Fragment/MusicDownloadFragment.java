/*
 * Lists the .mp3 files in an app-named folder under the public Downloads directory and shows them
 * in a RecyclerView with pull-to-refresh. Tapping a row opens a bottom-sheet player, and the row
 * menu opens an options sheet that leads to rename, delete, share or details sheets for that
 * track. Delete and rename change the shared musicData list in place and notify myListAdapter,
 * while a refresh rebuilds the list and the adapter from disk. The mediaPlayer field belongs to
 * the open player sheet and is released when that sheet is dismissed. getInit must run first so
 * that folder, which rename uses as its target directory, is set.
 */
package com.zalratec.converter.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalratec.converter.Adapter.MyMusicAdapter;
import com.zalratec.converter.Model.MusicData;
import com.zalratec.converter.Other.MediaUtils;
import com.zalratec.converter.Other.Utils;
import com.zalratec.converter.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Receives row taps and menu taps from MyMusicAdapter through ItemClickListener, so every dialog
 * below starts from a MusicData object that is held in musicData.
 */
public class MusicDownloadFragment extends Fragment implements MyMusicAdapter.ItemClickListener {

    RecyclerView rvVideoList;
    LinearLayout llNoVideo;
    /**
     * Holds the entries the adapter shows. getMusic replaces it with a new list, and delete and
     * rename edit it in place.
     */
    public ArrayList<MusicData> musicData = new ArrayList<>();
    MyMusicAdapter myListAdapter;
    SwipeRefreshLayout swipeLayout;
    /**
     * Folder path set in getInit. Rename writes new files here, so it points to the same directory
     * that getMusic scans.
     */
    String folder = "";
    ProgressDialog progressDialog;
    /**
     * Player for the open play sheet. It is created in showPlaySong and set to null on dismiss,
     * which the null checks in the click and tick code rely on.
     */
    MediaPlayer mediaPlayer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_downloader, container, false);
        rvVideoList = view.findViewById(R.id.rvVideoList);
        llNoVideo = view.findViewById(R.id.llNoVideo);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        getInit();

        return view;
    }

    private void getInit() {
        rvVideoList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Builds the same Downloads/app-name path that getMusic lists, so a renamed file stays in
        // the scanned folder.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getActivity().getResources().getString(R.string.app_name)).toString();
        getMusic();
        // A pull-to-refresh rescans the folder. getMusic ends by clearing the spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMusic();

            }
        });
    }


    private void getMusic() {
        // A fresh list on every scan means the adapter at 120 is rebuilt rather than notified.
        musicData = new ArrayList<>();
        File filesList[];
        // When the fragment is not attached, nothing runs, including the spinner reset at 123.
        if (getActivity() != null) {
            File file_path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getActivity().getResources().getString(R.string.app_name));
            filesList = file_path.listFiles();
            if (filesList != null) {
                for (int i = 0; i < filesList.length; i++) {
                    File file = filesList[i];
                    // The match ignores case, so "Song.MP3" is listed as well as "song.mp3".
                    if (file.getName().toLowerCase().endsWith(".mp3")) {
                        MusicData musicData1 = new MusicData();
                        musicData1.setTrack_data(file.getPath());
                        // getDuration returns "" when the metadata can't be read, and such files
                        // show the placeholder "00:01" instead.
                        if (getDuration(file).isEmpty()) {
                            musicData1.setDuration("00:01");
                        } else {
                            musicData1.setDuration(getDuration(file));
                        }

                        musicData1.setTrack_displayName(file.getName());
                        musicData1.setSize(MediaUtils.formatFileSize(file.length()));
                        // lastModified is in epoch milliseconds and is formatted by the shared
                        // date format.
                        musicData1.setDate(Utils.simpleDateFormat.format(file.lastModified()));
                        musicData.add(musicData1);

                    }

                }
            }
            // An empty folder shows the llNoVideo placeholder and drops the old adapter.
            if (musicData.size() == 0) {
                llNoVideo.setVisibility(View.VISIBLE);
                myListAdapter = null;
            } else {
                llNoVideo.setVisibility(View.GONE);
                myListAdapter = new MyMusicAdapter(getContext(), musicData, this);
            }
            // setAdapter(null) in the empty case clears rows left from an earlier scan.
            rvVideoList.setAdapter(myListAdapter);
            swipeLayout.setRefreshing(false);
        }
    }


    public void showPlaySong(Activity activity, String musicPath) {
        try {
            // prepare() is synchronous, so the file is opened before the sheet is built. Any
            // failure jumps to the catch at the end and no sheet appears.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(musicPath);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);

            View layout = LayoutInflater.from(getContext()).inflate(R.layout.music_play_dialog, null);
            BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
            bottomSheetDialogEdit.setContentView(layout);

            TextView btnCancelMusic = layout.findViewById(R.id.btnCancelMusic);
            TextView songName = layout.findViewById(R.id.DialogsongName);
            TextView songDuration = layout.findViewById(R.id.DialogsongDuration);
            ImageView ivPlayDialogMusic = layout.findViewById(R.id.ivPlayDialogMusic);
            SeekBar seekBarMusic = layout.findViewById(R.id.seekBarMusic);

            // A second, short-lived player is used only to read the length in milliseconds and is
            // released at once. The mediaPlayer field keeps the playback.
            MediaPlayer mp1 = MediaPlayer.create(getContext(), Uri.parse(musicPath));
            int duration = mp1.getDuration();
            mp1.release();

            songName.setText(new File(musicPath).getAbsolutePath());
            songDuration.setText(formatDuration(duration));
            // The seek bar counts whole seconds. For example, a 200,500 ms track gives a max of
            // 200.
            seekBarMusic.setMax(duration / 1000);

            btnCancelMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only stops playback here. Release happens in the dismiss listener, which
                    // this dismiss triggers.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                        bottomSheetDialogEdit.dismiss();
                    }
                }
            });


            ivPlayDialogMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The one icon toggles between pause and play according to the player's
                    // current state.
                    if (mediaPlayer.isPlaying()) {
                        ivPlayDialogMusic.setImageResource(R.drawable.ic_play);
                        mediaPlayer.pause();
                    } else {
                        // Resets the bar to 0. The first tick of the runnable below then moves it
                        // to the real position.
                        seekBarMusic.setProgress(0);
                        ivPlayDialogMusic.setImageResource(R.drawable.iv_pause_black);
                        mediaPlayer.start();
                        final Handler mHandler = new Handler();
                        //Make sure you update Seekbar on UI thread

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                                    seekBarMusic.setProgress(mCurrentPosition);
                                    mHandler.postDelayed(this, 1000);
                                }
                            }
                        });

                    }
                }
            });


            seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null && fromUser) {
                        // Seconds times 1000 gives the millisecond seek target. The fromUser check
                        // keeps the tick's own setProgress calls from seeking.
                        mediaPlayer.seekTo(progress * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // However the sheet goes (cancel button, swipe, back), its player is let go.
            bottomSheetDialogEdit.setOnDismissListener(dialog -> {
                mediaPlayer.release();
                mediaPlayer = null;
            });
            bottomSheetDialogEdit.show();

        } catch (Exception e) {
        }
    }


    /**
     * Splits milliseconds into hours, minutes and seconds and always shows all three. For example,
     * 3,725,000 ms gives 1, 2 and 5, which becomes "01:02:05". The long is cast to int before the
     * split.
     */
    public String formatDuration(long Dur) {
        int dur = (int) Dur;

        int hrs = dur / 3600000;
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;

        String h = String.format("%02d:%02d:%02d", hrs, mns, scs);
        return h;
    }


    @Override
    public void onMusicClick(MusicData track, int position) {
        // Any failure from the player sheet is swallowed, so a tap on a broken file does nothing.
        try {
            showPlaySong(getActivity(), track.getTrack_data());

        } catch (Exception e) {
        }
    }

    @Override
    public void onMenuClick(MusicData track, int position) {

        showOptionDialog(getActivity(), track);

    }

    /**
     * Each row first dismisses this options sheet, then opens the matching action for the same
     * track, so only one sheet is open at a time.
     */
    public void showOptionDialog(Activity activity, MusicData track) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.options_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setContentView(layout);

        RelativeLayout relRename = layout.findViewById(R.id.relRename);
        RelativeLayout relDelete = layout.findViewById(R.id.relDelete);
        RelativeLayout relShare = layout.findViewById(R.id.relShare);
        RelativeLayout relInfo = layout.findViewById(R.id.relInfo);
        RelativeLayout relCancel = layout.findViewById(R.id.relCancel);

        relCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        relRename.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            showRenameDialog(activity, track);
        });

        relDelete.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            showDeleteDialog(activity, track);
        });
        relShare.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            shareAudio(track);
        });
        relInfo.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            showDetailsDialog(activity, track);
        });
        dialog.show();
    }

    public void showDetailsDialog(Activity activity, MusicData track) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.details_dialog, null);
        BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(layout);

        TextView txtFileName = layout.findViewById(R.id.txtFileName);
        TextView txtFileLocation = layout.findViewById(R.id.txtFileLocation);
        TextView txtFileSize = layout.findViewById(R.id.txtFileSize);
        TextView txtFileDate = layout.findViewById(R.id.txtFileDate);
        TextView txtFileFormate = layout.findViewById(R.id.txtFileFormate);
        TextView btnOk = layout.findViewById(R.id.btnOk);

        txtFileName.setText(track.getTrack_displayName());
        txtFileDate.setText(track.getDate());
        // Takes the extension from the last dot, dot included, so "a.mp3" gives ".mp3". Listed and
        // renamed names always end in .mp3, so there is always a dot to find.
        txtFileFormate.setText(track.getTrack_displayName().substring(track.getTrack_displayName().lastIndexOf(".")));
        txtFileSize.setText(track.getSize());
        txtFileLocation.setText(track.getTrack_data());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        bottomSheetDialogEdit.show();
    }

    public void showDeleteDialog(Activity activity, MusicData track) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete, null);
        BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(layout);

        TextView txtCancel = layout.findViewById(R.id.txtCancel);
        TextView txtDelete = layout.findViewById(R.id.txtDelete);

        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is deleted on disk, then the same object is removed from musicData and
                // the adapter is notified, which removes the row without a rescan.
                new File(track.getTrack_data()).delete();
                musicData.remove(track);
                myListAdapter.notifyDataSetChanged();
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        bottomSheetDialogEdit.show();
    }

    public void showRenameDialog(Activity activity, MusicData track) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.bottom_text_rename_dialog, null);
        BottomSheetDialog bottomSheetDialogEdit = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialogEdit.setContentView(layout);

        EditText edRename = layout.findViewById(R.id.edRename);
        LinearLayout lcancelRename = layout.findViewById(R.id.lcancelRename);
        CardView lSaveRename = layout.findViewById(R.id.lSaveRename);

        lcancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });

        lSaveRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = edRename.getText().toString();
                // An empty name shows a toast and then falls through to the dismiss at 417, which
                // closes the sheet.
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(activity, "Enter Image Name", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        File from = new File(track.getTrack_data());
                        // ".mp3" is always appended inside folder, so typing "song" gives
                        // folder/song.mp3.
                        File to = new File(folder, newName + ".mp3");
                        if (to.exists()) {
                            Toast.makeText(activity, "File name already exists", Toast.LENGTH_SHORT).show();
                            // Returning here skips the dismiss at 417, so the sheet stays open for
                            // another name.
                            return;
                        }

                        boolean success = false;
                        if (from.exists()) {
                            // renameTo is tried only when the source still exists. Otherwise
                            // success stays false and the failure toast shows.
                            success = from.renameTo(to);
                        }

                        if (success) {
                            Toast.makeText(activity, "Renamed", Toast.LENGTH_SHORT).show();
                            // Finds the position of the object this sheet was opened with, so its
                            // entry can be replaced where it stands.
                            int indexOf = musicData.indexOf(track);
                            // The replacement entry keeps the old list position. Its date is
                            // written with Utils.simpleDateFormat, as when listing.
                            MusicData musicData1 = new MusicData();
                            musicData1.setTrack_displayName(to.getName());
                            musicData1.setTrack_data(to.getPath());
                            // Unlike listing, an unreadable duration is stored here as "" with no
                            // placeholder.
                            musicData1.setDuration(getDuration(to));
                            musicData1.setSize(MediaUtils.formatFileSize(to.length()));
                            musicData1.setDate(Utils.simpleDateFormat.format(to.lastModified()));
                            musicData.set(indexOf, musicData1);
                            if (myListAdapter != null) {
                                myListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bottomSheetDialogEdit != null && bottomSheetDialogEdit.isShowing()) {
                    bottomSheetDialogEdit.dismiss();
                }
            }
        });
        bottomSheetDialogEdit.show();
    }

    public void shareAudio(MusicData track) {
        File file = new File(track.getTrack_data());
        // The authority is the package name plus ".fileprovider" and has to match a FileProvider
        // declared by the app, or getUriForFile throws.
        Uri uriForFile = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Create By : Video to MP3 converter \n\n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        // The file goes out as a content URI in EXTRA_STREAM, with the text in EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        startActivity(Intent.createChooser(intent, "Share Audio"));
    }


    /**
     * Divides by 1024 and uses " MB" when the result is above 1. Otherwise the raw value is
     * formatted with " KB". For example, 2048 gives "2.00 MB" and 512 gives "512.00 KB".
     */
    public String size(int imageSize) {
        double l = imageSize / 1024.0;
        DecimalFormat df = new DecimalFormat("0.00");
        String result;
        if (l > 1.0) {
            result = df.format(l);
            result = result + " MB";
        } else {
            result = df.format(imageSize);
            result = result + " KB";
        }
        return result;
    }


    public String getDuration(File file) {
        String duration = "";
        // A new retriever is made for each call. getMusic calls this twice per file with a
        // duration.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(file.getPath());
            // The duration comes as a millisecond string. If it is null or unreadable, parseLong
            // throws and the method returns "".
            String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisec = Long.parseLong(time);
            long second = (timeInMillisec / 1000) % 60;
            long min = (timeInMillisec / 1000) / 60 % 60;
            // The hours wrap at 24, and an hour of 0 drops the hour field. So 185,000 ms gives
            // "03:05" and 3,725,000 ms gives "01:02:05".
            long hour = (timeInMillisec / 1000) / 60 / 60 % 24;
            if (hour == 0) {
                duration = String.format("%02d:%02d", min, second);
            } else {
                duration = String.format("%02d:%02d:%02d", hour, min, second);
            }
        } catch (Exception e) {
        } finally {
            try {
                // Releasing in finally frees the retriever on both the success and the failure
                // path. The catch is there because release declares IOException.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }
}

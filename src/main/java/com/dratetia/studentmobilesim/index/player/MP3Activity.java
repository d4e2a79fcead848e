/*
 * Plays a single audio file whose display name and path arrive as intent extras, driving a
 * TangExoPlayerUtils instance and mirroring its state in the UI. The player's listener sets the
 * seek-bar range and total-time label when media is prepared, starts playback, pushes progress
 * updates, swaps the play/pause icon and animation, and replays at completion. The sbFromUser flag
 * stops player progress from moving the thumb while the user drags it, and releasing the thumb
 * seeks the player. The player is created in fastUI and released in onDestroy.
 */
package com.dratetia.studentmobilesim.index.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.GIFImageView;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.MediaUrl;
import com.dratetia.studentmobilesim.utils.TangExoPlayerUtils;
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener;

import java.util.ArrayList;


import unnamed.ActionBarBinding;
import unnamed.ActivityMp3Binding;
import unnamed.BaseActivity;

public final class MP3Activity extends BaseActivity<ActivityMp3Binding> {
    /**
     * Created in fastUI and released in onDestroy; every listener callback and click path goes
     * through this instance.
     */
    private TangExoPlayerUtils tmPlayerUtils;
    /**
     * True from the first user-driven seek-bar change until the thumb is released; while set,
     * showProgress skips its UI updates so the drag is not overwritten.
     */
    private boolean sbFromUser;

    @Override
    public ActivityMp3Binding getLayoutView() {
        // iv_cover is checked only for presence and not kept, while llLayout is bound as the
        // action-bar sub-binding.
        View root = getLayoutInflater().inflate(R.layout.activity_mp3, null, false);
        // missingId tracks the id being checked, so the failure message names the first required view that
        // is missing.
        int missingId = R.id.iv_play;
        ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_play);
        if (ivPlay != null) {
            missingId = R.id.iv_gif;
            GIFImageView ivGif = (GIFImageView) ViewBindings.findChildViewById(root, R.id.iv_gif);
            if (ivGif != null) {
                missingId = R.id.iv_cover;
                if (ViewBindings.findChildViewById(root, R.id.iv_cover) != null) {
                    missingId = R.id.llLayout;
                    View llLayout = ViewBindings.findChildViewById(root, R.id.llLayout);
                    if (llLayout != null) {
                        ActionBarBinding binding = ActionBarBinding.bind(llLayout);
                        missingId = R.id.playMe;
                        SeekBar playMe = (SeekBar) ViewBindings.findChildViewById(root, R.id.playMe);
                        if (playMe != null) {
                            missingId = R.id.songCurrentDurationLabel;
                            TextView currentlabel = (TextView) ViewBindings.findChildViewById(root, R.id.songCurrentDurationLabel);
                            if (currentlabel != null) {
                                missingId = R.id.songTotalDurationLabel;
                                TextView totallabel = (TextView) ViewBindings.findChildViewById(root, R.id.songTotalDurationLabel);
                                if (totallabel != null) {
                                    return new ActivityMp3Binding((LinearLayout) root, ivPlay, ivGif, binding, playMe, currentlabel, totallabel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first view that was not found.
        String message = "Missing required view with ID: ";
        message = message.concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void fastUI() {
        // Must exist before the listener, the seek-bar handler and the data source below use it.
        tmPlayerUtils = new TangExoPlayerUtils(this);
        String name = getIntent().getStringExtra("name");
        String path = getIntent().getStringExtra("path");

        initActionBar(name);

        tmPlayerUtils.setMPListener(new VideoMediaPlayerListener() {

            @Override
            public void onPrepared(long playbackDuration, String name) {
                getBinding().songTotalDurationLabel.setText(AppUtils.INSTANCE.timeLongToString(playbackDuration));
                // The bar's max equals the duration, so progress maps one-to-one to playback
                // position; the int cast holds for durations up to 2147483647 ms, about 24.8 days.
                getBinding().playMe.setMax((int) playbackDuration);
                // Playback starts on its own as soon as the media is prepared.
                tmPlayerUtils.startMP();
            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void showProgress(long currentTime) {
                // Skipped while the user holds the thumb; otherwise, at currentTime 65000 the
                // bar's progress becomes 65000 and the label shows that time formatted.
                if (!sbFromUser) {
                    getBinding().playMe.setProgress((int) currentTime);
                    getBinding().songCurrentDurationLabel.setText(AppUtils.INSTANCE.timeLongToString(currentTime));
                }
            }

            @Override
            public void onMPlay() {
                getBinding().ivGif.setGif(R.drawable.gv_music);
                getBinding().ivPlay.setImageResource(R.drawable.ic_pause);
            }

            @Override
            public void onMPause() {
                getBinding().ivGif.setPic(R.drawable.music_text);
                getBinding().ivPlay.setImageResource(R.drawable.ic_play);
            }

            @Override
            public void onCompletion() {
                tmPlayerUtils.setTargetPlay(false);
                tmPlayerUtils.replay();
            }

        });

        getBinding().appBar.ibBack.setOnClickListener(this);
        getBinding().ivPlay.setOnClickListener(this);
        getBinding().playMe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes set the flag; setProgress calls made from showProgress pass
                // fromUser false and leave it untouched.
                if (fromUser) {
                    sbFromUser = fromUser;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clearing the flag before seeking lets progress updates resume from the new
                // position.
                sbFromUser = false;
                // The seek bar's max is the duration in ms, so its progress is the position itself.
                long v = seekBar.getProgress();
                tmPlayerUtils.setSeeKBarVal(v);
            }
        });

        // With no path extra no source is set, so nothing is loaded or played.
        if (path != null) {
            ArrayList<MediaUrl> urlList = new ArrayList<>();
            urlList.add(new MediaUrl("", "", path));
            tmPlayerUtils.setDataSource(urlList);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_play) {
            // getStatic is treated as the playing state: true pauses, false starts.
            if (tmPlayerUtils.getStatic()) {
                tmPlayerUtils.pauseMP();
            } else {
                tmPlayerUtils.startMP();
            }
        } else if (id == R.id.button_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Released after the base teardown; every later player call would go to a destroyed
        // instance.
        tmPlayerUtils.destroy();
    }
}

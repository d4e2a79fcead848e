/*
 * Plays one audio file whose title and path arrive as the intent extras "name" and "path".
 * initPlayer gives the path to an AudioPlayer as a one-item playlist. It registers a listener that
 * starts playback once the file is prepared, keeps the seek bar and time labels in step with
 * progress, and swaps the cover and button icons on play and pause. The seeking flag is shared by
 * the seek bar listener and the progress callback, and the paused flag by the player listener and
 * the play button.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.resplay;

import android.view.View;
import android.widget.SeekBar;

import media.AudioPlayer;
import media.CommonUtils;
import media.PlayItem;
import media.PlayerListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import databinding.ActivityMp3Binding;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.basex.BaseActivity;

public final class MP3Activity extends BaseActivity<ActivityMp3Binding> {
    /**
     * True while the user drags the seek bar, so player progress updates do not move the thumb
     * under their finger.
     */
    private boolean seeking;
    /**
     * Set when the player reports a seek and cleared on prepare or resume; while set, the next
     * play button press calls resume.
     */
    private boolean paused;
    private AudioPlayer player = new AudioPlayer();

    @Override
    protected void initPlayer() {
        String name = getIntent().getStringExtra("name");
        String path = getIntent().getStringExtra("path");
        showTitle(name);
        player.setListener(new PlayerListener() {
            @Override
            public void onProgress(long current) {
                if (!seeking) {
                    getBinding().seekBar.setProgress((int) current);
                    getBinding().currentTimeText.setText(CommonUtils.INSTANCE.formatTime(current));
                }
            }

            @Override
            public void onComplete() {
                // Completion, stop, error and buffer updates fall back to the listener interface's
                // default handling.
                PlayerListener.DefaultImpls.onComplete(this);
            }

            @Override
            public void onPlay() {
                getBinding().cover.setGif(R.mipmap.cover1_play);
                getBinding().playButton.setImageResource(R.mipmap.pause);
            }

            @Override
            public void onPrepared(long duration, String time) {
                // A freshly prepared source starts playing at once, so the user need not press
                // play.
                paused = false;
                String dstr = CommonUtils.INSTANCE.formatTime(duration);
                getBinding().durationText.setText(dstr);
                // The seek bar range is the player's duration value, so the progress values from
                // onProgress land directly on it.
                getBinding().seekBar.setMax((int) duration);
                player.play();
            }

            @Override
            public void onPause() {
                getBinding().cover.setPic(R.mipmap.cover1_pause);
                getBinding().playButton.setImageResource(R.mipmap.play);
            }

            @Override
            public void onStop() {
                PlayerListener.DefaultImpls.onStop(this);
            }

            @Override
            public void onSeek() {
                paused = true;
            }

            @Override
            public void onError(String msg) {
                PlayerListener.DefaultImpls.onError(this, msg);
            }

            // Status codes are ignored; the play, pause and prepared callbacks drive the UI
            // instead.
            @Override
            public void onStatus(int status) {
            }

            @Override
            public void onBufferUpdate(long value) {
                PlayerListener.DefaultImpls.onBufferUpdate(this, value);
            }
        });
        getBinding().titleBar.backButton.setOnClickListener(this);
        getBinding().playButton.setOnClickListener(this);
        getBinding().seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags set the flag; the setProgress calls made in onProgress report
                // fromUser as false.
                if (fromUser)
                    seeking = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // Maps the thumb back to a player position: for example, progress 30000 with a
                // time unit of 1000 gives (30000 / 1000) * 1000 = 30000.
                float newPosition = (seekBar.getProgress() / 1000f) * player.getTimeUnit();
                player.seekTo((long) newPosition);
            }
        });
        // Without a path extra, the player is given no playlist.
        if (path != null) {
            List<PlayItem> playItems = new ArrayList<>();
            // Only the path is filled in; the first two fields are left empty.
            playItems.add(new PlayItem("", "", path));
            player.setPlaylist(playItems);
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                // 返回
                finish();
                break;
            case R.id.playButton:
                // 播放/暂停切换
                if (paused) {
                    paused = false;
                    player.resume();
                } else if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player this activity owns, since it is not reused once the activity is
        // destroyed.
        player.release();
    }

    @Override
    protected ActivityMp3Binding inflateBinding() {
        return ActivityMp3Binding.inflate(getLayoutInflater());
    }
}

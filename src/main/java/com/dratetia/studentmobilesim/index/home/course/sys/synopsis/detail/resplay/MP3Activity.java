/*
 * Plays one audio file whose display name and path arrive as Intent extras, driving a shared
 * AudioPlayer and showing its state in a seek bar, time labels, a wave image and a play/pause
 * control. createView must run before initData, because initData reads the binding that createView
 * inflates. initData registers the player listener, wires the clicks and the seek bar, then sets
 * the data source. The seeking and stopped flags, written by both the listener and the UI
 * callbacks, decide whether progress updates reach the bar and whether the button restarts or
 * pauses playback.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay;

import a5.Mp3Binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import b6.AudioPlayer;
import b6.CommonUtils;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.basex.BaseActivity;
import com.dratetia.studentmobilesim.custom.MessageEvent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class MP3Activity extends BaseActivity {
    private Mp3Binding binding;
    /**
     * Comes from AudioPlayer.Companion.getInstance(), the same call onDestroy uses before
     * release().
     */
    private AudioPlayer player = AudioPlayer.Companion.getInstance();
    private String path;
    /**
     * True while the user drags the bar, so player progress does not overwrite the thumb position.
     */
    private boolean seeking;
    /**
     * Set on completion and cleared when the player reports prepared; onClick reads it to choose
     * between play and pause.
     */
    private boolean stopped;

    @Override
    protected void initData() {
        String string = getIntent().getStringExtra("name");

        String pathExtra = getIntent().getStringExtra("path");
        // A missing path extra becomes an empty string, so setDataSource and play never receive
        // null.
        this.path = pathExtra == null ? "" : pathExtra;
        setTitle(string);

        this.player.setListener(new AudioPlayer.Listener() {
            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onBufferingEnd() {

            }

            @Override
            public void onCompletion() {
                stopped = true;
                // 1000 is the bar's full scale, the same divisor onStopTrackingTouch uses, so
                // completion shows a full bar.
                binding.seekBar.setProgress(1000);
            }

            @Override
            public void onIndexChanged(int position) {

            }

            @Override
            public void onSeekComplete(long l) {

            }

            @Override
            public void onPlay() {
                binding.ivWave.setGif(R.drawable.gif_musical);
                binding.cbPlayPause.showPlaying();

            }

            @Override
            public void onProgress(long position, int percent) {
                if (!seeking) {
                    // The percent value goes to the bar unscaled.
                    binding.seekBar.setProgress(percent);
                    CommonUtils.Companion.log(String.valueOf(percent));
                }
            }

            @Override
            public void onPause() {
                binding.ivWave.setPic(R.drawable.ic_wave);

                binding.cbPlayPause.showPaused();
            }

            @Override
            public void onSubtitle(String subStr) {

            }

            @Override
            public void onPrepared(int playOrder, String time) {
                stopped=false;
                // The first argument, playOrder, is what gets formatted as the total time; the
                // time string is ignored.
                binding.tvTotalTime.setText(CommonUtils.Companion.formatTime(playOrder));
            }

            @Override
            public void onCurrentPosition(long l) {
                binding.tvCurrentTime.setText(CommonUtils.Companion.formatTime(l));
            }
        });

        binding.includeTitle.btnBack.setOnClickListener(this);
        binding.cbPlayPause.setOnClickListener(this);

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // Only user-driven changes (z true) set seeking, so the listener's own setProgress
                // calls never mark a seek.
                if (z) {
                    seeking = z;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                seeking = false;
                // Maps the 0 to 1000 bar position onto the player's duration: progress 250 with a
                // duration of 200000 gives 250 / 1000 * 200000 = 50000, passed to seekTo as a
                // long.
                float current = ((float) seekBar.getProgress()) / ((float) 1000) * ((float)player.getDuration());
                AudioPlayer audioPlayer = player;
                audioPlayer.seekTo((long) current);
            }
        });

        // Set last, once the listener and the controls are wired.
        player.setDataSource(path);
    }

    @Override
    protected View createView() {
        this.binding = Mp3Binding.inflate(getLayoutInflater());
        LinearLayout root = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                return;
            case R.id.cb_play_pause:
                // After completion the button restarts the file from path; in any other state it
                // calls pause().
                if (stopped) {
                    AudioPlayer audioPlayer = this.player;
                    audioPlayer.play(this.path);
                    return;
                }
                this.player.pause();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases through getInstance() rather than the player field, then posts
        // CDCOURSEFRAGMENT_UPDATE_TIME_PLAY on the default EventBus for any subscriber.
        AudioPlayer.Companion.getInstance().release();
        EventBus.getDefault().post(new MessageEvent("CDCOURSEFRAGMENT_UPDATE_TIME_PLAY"));
    }
}

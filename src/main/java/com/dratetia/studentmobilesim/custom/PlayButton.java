package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dratetia.studentmobilesim.R;

/**
 * The older players' play/pause button: shows the pause sign while playing (selected) and the play
 * sign otherwise. The players call onPlay/onPause as playback starts and stops.
 */
public final class PlayButton extends AppCompatImageView {

    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.sys_play_button);
    }

    public void onPlay() {
        setSelected(true);
    }

    public void onPause() {
        setSelected(false);
    }
}

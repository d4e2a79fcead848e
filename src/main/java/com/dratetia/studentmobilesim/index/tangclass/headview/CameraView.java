/*
 * Shows a camera state icon that is visible only while the camera is banned or closed, and gone
 * when it is open. The ban and close flags are independent. Each IDevicePower call changes one
 * flag and redraws through update().
 */
package com.dratetia.studentmobilesim.index.tangclass.headview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import com.dratetia.studentmobilesim.R;

public final class CameraView extends AppCompatImageView implements IDevicePower {
    private boolean banned;
    private boolean closed;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        update();
    }

    /**
     * Ban takes precedence: with both flags set, the ban icon is shown. The view is hidden only
     * once both flags are cleared.
     */
    private final void update() {
        setVisibility(View.VISIBLE);
        if (this.banned) {
            setImageResource(R.drawable.ic_h_cam_ban);
        } else if (this.closed) {
            setImageResource(R.drawable.ic_h_cam_close);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void ban() {
        this.banned = true;
        update();
    }

    @Override
    public void close() {
        this.closed = true;
        update();
    }

    @Override
    public void open() {
        this.closed = false;
        update();
    }

    @Override
    public void unban() {
        this.banned = false;
        update();
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        update();
    }

    public CameraView(Context context) {
        super(context);
        update();
    }

    /**
     * Open means neither flag is set. For example, unban() after close() still leaves it not open.
     */
    public final boolean isOpen() {
        return !this.banned && !this.closed;
    }
}

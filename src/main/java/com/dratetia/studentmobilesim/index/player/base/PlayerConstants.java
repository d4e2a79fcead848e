/*
 * Holds fixed values for a media player: brightness and volume limits and steps, delays, a seek
 * step, speed labels with their factors and play state strings. Three static helpers turn a signed
 * amount into a brightness or volume step and a speed label into its factor, and none of them
 * keeps state.
 */
package com.dratetia.studentmobilesim.index.player.base;

public final class PlayerConstants {
    public static final int BRIGHTNESS_MAX = 255;

    public static final int BRIGHTNESS_MIN = 1;

    public static final int BRIGHTNESS_STEP_LARGE = 5;

    public static final int BRIGHTNESS_STEP_MEDIUM = 2;

    public static final int BRIGHTNESS_STEP_SMALL = 1;

    public static final String COURSE_VERSION_V1 = "v1";

    public static final long CTRL_HIDE_DELAY = 3000L;

    public static final long FAST_FORWARD_STEP = 30000L;

    /**
     * The only instance, since the constructor is private; every field and method is static, so
     * callers can also use the class directly.
     */
    public static final PlayerConstants INSTANCE = new PlayerConstants();

    public static final long LV_HIDE_DELAY = 500L;

    public static final int NET_TYPE_REPLAY = 3;

    public static final String PLAY_STATE_ACTION = "action";

    public static final String PLAY_STATE_END = "end";

    public static final String PLAY_STATE_INTO = "into";

    public static final String PLAY_STATE_PLAYING = "playing";

    public static final String PLAY_STATE_START = "start";

    public static final long PPT_TIME_OFFSET = 1000L;

    public static final String SPEED_0_5X = "0.5X";

    public static final String SPEED_0_75X = "0.75X";

    public static final String SPEED_1_0X = "1.0X";

    public static final String SPEED_1_25X = "1.25X";

    public static final String SPEED_1_5X = "1.5X";

    public static final String SPEED_2_0X = "2.0X";

    public static final float SPEED_VALUE_0_5 = 0.5f;

    public static final float SPEED_VALUE_0_75 = 0.75f;

    public static final float SPEED_VALUE_1_0 = 1.0f;

    public static final float SPEED_VALUE_1_25 = 1.25f;

    public static final float SPEED_VALUE_1_5 = 1.5f;

    public static final float SPEED_VALUE_2_0 = 2.0f;

    public static final String VIDEO_STATUS_DISABLE = "disable";

    public static final long VIDEO_STATUS_TIMEOUT = 4000L;

    public static final String VIDEO_TYPE_COURSE = "course";

    public static final float VOLUME_STEP_LARGE = 0.5f;

    public static final float VOLUME_STEP_MEDIUM = 0.2f;

    public static final float VOLUME_STEP_SMALL = 0.1f;

    private PlayerConstants() {

    }

    /**
     * Only the size of f counts, so -4 and 4 give the same step. Up to 3 gives 1, above 3 up to 5
     * gives 2, and above 5 gives 5, which match the SMALL, MEDIUM and LARGE constants.
     */
    public static final int getBrightnessStep(float f) {
        if (Math.abs(f) <= 3.0f) {
            return 1;
        }
        return Math.abs(f) > 5.0f ? 5 : 2;
    }

    /**
     * Labels are matched exactly and case-sensitively. Any other label, "1.0X" included, falls
     * through to 1.0, and a null label throws because equals is called on it.
     */
    public static final float getSpeedValue(String str) {
        if (!str.equals("2.0X")) {
            if (str.equals("1.5X")) {
                return 1.5f;
            }
            if (str.equals("1.25X")) {
                return 1.25f;
            }
            if (str.equals("0.75X")) {
                return 0.75f;
            }
            return str.equals("0.5X") ? 0.5f : 1.0f;
        }
        return 2.0f;
    }

    /**
     * Uses the same banding as the brightness step, on the size of f: up to 1 gives 0.1, above 1
     * up to 2 gives 0.2, and above 2 gives 0.5, so 1.5 yields 0.2.
     */
    public static final float getVolumeStep(float f) {
        if (Math.abs(f) <= 1.0f) {
            return 0.1f;
        }
        return Math.abs(f) > 2.0f ? 0.5f : 0.2f;
    }
}

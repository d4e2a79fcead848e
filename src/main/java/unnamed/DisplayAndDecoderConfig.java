package unnamed;

import android.graphics.ImageDecoder;
import android.view.WindowManager;

/**
 * Static helpers that each apply one platform setting to a window or an image decoder. The class
 * holds no state.
 */
public abstract class DisplayAndDecoderConfig {
    /**
     * Tells the window that its client area may go into the display cutout region.
     *
     * @param layoutParams The window's parameter that contains its settings.
     */
    public static void enableDisplayCutoutLayout(
        WindowManager.LayoutParams layoutParams) {
      // SHORT_EDGES lets content extend into the cutout on the short edges of the screen, in both
      // orientations.
      layoutParams.layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static void setMemorySizePolicyDefault(ImageDecoder imageDecoder) {
      /** Default memory policy. */
      imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_DEFAULT);
    }

    /**
     * Bitmaps from the shared memory allocator are software bitmaps backed by shared memory, so
     * their pixels can still be read in software.
     */
    public static void setAllocatorSharedMemory(ImageDecoder imageDecoder) {
      /** Shared memory allocator. */
      imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SHARED_MEMORY);
    }

    /**
     * This has the same effect as enableDisplayCutoutLayout.
     */
    public static void enableDisplayCutoutLayoutAlt(
        WindowManager.LayoutParams layoutParams) {
      layoutParams.layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static void setAllocatorDefault(ImageDecoder imageDecoder) {
      /** Default memory allocator. */
      imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_DEFAULT);
    }
}

/*
 * Contract for adding and removing listeners that are told when picture-in-picture mode changes.
 */
package unnamed;

import androidx.core.util.Consumer;

public interface PipModeListenerRegistry {
    void addOnPictureInPictureModeChangedListener(Consumer listener);

    void removeOnPictureInPictureModeChangedListener(Consumer listener);
}

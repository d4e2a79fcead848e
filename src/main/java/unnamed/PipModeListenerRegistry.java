package unnamed;

/**
 * Listeners for picture-in-picture mode changes are added and removed here.
 */
public interface PipModeListenerRegistry {
    void addOnPictureInPictureModeChangedListener(ValueConsumer listener);

    void removeOnPictureInPictureModeChangedListener(ValueConsumer listener);
}

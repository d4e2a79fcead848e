package unnamed;

/**
 * A helper class for verification
 */
public abstract class VerificationUtils
{
    /**
     * Shared logger for the verification helpers, created once at class load.
     */
    public static final TagLogger logger = new TagLogger(
            "PhoneskyVerificationUtils");

}

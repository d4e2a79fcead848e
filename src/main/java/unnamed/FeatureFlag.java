package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets the flag be read by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FeatureFlag {

    /** Whether a tagged class or method is "enabled". */
    boolean enabled() default true;
}

package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that may be applied to a class to enable use of
 * Object Identity.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectIdInfo
{
    /**
     * Name of the property used to access the
     * Object Identifier value.
     */
    String property() default "@id";

    /**
     * Resolver used for references via Object Identity.
     */
    Class resolver() default KeyUtils.class;

    /**
     * Generator of the Object Id values.
     */
    Class generator();

    /**
     * Resolution scope to use with given {@link #generator}.
     */
    Class scope() default Object.class;
}

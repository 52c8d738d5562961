/*
 * Runtime-retained field annotation with an optional label and required and hidden flags; the
 * payload classes here use it with every default.
 */
package blob.devson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldInfo {
    // An empty string is the default when no label is given.
    String label() default "";

    boolean required() default false;

    boolean hidden() default false;
}

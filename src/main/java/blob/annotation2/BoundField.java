/*
 * Marker annotation for fields; it is recorded in the class file but not kept for reflection at
 * runtime.
 */
package blob.annotation2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface BoundField {
}

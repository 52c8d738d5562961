/*
 * Runtime-visible string annotation with no target restriction.
 */
package blob.server2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Name {
    String value();
}

/*
 * Runtime annotation that marks fields and getter methods for ValueIndexer to collect, with an
 * optional key, flag bits and depth.
 */
package blob.scene3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Stored {
   String key() default "";

   int flags() default 0;

   // 100000 means unset; ValueIndexer then uses the parent's depth.
   int depth() default 100000;

   /**
    * The depth, in the single-value form {@code @Stored(2)}.
    */
   int value() default 100000;
}

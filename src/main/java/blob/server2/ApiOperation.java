package blob.server2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a route handler for the generated API documentation.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiOperation {
    String summary() default "";

    String description() default "";

    boolean deprecated() default false;

    /**
     * The type of the response body; Object means the handler returns none.
     */
    Class<?> type() default Object.class;

    /**
     * Describes a field of a request or response body.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface FieldDoc {
        String value();
    }
}

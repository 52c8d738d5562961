package blob.server2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a method as a route.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /**
     * The path of this route.
     */
    String path() default "";

    /**
     * The name of this method.
     */
    String name() default "";

    Class<?> type() default Object.class;

    /**
     * Annotates a mandatory field.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface Field2 {
        String value();
    }

    boolean required() default false;

    boolean deprecated() default false;
}

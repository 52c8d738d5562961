/*
 * Attaches a name, a type and a description to a type, field or method, readable at run time. If
 * omitted, name and description are empty and type is Object.
 */
package blob.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(Properties2.class)
public @interface Property {
  String name() default "";
  Class<?> type() default Object.class;
  String description() default "";
}

/*
 * Marker for classes that reflection can read at runtime; through @Inherited, subclasses of an
 * annotated class report it too.
 */
package blob.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
@Inherited
public @interface RuntimeInheritedType
{
}

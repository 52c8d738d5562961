/*
 * Another marker for methods only, retained at runtime so reflection can find tagged methods.
 */
package blob.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( {ElementType.METHOD} )
public @interface RuntimeMethodTag
{
}

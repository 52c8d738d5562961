/*
 * Marker for types, retained at runtime; unlike the inherited markers, subclasses do not report
 * it.
 */
package blob.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( value={ElementType.TYPE} )
@Retention( value=RetentionPolicy.RUNTIME )
public @interface RuntimeTypeMarker
{
}

package blob.server2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotations for the generated API documentation.
 */
public final class ApiOperation {
    private ApiOperation() {
    }

    /**
     * Describes a field of a request or response body.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldDoc {
        String value();
    }
}

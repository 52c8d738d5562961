/*
 * Declares a bare unchecked exception type that adds nothing to RuntimeException.
 */
package blob.devson;

public final class DevsonRuntimeException extends RuntimeException {

}

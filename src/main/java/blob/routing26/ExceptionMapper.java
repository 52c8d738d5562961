/*
 * Turns a thrown error into a handler that builds the error response.
 */
package blob.routing26;

public interface ExceptionMapper {


    Router.ErrorResponder mapError(Throwable er);

}

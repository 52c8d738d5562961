/*
 * Turns a request into a new object of the given class.
 */
package blob.body2;

import blob.http.Request;

public interface BodyParser<T extends Request> {

	Object parse(T request, Class<?> classType);

}

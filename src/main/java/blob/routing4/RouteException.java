/*
 * Routing failure whose constructor is package-private, so only routing4 code raises it.
 */
package blob.routing4;

import blob.errors.BaseException;

public final class RouteException extends BaseException {
	RouteException(String string) {
		super(string);
	}
}

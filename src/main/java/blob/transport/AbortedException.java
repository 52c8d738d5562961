/*
 * Stateless exception thrown when stop() cancels a pending TCP connect.
 */
package blob.transport;

import blob.errors.BaseException;

public final class AbortedException extends BaseException {}

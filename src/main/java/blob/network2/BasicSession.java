/*
 * Checked exception that `Sender.resolve` throws when a route has no usable status.
 */
package blob.network2;

import blob.errors.BaseException;

public final class BasicSession extends BaseException {

}

/*
 * An empty final subclass of BaseException that adds no members of its own.
 */
package blob.crash;

import blob.errors.BaseException;

public final class CrashLogger extends BaseException
{
}

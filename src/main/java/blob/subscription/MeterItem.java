/*
 * One meter request: type selects what is read, and code which source.
 */
package blob.subscription;

public final class MeterItem
{
    public int type, code;
}

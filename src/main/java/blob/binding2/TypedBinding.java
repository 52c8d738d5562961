/*
 * Combines a model of type T with access to its codec.
 */
package blob.binding2;

import blob.model3.Model;

public interface TypedBinding<T> extends CodecHolder, Model<T>
{
}

/*
 * Exposes the codec an object uses to encode and decode its value.
 */
package blob.binding2;

import blob.amf0.Codec;

public interface CodecHolder
{
    Codec getCodec();
}

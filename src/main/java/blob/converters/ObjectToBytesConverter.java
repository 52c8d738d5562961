/*
 * Converts a value to a byte array by returning it as the same array when it already is one; any
 * other value, null included, yields null.
 */
package blob.converters;

import blob.convert.Converter;

public final class ObjectToBytesConverter implements Converter<Object, byte[]> {

  private static byte[] asByteArray(Object obj) {
    if (obj instanceof byte[]) {
      return (byte[]) obj;
    }
    return null;
  }

  @Override
  public final byte[] convert(Object value) {
    return asByteArray(value);
  }

}

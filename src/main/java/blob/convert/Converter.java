/*
 * One-method contract turning a value of type A into type B; the raw implementations in this
 * package take and return Object.
 */
package blob.convert;

public interface Converter<A, B>{
    B convert(A value);
}

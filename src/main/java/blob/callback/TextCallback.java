/*
 * Adds no methods to TextListener; implementers still supply only onText.
 */
package blob.callback;

public interface TextCallback extends TextListener {

}

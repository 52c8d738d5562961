/*
 * Receives a value together with the slash-separated path where it was found.
 */
package blob.param;

public interface ValueCallback<T> {
  void onValueReceived(String path, T value);
}

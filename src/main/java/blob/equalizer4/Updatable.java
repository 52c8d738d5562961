/*
 * Declares one update call that receives the source of the change.
 */
package blob.equalizer4;

public interface Updatable {

  void update(Object source);
}

/*
 * Receives the MixerColor chosen for a selection, as ChoiceBinder delivers it.
 */
package blob.buttons;

public interface SelectionListener {

   void onSelected(blob.mixer31.MixerColor value);
}

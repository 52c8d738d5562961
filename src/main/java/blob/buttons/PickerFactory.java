/*
 * Builds the Label used as a picker for a given value on the given screen.
 */
package blob.buttons;

public interface PickerFactory {

   blob.widget2.Label createPicker(blob.screen2.ScreenManager context, String value);
}

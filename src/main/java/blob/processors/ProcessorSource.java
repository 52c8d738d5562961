package blob.processors;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;

/**
 * Entry that can build a processor widget, with a label and a disabled flag.
 */
public interface ProcessorSource<T extends Actor> {
  String getLabel();

  boolean isDisabled();

  /**
   * Builds the processor widget. An entry overrides this or createView; each calls the other
   * by default.
   */
  default T createProcessor(ScreenManager context) {
    return createView(context);
  }

  default T createView(ScreenManager context) {
    return createProcessor(context);
  }
}

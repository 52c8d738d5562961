package blob.processors;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;

/**
 * Supplies the label, disabled state and widget of one processor choice.
 */
public interface ProcessorSource<T extends Actor> {
  String getLabel();

  boolean isDisabled();

  T createProcessor(ScreenManager context);
}

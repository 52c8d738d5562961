package blob.processors;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;

/**
 * Named entry; with a single name the id is the same as the label.
 */
public abstract class ProcessorEntry<T extends Actor> implements ProcessorSource<T> {
  private final String displayName;
  public final String id;
  public boolean enabled;

  public ProcessorEntry(String label) {
    this.displayName = label;
    this.id = label;
  }

  public ProcessorEntry(String label, String id) {
    this.displayName = label;
    this.id = id;
  }

  @Override
  public final String getLabel() {
    return this.displayName;
  }

  @Override
  public final boolean isDisabled() {
    // Entries start disabled, since enabled defaults to false.
    return !this.enabled;
  }

  /**
   * Builds the widget. An entry overrides this or createView; each hands on to the other.
   */
  @Override
  public T createProcessor(ScreenManager context) {
    return createView(context);
  }

  /**
   * Same as createProcessor (the name the module registries use).
   */
  public T createView(ScreenManager context) {
    return createProcessor(context);
  }
}

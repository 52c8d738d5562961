package blob.converters;

import blob.base2.DelegatingBinding;
import blob.model3.Model;

/**
 * The on/off view of a boolean parameter, as the modulator builders hand it to their states and
 * envelope points: every read, write and listener goes to the wrapped parameter.
 */
public final class BooleanValue extends DelegatingBinding<Boolean> {

  public BooleanValue(Model<Boolean> parameter) {
    super(parameter);
  }
}

package blob.routing17;

import blob.model3.Model;

/** One port of a routing patch: the models of the target it feeds and the source it takes. */
public interface Port {
  /** Index of the target the port feeds. */
  Model<Integer> getTarget();

  /** Index of the source the port takes its signal from. */
  Model<Integer> getSource();
}

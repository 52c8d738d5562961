package blob.values;

/**
 * The origin of a value change, passed on to a model as the source of the update so that its
 * listeners can tell where the change came from; the remote command router applies received
 * values with no origin (null).
 */
public interface ValueOrigin {
}

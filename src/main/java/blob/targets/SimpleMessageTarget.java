package blob.targets;

/**
 * The message target of the simple mixer38 console (mixer38.MixerDeviceSimple): the code tables of
 * {@link MessageTarget}.
 */
public class SimpleMessageTarget extends MessageTarget {
}

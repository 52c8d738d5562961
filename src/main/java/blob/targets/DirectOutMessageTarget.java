package blob.targets;

/**
 * The message target of the direct-out mixer38 console (mixer38.MixerDeviceDirectOut): the code
 * tables of {@link SimpleMessageTarget}, the console it extends.
 */
public class DirectOutMessageTarget extends SimpleMessageTarget {
}

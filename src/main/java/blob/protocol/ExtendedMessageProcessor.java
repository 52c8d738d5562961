package blob.protocol;

import blob.targets.MessageTarget;

/**
 * The message processor of the direct-out mixer38 console (mixer38.MixerDeviceDirectOut): it
 * builds the keys of {@link MessageProcessor} from the direct-out console's message target.
 */
public class ExtendedMessageProcessor extends MessageProcessor {

    public ExtendedMessageProcessor(MessageTarget target) {
        super(target);
    }
}

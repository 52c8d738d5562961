package blob.sends;

import blob.base2.NonNullBinding;
import blob.pipeline.ChannelBuilder;
import blob.mixer14.Channel;
import blob.mixer13.AbstractModule;

/**
 * Builds send groups
 */
public abstract class SendGroupBuilder<T extends ChannelBuilder<?>> extends AbstractModule<SendGroup, T> {
    protected boolean skipRouting, forceCopy;
    protected boolean bakeValues = false;
    /** Whether the group also carries the sends to the matrix outputs. */
    protected boolean matrixSends = false;

    public SendGroupBuilder(T t) {
        super(t);
    }

    public final SendGroup build() {
        final SendGroup sendGroup = create();
        // When baking, every group binding is wrapped, and the setters publish the wrapped
        // versions again.
        if (bakeValues) {
            sendGroup.setOn(NonNullBinding.wrap(sendGroup.on));
            sendGroup.setPan(NonNullBinding.wrap(sendGroup.pan));
            sendGroup.setFader(NonNullBinding.wrap(sendGroup.fader));
            sendGroup.setStereo(NonNullBinding.wrap(sendGroup.getStereo()));
        }
        if (factory.isSingle) {
            validateSends(sendGroup);
        }
        return sendGroup;
    }

    protected void validateSends(SendGroup sendGroup) {
        for (SendSlot slot : sendGroup.sends) {
            Channel o = context.model.channelAt(slot.sendIndex);
            // Sends whose channel fails validation get their bindings wrapped by copyValues.
            if (!factory.settings.matches(o, slot.sendIndex - o.start, context.model)) {
                slot.copyValues();
            }
        }
    }

    protected abstract SendGroup create();

    public final SendGroupBuilder<T> withForceCopy() {
        this.forceCopy = true;
        return this;
    }

    public final SendGroupBuilder<T> withSkipRouting() {
        this.skipRouting = true;
        return this;
    }

    /** The group also gets the sends to the matrix outputs. */
    public final SendGroupBuilder<T> includeMatrix() {
        this.matrixSends = true;
        return this;
    }

    /**
     * @param enabled false wraps the group's bindings when it is built
     * @return this builder
     */
    public final SendGroupBuilder<T> withBakeValues(boolean enabled) {
        // Inverted: passing false turns baking on.
        this.bakeValues = !enabled;
        return this;
    }
}

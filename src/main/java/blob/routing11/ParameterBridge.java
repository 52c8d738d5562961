/*
 * Sends local parameter changes to the console. Two bindings turn command messages into
 * frame-record sections and data messages into text sections. bind takes the ConsoleConnection
 * from the channel's config, so it must run before anything is sent. onAdded passes Float values
 * through the inherited throttler and sends other types at once; handleMessage always sends at
 * once; sendParameter chooses the section type from the title and the value's type.
 */
package blob.routing11;

import blob.binding.Binding;
import blob.connection.BaseConnection;
import blob.messages2.CommandMessage;
import blob.messages2.DataMessage;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.TimedRouter;
import blob.section.FloatParamSection;
import blob.section.FrameRecordSection;
import blob.section.ParamSection;
import blob.section.SectionHeader;
import blob.section.StringPairSection;
import blob.section.TextSection;

/**
 * Synchronizes changes in tree session to console.
 */
public final class ParameterBridge extends TimedRouter {
    public static String FADER_TYPE = "fr";
    public static String JOG_TYPE = "jm";

    private ConsoleConnection connection;

    public ParameterBridge() {
        super(80);

        // The lambdas read connection when they run, not when they are registered, so they work
        // only after bind.
        addAction(new Binding<>(FADER_TYPE, (cm, long2) -> {
                    var p = new FrameRecordSection(new SectionHeader());
                    p.sequence = cm.type;
                    p.text = cm.payload;
                    connection.sendPacket(p);
                },
                CommandMessage.class
            )
        );

        addAction(
            new Binding<>(JOG_TYPE, (data, sequence) -> {
                var x = new TextSection(new SectionHeader());
                x.text = data.body;
                connection.sendPacket(x);
            }, DataMessage.class)
        );
    }

    @Override
    public final void bind(BaseConnection<?, ?> channel, MixerBase<?> mixer) {
        super.bind(channel, mixer);
        connection = (ConsoleConnection) channel.getConfig();
    }

    @Override
    public final <T> void onAdded(Model<T> meter) {
        // Floats are queued in the throttler under their title; all other types are sent without
        // delay.
        if (meter.getValue() instanceof Float) {
            // float values go through the throttler
            throttler.put(meter.getTitle(), meter);
        }
        else {
            sendParameter(meter.getTitle(), meter.getValue());
        }
    }

    @Override
    public final void handleMessage(Model<?> meter) {
        sendParameter(meter.getTitle(), meter.getValue());
    }

    private void sendParameter(String title, Object value) {
        // Titles ending in "/color" are sent as ParamSection with an integer index; a value that
        // is not an Integer throws ClassCastException.
        if (title.endsWith("/color")) {
            var pp = new ParamSection(new SectionHeader());
            pp.identifier = title;
            pp.index = (Integer)value;
            connection.sendPacket(pp);
            return;
        }
        var pp = new FloatParamSection(new SectionHeader());
        pp.key = title;
        if (value instanceof Float) {
            pp.value = (Float)value;
        }
        else if (value instanceof Boolean) {
            // Booleans are sent as 1 or 0 in the same numeric field as floats.
            pp.value = ((boolean)(Boolean)value)?1:0;
        }
        else if (value instanceof Integer) {
            pp.value = (int)(Integer)value;
        }
        else if (value instanceof String) {
            // Strings are sent as a key/value string pair, the same section type that
            // MessageDispatcher applies under tag PS.
            var pp2 = new StringPairSection(new SectionHeader());
            pp2.key = title;
            pp2.value = (String)value;
            connection.sendPacket(pp2);
            return;

        }
        else {
            // Values of any other type are dropped without sending.
            return;
        }
        connection.sendPacket(pp);
    }
}

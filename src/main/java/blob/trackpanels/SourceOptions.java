/*
 * Lists the gate's key source choices: two fixed EQ taps, then every channel of the device's input
 * block and of its mix block, rebuilt on each call. Each choice carries a numeric value that puts
 * its kind in its own range.
 */
package blob.trackpanels;

import blob.choices.Choice;
import blob.mixer37.MixerBase;
import blob.editors.EditorHandler;
import blob.mixer13.ParamFactory;
import blob.controls3.MixerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Source choices: the track's own EQ taps, followed by the device's
 * input sources and bus sources.
 */
public final class SourceOptions extends ParamFactory {

    private final MixerBase<?> device;

    public SourceOptions(EditorHandler handler, MixerBase<?> channel) {
        super(handler);
        this.device= channel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Choice<MixerControl>[] options() {
        List<Choice<MixerControl>> options= new ArrayList<>();

        options.add(Choice.of(new MixerControl.NamedControl("Self Pre EQ"), 0));
        options.add(Choice.of(new MixerControl.NamedControl("Self Post EQ"), 1));

        // Raw lists: each element is cast to MixerControl. Input channels take values from 20
        // upward, so the first is 20 and the fifth 24.
        List left= device.channelsInBlock(device.model.inputType);
        for (int i = 0; i < left.size(); i++) {
            options.add(Choice.of((MixerControl) left.get(i), 20 + i));
        }

        List user= device.channelsInBlock(device.model.mixType);
        for (int i = 0; i < user.size(); i++) {
            // Mix channels start at 100: the first is 100, the third 102.
            options.add(Choice.of((MixerControl) user.get(i), 100 + i));
        }

        return options.toArray(new Choice[0]);
    }

}

package blob.trackpanels;

import blob.choices.Choice;
import blob.mixer37.MixerBase;
import blob.editors.EditorHandler;
import blob.mixer13.ParamFactory;
import blob.sources.Source;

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
    public final Choice<Source>[] options() {
        List<Choice<Source>> options= new ArrayList<>();

        options.add(Choice.of(new Source.Named("Self Pre EQ"), 0));
        options.add(Choice.of(new Source.Named("Self Post EQ"), 1));

        // Inputs are numbered from 20 and buses from 100, after the fixed values 0 and 1; inputs
        // past 80 would collide with bus numbers.
        List left= device.sourceNames(device.layout.inputType);
        for (int i = 0; i < left.size(); i++) {
            options.add(Choice.of((Source) left.get(i), 20 + i));
        }

        List user= device.sourceNames(device.layout.mixType);
        for (int i = 0; i < user.size(); i++) {
            options.add(Choice.of((Source) user.get(i), 100 + i));
        }

        return options.toArray(new Choice[0]);
    }

}

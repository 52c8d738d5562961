/*
 * Offers the two compressor key source choices, the track's own signal before and after EQ, as
 * values 0 and 1. A new array is built on each call to options, so callers never share one.
 */
package blob.trackpanels;

import blob.choices.Choice;
import blob.editors.EditorHandler;
import blob.mixer13.ParamFactory;
import blob.controls3.MixerControl;

import java.util.ArrayList;
import java.util.List;

public final class EqSourceOptions extends ParamFactory {

    public EqSourceOptions(EditorHandler handler) {
        super(handler);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Choice<MixerControl>[] options() {
        List<Choice<MixerControl>> options= new ArrayList<>();

        options.add(Choice.of(new MixerControl.NamedControl("Self Pre EQ"), 0));
        options.add(Choice.of(new MixerControl.NamedControl("Self Post EQ"), 1));

        return options.toArray(new Choice[0]);
    }

}

/*
 * Contract for a node that picks an input source and an optional tap and carries a filter chain.
 * The defaults bind each of these as a parameter or a child on the node itself.
 */
package blob.mixer13;

import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.controls3.MixerControl;
import blob.ek.ConverterProvider;
import blob.equalizer4.Equalizer;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.scale.BaseScale;
import blob.scene3.Stored;

public interface SourceRouting extends ConverterProvider, ParamNode {

    @Stored(key = "src")
    Model<Integer> getSource();

    default void setSource(Model<Integer> idx) {
        // A mirrored src child with category 28 is created in the properties before the model is
        // bound.
        Node2 properties = getProperties().createChild(ParamKeys.RoutingParams.src.name);
        properties.category = 28;
        properties.setMirrored();
        setParam(ParamKeys.RoutingParams.src, idx);
    }

    /** Same as getSource. */
    default Model<Integer> getSelectedIndex() {
        return getSource();
    }

    @Stored(key = "tap")
    Model<Integer> getTap();

    default void setTap(Model<Integer> tappedPre) {
        setParam(ParamKeys.RoutingParams.tap, tappedPre);
    }

    @Override
    default BaseScale getConverter() {
        // Each option becomes a choice labelled by its control's current name, with position i and
        // the holder's index. For example, two options give choices at positions 0 and 1.
        Holder<MixerControl>[] holders = getSourceOptions();
        TextChoice[] choices = new TextChoice[holders.length];
        for (int i = 0; i < holders.length; i++) {
            Holder<MixerControl> holder = holders[i];
            choices[i] = new TextChoice(holder.get().getName().getValue(), i, holder.index);
        }
        return new ChoiceScale("Src", choices);
    }

    Holder<MixerControl> [] getSourceOptions();

    Equalizer getFilterChain();

    default void setFilterChain(Equalizer data) {
        // The chain is given key filters and name Filters before it is attached.
        Node2 properties = data.getProperties();
        properties.key = "filters";
        properties.name = "Filters";
        addChild(data, false);
    }

}

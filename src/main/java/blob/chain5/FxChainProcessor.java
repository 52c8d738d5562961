/*
 * Turns a processing-order string, read from the host's "proc" binding, into the labels shown as
 * items, one step per character. run connects to that binding or falls back to the base behaviour
 * when it is missing. After connecting, each change of the string reruns buildChain and resets
 * stepCount, so getCount and the item list follow the same string. format gives a display name for
 * a step letter.
 */
package blob.chain5;

import blob.mapping2.Label;
import blob.mapping2.Target2;
import blob.mixer13.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class FxChainProcessor extends Target2 implements DataListener {
    /**
     * Length of the last processing-order string, including letters that buildChain skips; it
     * stays 0 until run or dataChanged sets it.
     */
    private int stepCount;

    public FxChainProcessor(Track track) {
        super(track);
    }

    @Override
    public final int getCount() {
        return stepCount;
    }

    @Override
    public final String format(char letter) {
        // Any letter without its own case, 'g' included, reads as "Gate".
        switch (letter) {
            case 'c':
                return "Comp";
            case 'q':
                return "PEQ";
            case 'd':
                return "De-Esser";
            case 'm':
                return "M-Comp";
            case 'i':
                return "Insert";
            case 'e':
                return "GEQ";
            default:
                return "Gate";
        }
    }

    @Override
    public final void run() {
        Model model;

        if ((model = output.host.getBinding("proc")) != null) {
            model.addListener(this);
            this.stepCount = ((String) model.getValue()).length();

            this.buildChain((String) model.getValue());
        } else
            super.run();
    }

    /**
     * Only 'g', 'c', 'd', 'q' and 'i' add a label, and other letters such as 'e' or 'm' are passed
     * over. So "gcq" gives gate, dyn and peq, while "ge" gives a single gate label against a
     * stepCount of 2.
     */
    private void buildChain(String value) {
        List labels = new ArrayList();

        for (int i = 0; i < value.length(); i++) {
            switch (value.charAt(i)) {
                case 'g':
                    labels.add(new Label("gate"));
                    break;
                case 'c':
                    labels.add(new Label("dyn"));
                    break;
                case 'd':
                    labels.add(new Label("deesser"));
                    break;
                case 'q':
                    labels.add(new Label("peq"));
                    break;
                case 'i':
                    labels.add(new Label(ParamKeys.RackParams.insX.name + ".0"));
                    break;
            }
        }

        output.items.setValue(labels, this);
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        // The first argument is the parameter's current value (the second is the sender):
        // rebuilds from it and recomputes stepCount.
        this.stepCount = ((String) oldValue).length();
        this.buildChain((String) oldValue);
    }
}

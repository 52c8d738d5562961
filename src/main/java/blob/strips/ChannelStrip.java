package blob.strips;

import blob.mixer37.MicInput;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.view2.TableView;

import java.util.List;

public final class ChannelStrip extends MicInput
        implements DataListener {
    private final List<MicInput> sends;
    final IndexedParam<Float> gainParam;
    final IndexedParam<Boolean> muteParam;
    final IndexedParam<Boolean> soloParam;

    /**
     * Creates a channel strip view for the currently selected send.
     *
     * @param view       the parent table view
     * @param sendSelect the selected send model
     * @param sends      the list of send strips
     */
    public ChannelStrip(TableView view, Model<Integer> sendSelect,
                        List<MicInput> sends) {
        super();
        this.sends = sends;
        String phaseStr = String.valueOf(view.count);
        // Each path ends with the view phase, so strips in different views register distinct
        // handlers on the same router.
        gainParam = new IndexedParam<>("6/9/" + phaseStr, view.lookup);
        view.lookup.addHandler(gainParam);
        muteParam = new IndexedParam<>("6/15/" + phaseStr, view.lookup);
        view.lookup.addHandler(muteParam);
        soloParam = new IndexedParam<>("6/16/" + phaseStr, view.lookup);
        view.lookup.addHandler(soloParam);
        sendSelect.addListener(this);
        // The initial selection has to run before the setters below, because those setters receive
        // params whose target is only set by bindTarget.
        selectSend(sendSelect.getValue());
        // The solo param goes to the phantom-binding slot and the mute param goes to the phantom
        // slot. This matches the mapping in selectSend.
        setPhantomBinding(soloParam);
        setGain(gainParam);
        setPhantom(muteParam);
    }

    /**
     * Switches the indexed params to the selected send.
     *
     * @param index the send index; out-of-range values are ignored
     */
    private void selectSend(Integer index) {
        // An out-of-range index keeps the previous binding. If no binding was ever made, the
        // params have no target and every forwarded call would fail.
        if (index >= 0 && index < sends.size()) {
            MicInput source = sends.get(index);
            gainParam.bindTarget(source.gain, index);
            muteParam.bindTarget(source.phantom, index);
            // The source's label model is bound as the solo target.
            soloParam.bindTarget(source.getLabel(), index);
        }
    }

    /**
     * Selects the send strip matching the new value.
     *
     * @param value  the newly selected send index
     * @param origin the origin of the change
     */
    @Override
    public final void dataChanged(Object value,
                                  Object origin) {
        selectSend((Integer) value);
    }
}

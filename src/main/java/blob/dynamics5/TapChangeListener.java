package blob.dynamics5;

import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.sends.SendSlot;
import blob.channelsends.ChannelRouting;

/**
 * Relabels the tap of every send as "Tap: ..." after the selected choice.
 */
public final class TapChangeListener implements DataListener {

    private final Model<Integer> bandIndex;
    private final ChannelRouting bandList;

    /**
     * Registers with the selector and applies its current value.
     *
     * @param bandIndex tap selector
     * @param bandList routing whose sends are relabelled
     */
    public TapChangeListener(final ChoiceOption bandIndex, final ChannelRouting bandList) {
        this.bandIndex = bandIndex;
        this.bandList = bandList;
        // Registers first and then applies the current value, so the labels are right from the
        // start and follow later changes.
        bandIndex.addListener(this);
        updateTap((Integer) bandIndex.getValue(), this);
    }

    /**
     * Relabels the taps that do not match the selected choice.
     *
     * @param value new value of the selector
     */
    private void updateTap(final Integer value, final Object flag) {
        // The selector's integer value indexes its choice list.
        final Holder choice = bandIndex.getInfo().getChoice(value.intValue());
        for (final SendSlot i : bandList.sends) {
            final TextChoice[] src = i.tap.getInfo().getChoices();
            // Only the first choice of each send's tap is relabelled.
            final String tapName = src[0].get();
            // The stored label carries the "Tap: " prefix and the choice text does not, so the two
            // never compare equal and every send is relabelled and notified on each update.
            if (!tapName.equals(choice.get())) {
                src[0].value = "Tap: " + (String) choice.get();
                // Notifies only the sends whose label changed, passing the caller's flag along.
                i.tap.notifyChanged(flag);
            }
        }
    }

    @Override
    public final void dataChanged(final Object newValue, final Object flag) {
        updateTap((Integer) newValue, flag);
    }
}

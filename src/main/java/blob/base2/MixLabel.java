/*
 * Builds the display name of the mixer slot chosen by a layer manager's selector model. Each
 * selector change recomputes the text into cachedText and then notifies listeners. The text
 * depends on the active layer, the mix flag and the slot's control, and for a routed track also on
 * its link flag and send targets. An inner listener watches that link flag and is moved to
 * whichever track was shown last, so a link change also refreshes the text.
 */
package blob.base2;

import blob.adapter.DelegatingModel;

public final class MixLabel extends DelegatingModel<Integer, String> {

    private final blob.mixer37.MixerBase<?> mixSource;

    private blob.model3.Model<Boolean> observedBinding;

    /**
     * Null until the first change arrives; until then each read computes the text afresh.
     */
    private String cachedText;
    private final ObservedListener listener = new ObservedListener();
    private final blob.layers.LayerHost mixModel;

    public MixLabel(final blob.mixer37.MixerBase<?> mixSource, final blob.layers.LayerManager2 mixModel){
        super(mixModel.getSofSelector());
        this.mixSource = mixSource;
        this.mixModel = mixModel;
    }

    @Override
    public final void detachSource(){
        // Also drops the link-flag subscription, so a detached label keeps no listener on any
        // track.
        super.detachSource();
        if(observedBinding != null){
            observedBinding.removeListener(listener);
            observedBinding = null;
        }
    }

    public final void refreshText(final Integer value, final Object payload){
        cachedText = textFor(value.intValue());
        // The cache is updated before listeners are notified, so a listener that reads getValue
        // sees the new text.
        super.dataChanged(value, payload);
    }

    private String textFor(final int controlIndex){
        final blob.layers.LayerItem layer = mixModel.getActiveLayer();
        final boolean mixMode = mixModel.getSofEnabled().getValue().booleanValue();
        // While the mix flag is off and the active layer is not flagged, every slot shows "LR
        // Mix".
        if(!mixMode && !layer.isFlagged()){
            return "LR Mix";
        }

        final blob.controls3.MixerControl control = mixSource.getSlot(controlIndex);
        if(control == null){
            return "N/A";
        }

        if(control.isRouted()){
            // A routed control is taken to be a Track; the cast throws ClassCastException
            // otherwise.
            final blob.track.Track track = (blob.track.Track) control;
            final blob.model3.Model<Boolean> lockModel = track.link != null ? track.link.enabled : null;
            // follow the link flag of the track shown last
            if(lockModel != observedBinding){
                if(observedBinding != null){
                    observedBinding.removeListener(listener);
                }
                if(lockModel != null){
                    lockModel.addListener(listener);
                }
                observedBinding = lockModel;
            }
            if(lockModel != null){
                Boolean isLinked = lockModel.getValue();
                if(isLinked.booleanValue()){
                    // Only a linked track with send targets gets the combined label, such as "A /
                    // B" from the two targets' toString results. Every other case falls back to
                    // the control's name.
                    blob.common.Pair<blob.track.Track, blob.track.Track> tracks = track.link.createSendTargets();
                    if(tracks != null){
                        return tracks.first.toString() + " / " + tracks.second.toString();
                    }
                }
            }
        }

        return control.getName().getValue();
    }

    private String currentText(){
        if(cachedText == null){
            int index = source.getValue().intValue();
            return textFor(index);
        }
        return cachedText;
    }

    @Override
    public final void dataChanged(final Integer value, final Object payload){
        refreshText(value, payload);
    }

    @Override
    public final String getValue(){
        return currentText();
    }

    @Override
    public final void setValue(final String value, final Object payload){
    }

    final class ObservedListener implements blob.model3.DataListener<Boolean> {

        @Override
        public final void dataChanged(final Boolean value, final Object payload){
            notifyChange(payload);
        }

        private void notifyChange(final Object payload){
            // Reads the selector again, because this event carries the flag value and not a slot
            // index.
            refreshText(source.getValue(), payload);
        }

    }

}

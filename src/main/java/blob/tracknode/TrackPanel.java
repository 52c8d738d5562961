/*
 * Builds the parameter panel for a track node. It holds the track name, validated to a maximum
 * length and exposed through an adapter labelled with the node's description, and a read-only
 * integer "cc" state that defaults to 1. A StateListener on that state changes the node's output
 * track: value 1 clears its post property and value 2 installs a new MaxFloatProperty.
 */
package blob.tracknode;

import blob.adapter2.BindableAdapter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.binding3.MaxFloatProperty;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;

public final class TrackPanel extends AbstractModule<ChannelSettings, TrackNode> {
    /**
     * Names are at most 20 characters long.
     */
    private static final Validator validator = new MaxLengthValidator(20);

    public TrackPanel(TrackNode node) {
        super(node);
    }

    public final ChannelSettings createPanel() {
        ChannelSettings panel = new ChannelSettings();
        Model nameModel = this.stringParam(this.factory.state.closePath(), "", validator);
        panel.setName(new BindableAdapter<String>(nameModel, this.factory.describe()));
        Model stateModel = this.intParam(this.factory.state.formatPath(), 1, (BaseScale)null);
        panel.setParam("cc", stateModel).readOnly();
        // Registered only after the panel holds the model, and aimed at the node's output track.
        stateModel.addListener(new StateListener(this.factory.output));
        return panel;
    }

    // Clears or installs the track's post property depending on the state value.
    static final class StateListener implements DataListener {
        private final Track target;

        private StateListener(Track target) {
            this.target = target;
        }

        private void applyState(Integer value) {
            // Any value other than 1 or 2, such as 0 or 3, leaves post as it was.
            if (value.intValue() == 1) {
                this.target.post = null;
            } else if (value.intValue() == 2) {
                this.target.post = new MaxFloatProperty();
            }

        }

        @Override
        public final void dataChanged(Object first, Object second) {
            this.applyState((Integer)first);
        }
    }
}

/*
 * After base channel setup, adds four preference nodes to the document: general settings, a
 * talkback section, the solo monitor config and a RouteBank under AUTOMIX. The first three use
 * category 27. Headless sessions add none of them.
 */
package blob.sessions;

import blob.mixer37.PrefKeys;
import blob.monitor.GeneralSettings;
import blob.monitor.MonitorSection;
import blob.monitor.TalkSettings;
import blob.nodes2.Node2;
import blob.setup5.RouteBank;
import blob.device10.PartBase;
import blob.settings.AppSettings;

public class TalkbackMixerSession
        extends MixerSession {

    public TalkbackMixerSession(
            PartBase a) {
        super(a);
    }

    @Override
    public void configureChannels(
            AppSettings a) {
        super.configureChannels(a);
        if (a.projectState.headless) {
            return;
        }
        GeneralSettings gen =
                new GeneralSettings(this);
        gen.getProperties().category = 27;
        document.addNode(gen, PrefKeys.PREFERENCES);

        TalkSettings back =
                new TalkSettings(this);
        Node2 props = back.getProperties();
        props.name = "Talkback";
        props.category = 27;
        // The talkback section is mirrored but starts disabled.
        props.setMirrored().setEnabled(false);
        document.addNode(back, PrefKeys.TalkbackKeys.TALKBACK);

        MonitorSection.MonitorChannels sources =
                new MonitorSection(this)
                        .createSoloConfig();
        sources.getProperties().category = 27;
        document.addNode(sources, PrefKeys.MonitorKeys.MONITOR);

        // The route bank takes mixerState, which onPrepare assigned before this runs.
        RouteBank routing = new RouteBank(
                this.getController(), this, mixerState);
        document.addNode(routing, PrefKeys.AUTOMIX);
    }

}

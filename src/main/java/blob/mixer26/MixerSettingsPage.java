/*
 * Builds the grouped setting lists shown on the settings page. The constructor creates the OSC
 * channel, link and pan sections. The mute, lock and clock models are left null here and are
 * filled in by subclass constructors, and getParameters adds a group only for the models that
 * exist. Two action values trigger an RTC sync and a full parameter reset over the mixer's
 * transport.
 */
package blob.mixer26;

import blob.base2.ActionValue;
import blob.choice.TextChoice;
import blob.connection.BaseConnection;
import blob.mixer33.ParameterProvider;
import blob.mixer34.DataModelNode;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.osc.OscWriter;
import blob.paths.Dispatcher;
import blob.rtc.ClockSync;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.util.Action;

import java.util.ArrayList;
import java.util.List;

public class MixerSettingsPage
extends DataModelNode
implements ParameterProvider {
    /**
     * haFlags, lock, hardMute, dcaMute, sampleRate and clockSource stay null unless a subclass
     * constructor assigns them.
     */
    public Model<Integer> haFlags;
    Model<Boolean> lock;
    public Model<Boolean> hardMute;
    public Model<Boolean> dcaMute;
    public final OscSection channelSettings;
    public final PanSection panning;
    public final LinkSettings linkSettings;
    public Model<Integer> sampleRate;
    Model<Integer> clockSource;

    public static TextChoice[] sampleRates() {
        return new TextChoice[]{new TextChoice("48kHz", 0, 0), new TextChoice("44.1kHz", 1, 1)};
    }

    /**
     * This field is initialised before the constructor body runs. The action reads model only when
     * exec runs, by which time the constructor has assigned it.
     */
    private final Model<Boolean> syncListener = new ActionValue<>(Boolean.FALSE, null, new Action.Action1(){

        private void apply() {
            ClockSync.sync(MixerSettingsPage.this.model.getTransport());
        }

        @Override
        public final void exec(Object v) {
            this.apply();
        }
    });
    private final Model<Boolean> initListener = new ActionValue<>(Boolean.FALSE, null, new Action.Action1(){

        private void apply() {
            MixerSettingsPage.initAll(MixerSettingsPage.this.model.getTransport());
        }

        @Override
        public final void exec(Object v) {
            this.apply();
        }
    });
    private final MixerBase<?> model;

    public MixerSettingsPage(Dispatcher dispatcher, MixerBase<?> model) {
        this.model = model;
        this.channelSettings = new OscSection(model, dispatcher);
        this.linkSettings = new LinkSettings(model, dispatcher);
        this.panning = new PanSection(model, dispatcher);
    }

    /**
     * Sends a single integer message with value 1 to /-action/initall over the given connection.
     */
    public static void initAll(BaseConnection<?, ?> transport) {
        transport.send(OscWriter.encodeInt("/-action/initall", 1));
    }

    @Override
    public List<ItemList<Setting<?>>> getParameters() {
        ArrayList<ItemList<Setting<?>>> p = new ArrayList<ItemList<Setting<?>>>();
        ItemList general = new ItemList<>("General");
        general.add(new Setting<Boolean>("RTC", this.syncListener).setSummary("Sync now"));
        // The reset warning text is attached to this entry through setPath.
        general.add(new Setting<Boolean>("Initialize", this.initListener).setSummary("Init").setPath("This will reset all parameters to default!\nContinue?"));
        if (this.lock != null) {
            general.add(new Setting<>("Lock", this.lock).setTag("mixerLock.help"));
        }
        p.add(general);
        if (this.hardMute != null) {
            ItemList muteSystem = new ItemList<>("Mute System");
            muteSystem.add(new Setting<>("Hard Mute", this.hardMute));
            muteSystem.add(new Setting<>("DCA", this.dcaMute));
            p.add(muteSystem);
        }
        if (this.sampleRate != null) {
            ItemList clock = new ItemList<>("Clock");
            clock.add(new Setting<>("Samplerate", this.sampleRate));
            clock.add(new Setting<>("Source", this.clockSource));
            p.add(clock);
        }
        ItemList links = new ItemList<>("Link Settings");
        links.add(new Setting<>("Preamp", this.linkSettings.preampLink));
        links.add(new Setting<>("EQ", this.linkSettings.eqLink));
        links.add(new Setting<>("Dynamics", this.linkSettings.dynamicsLink));
        links.add(new Setting<>("Fader/Mute", this.linkSettings.faderMuteLink));
        links.add(new Setting<>("M/C <> LR", this.panning.linkEnabled));
        p.add(links);
        ItemList pan = new ItemList<>("Panning");
        pan.add(new Setting<>("Mode", this.panning.panMode));
        p.add(pan);
        return p;
    }

}

/*
 * Builds the console-wide settings tree of a talkback mixer session. Each setting is an adapter
 * model that the session's adapter factory creates for a path string. Each is registered with the
 * session's event router and stored under a key with setParam. Enumerated string settings are
 * wrapped in ChoiceOption with a token array and a scale supplier, and solo tap strings are turned
 * into booleans. getParameters later fetches the same keys with getChild and groups them into
 * titled sections with help tags, so the keys in both places must match.
 */
package blob.monitor;

import blob.adapter.DelegatingModel;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.base2.FloatIntConverter;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.mixer33.ParameterProvider;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.sessions.TalkbackMixerSession;
import blob.paths.EventRouter;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public final class GeneralSettings extends DataModelNode implements ParameterProvider {
    private final MixerBase<?> model;

    public GeneralSettings(final TalkbackMixerSession model) {
        this.model = model;

        final EventRouter router = model.getController();

        // general
        Model tmp = model.adapterFactory.forBoolean("io.altsw", false);
        // model.getController() is the object already held in router, so this registers with the
        // same router as the later settings.
        model.getController().addHandler(tmp);
        setParam("gAlt", tmp).name = "Global Alt Source";
        tmp = model.adapterFactory.forBoolean("$ctl.cfg.soloexcl", false);
        // When exclusive solo changes, the new value is cast to Boolean and passed on to the
        // session overview together with a fixed true.
        tmp.addListener((exclusive, source) -> model.overview.setListening((Boolean) exclusive, true));
        router.addHandler(tmp);
        setParam("exclSolo", tmp);
        // The float default of 48000 matches the first choice's value, and 44100 is the only other
        // value the scale offers.
        tmp = model.adapterFactory.forFloat("$globals.clkrate", 48000f, new ChoiceScale("Clock", new TextChoice[]{
            new TextChoice("48kHz", 0, 48000),
            new TextChoice("44.1kHz", 1, 44100),
        }));
        router.addHandler(tmp);
        // The wrapper, not the raw float model, is what gets stored under "clock", so
        // getChild("clock") returns the converter.
        final var clock = setParam("clock", new FloatIntConverter(tmp));
        clock.name = "Audio clock";
        clock.setEnabled(false);
        // Tokens pair with choices by position: "AES" at position 4 goes with "AES/EBU" index 4,
        // and "MOD" at 6 with "Dante" 6. Both arrays must keep the same length and order.
        final var clockSrc = setParam("clockSrc", new ChoiceOption(
            createParam("$globals.clksrc", "INT", model, router),
            new String[]{"INT", "A", "B", "C", "AES", "CRD", "MOD"},
            () -> new ChoiceScale("Clock source", new TextChoice[]{
                new TextChoice("Internal", 0, 0),
                new TextChoice("AES50 A", 1, 1),
                new TextChoice("AES50 B", 2, 2),
                new TextChoice("AES50 C", 3, 3),
                new TextChoice("AES/EBU", 4, 4),
                new TextChoice("Exp card", 5, 5),
                new TextChoice("Dante", 6, 6),
            })
        ));
        clockSrc.name = "Clock source";
        clockSrc.setEnabled(false);
        // Same positional pairing: token "2-3" at position 2 is shown as "1 > 2-3".
        setParam("mainLink", new ChoiceOption(
            createParam("cfg.mainlink", "OFF", model, router),
            new String[]{"OFF", "2", "2-3", "2-4"},
            () -> new ChoiceScale("Main Bus Link", new TextChoice[]{
                new TextChoice("Off", 0, 0),
                new TextChoice("1 > 2", 1, 1),
                new TextChoice("1 > 2-3", 2, 2),
                new TextChoice("1 > 2-4", 3, 3),
            })
        )).name = "Main Link";

        // This default is true, unlike most switches here, and registration comes after setParam
        // for this group.
        tmp = model.adapterFactory.forBoolean("cfg.dcamgrp", true);
        setParam("dcaMg", tmp).name = "DCA Mute";
        router.addHandler(tmp);
        tmp = model.adapterFactory.forBoolean("$ctl.cfg.muteovr", true);
        setParam("mgOver", tmp).name = "MuteGrp / SIP Override";
        router.addHandler(tmp);
        tmp = model.adapterFactory.forBoolean("$globals.startmute", false);
        setParam("mainMute", tmp).name = "Startup Main Mute";
        router.addHandler(tmp);
        setParam("soloMode", new ChoiceOption(
            createParam("cfg.solo.mode", "LIVE", model, router),
            new String[]{"LIVE", "STUDIO", "SIP"},
            () -> new ChoiceScale("Solo mode", new TextChoice[]{
                new TextChoice("Live", 0, 0),
                new TextChoice("Studio", 1, 1),
                new TextChoice("SIP", 2, 2),
            })
        )).name = "Solo Mode";
        // The default "48/48" is the last token, so a fresh model shows "48/48 Ch" at index 4.
        setParam("usbIo", new ChoiceOption(
            createParam("$globals.usbacfg", "48/48", model, router),
            new String[]{"2/2", "8/8", "16/16", "32/32", "48/48"},
            () -> new ChoiceScale("USB In/Out", new TextChoice[]{
                new TextChoice("2/2 Ch", 0, 0),
                new TextChoice("8/8 Ch", 1, 1),
                new TextChoice("16/16 Ch", 2, 2),
                new TextChoice("32/32 Ch", 3, 3),
                new TextChoice("48/48 Ch", 4, 4),
            })
        )).name = "USB I/O";
        // The empty default is not "AFL", so each tap starts out read as false (PFL) until a value
        // arrives.
        setParam("chAfl", new AflPflConverter(createParam("cfg.solo.chtap", "", model, router))).name = "CH AFL";
        setParam("busAfl", new AflPflConverter(createParam("cfg.solo.bustap", "", model, router))).name = "Bus AFL";
        setParam("mainAfl", new AflPflConverter(createParam("cfg.solo.maintap", "", model, router))).name = "Main AFL";
        setParam("mtxAfl", new AflPflConverter(createParam("cfg.solo.mtxtap", "", model, router))).name = "Matrix AFL";

        // ha remote
        for (final String aes : new String[]{"a", "b", "c"}) {
            final DataModelNode group;
            (group = new DataModelNode()).getProperties().key = aes;
            // The lowercase key "a" becomes the display name "AES50 A".
            group.getProperties().name = "AES50 " + aes.toUpperCase();

            tmp = model.adapterFactory.forBoolean("$globals.harmt." + aes, false);
            final var haRemote = group.setParam("aesHa", tmp);
            haRemote.name = "HA Remote";
            haRemote.setEnabled(false);
            router.addHandler(tmp);
            tmp = model.adapterFactory.forBoolean("$globals.custsync." + aes, false);
            final var custSync = group.setParam("aesCs", tmp);
            custSync.name = "Cust Sync";
            custSync.setEnabled(false);
            router.addHandler(tmp);

            addChild(group, false);
        }
    }

    /**
     * Creates a string adapter with no validators and registers it before returning it. That way
     * callers can wrap it in ChoiceOption or AflPflConverter and still have the raw model receive
     * router events.
     */
    private static Model createParam(final String path, final String def, final TalkbackMixerSession model, final EventRouter router) {
        final Model tmp = model.adapterFactory.forString(path, def, new Validator[0]);
        router.addHandler(tmp);
        return tmp;
    }

    @Override
    public final List<ItemList<Setting<?>>> getParameters() {
        final List<ItemList<Setting<?>>> page = new ArrayList<>();

        final ItemList<Setting<?>> g = new ItemList<>("General");
        page.add(g);
        g.add(new Setting<>(getChild("clock")).setTag("wing.aclock.help"));
        g.add(new Setting<>(getChild("clockSrc")).setTag("wing.aclockSrc.help"));
        g.add(new Setting<>(getChild("mainLink")).setTag("wing.mainLrLink.help"));

        final ItemList<Setting<?>> sig = new ItemList<>("Signal Routing");
        page.add(sig);
        // Only gAlt is null-checked. When present, its Setting is built from its display name and
        // default binding rather than from the node itself.
        final var p = getChild("gAlt");
        if (p != null) {
            sig.add(new Setting<>(p.getName(), p.getDefaultBinding()).setTag("wing.altIn.help"));
        }
        sig.add(new Setting<>(getChild("usbIo")).setTag("wing.usbIo.help"));

        final ItemList<Setting<?>> mgrp = new ItemList<>("Mute System");
        page.add(mgrp);
        mgrp.add(new Setting<>(getChild("dcaMg")).setTag("wing.hmute.help"));
        mgrp.add(new Setting<>(getChild("mgOver")).setTag("wing.muteover.help"));
        mgrp.add(new Setting<>(getChild("mainMute")).setTag("wing.poweronmute.help"));

        final ItemList<Setting<?>> solo = new ItemList<>("Solo System");
        page.add(solo);
        solo.add(new Setting<>(getChild("exclSolo")).setTag("exclPafl.help"));
        solo.add(new Setting<>(getChild("soloMode")).setTag("wing.soloMode.help"));
        solo.add(new Setting<>(getChild("chAfl")).setTag("wing.aflInput.help"));
        solo.add(new Setting<>(getChild("busAfl")).setTag("wing.aflBus.help"));
        solo.add(new Setting<>(getChild("mainAfl")).setTag("wing.aflMain.help"));
        solo.add(new Setting<>(getChild("mtxAfl")).setTag("wing.aflMtx.help"));

        final ItemList<Setting<?>> ha = new ItemList<>("HA Remote");
        page.add(ha);
        for (final String aes : new String[]{"a", "b", "c"}) {
            // Labels join group and parameter names, e.g. "AES50 A" + " " + "HA Remote" gives
            // "AES50 A HA Remote".
            final Node2 h = getChild(aes);
            final String name = h.getName();
            var p2 = h.getChild("aesHa");
            ha.add(new Setting<>(name + " " + p2.getName(), p2.getDefaultBinding()).setTag("wing.haCtlAes50.help"));
            p2 = h.getChild("aesCs");
            ha.add(new Setting<>(name + " " + p2.getName(), p2.getDefaultBinding()).setTag("wing.txCust.help"));
        }

        return page;
    }

    /**
     * Exposes a solo tap string as a boolean: only the exact text "AFL" reads as true. Any other
     * text, including "", "afl" or "PFL", reads as false, and writing back always produces "AFL"
     * or "PFL".
     */
    static final class AflPflConverter extends DelegatingModel<String, Boolean> {
        public AflPflConverter(final Model<String> source) {
            super(source);
        }

        private static String toText(final Boolean afl) {
            return afl ? "AFL" : "PFL";
        }

        private static Boolean toFlag(final String text) {
            return text.equals("AFL");
        }


        @Override
        public final Boolean fromSource(final String value) {
            return toFlag(value);
        }

        @Override
        public final String toSource(final Boolean o) {
            return toText(o);
        }
    }
}

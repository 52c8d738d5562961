/*
 * Turns model changes into messages on a Server2 session, which bind takes from the connection.
 * bind has to run before any change or binding fires, because every send path reads sess. Titles
 * starting with '#chName' or '#chCol' become name or colour sub-messages, other '#' titles are
 * dropped, and all remaining titles are parsed into a ConfigMessage. Float values pass through the
 * inherited throttler instead of being applied at once.
 */
package blob.mixer21;

import blob.adapter2.NullAdapter;
import blob.binding.Binding;
import blob.commands.MessageRegistry;
import blob.wingsettings.Config;
import blob.connection.BaseConnection;
import blob.errors.BaseException;
import blob.messages.ConfigMessage;
import blob.messages.Writable;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.packet.Values;
import blob.packet2.ExtendedMessage;
import blob.packet2.NameMessage;
import blob.packet2.PlayerStatsMessage;
import blob.packet2.SceneNameMessage;
import blob.packet2.SubMessageWrapper;
import blob.paths.TimedRouter;
import blob.requests.PlayerStatsConfig;
import blob.requests.SceneRequest;
import blob.server.Server2;
import blob.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public final class ProtocolHandler extends TimedRouter {
    private Server2 sess;
    private final Set<String> visited = new HashSet<>();

    public ProtocolHandler() {
        // The value 80 goes to TimedRouter, which throttles Float updates in onAdded().
        super(80);
        // 'dsp' wraps the config's key as a model through NullAdapter.ofName and sends it down the
        // same path as handleMessage.
        addAction(new Binding<>("dsp", (c, r) -> handleMessage(NullAdapter.ofName(c.key)), Config.class));
        // Copies each PlayerStatsConfig field into sub-message 14; before bind, sess is null and
        // this throws NullPointerException.
        addAction(new Binding<>("ins", (_c, r) -> {
            final SubMessageWrapper<PlayerStatsMessage> submsg = sess.messageFactory.dispatcher.createSub(14);
            submsg.payload.mapId = _c.mapId;
            submsg.payload.speed = _c.speed;
            submsg.payload.mode = _c.mode;
            submsg.payload.cooldown = _c.cooldown;
            submsg.payload.flags = _c.flags;
            submsg.payload.duration = _c.duration;
            submsg.payload.counter = _c.counter;
            submsg.payload.penalty = _c.penalty;
            sess.send((Writable) submsg);
        }, PlayerStatsConfig.class));
        addAction(new Binding<>("rc", (c,r)->{
            final SubMessageWrapper<SceneNameMessage> submsg = sess.messageFactory.dispatcher.createSub(13);
            submsg.payload.sceneName = c.sceneName;
            submsg.payload.sceneId = c.sceneId;
            sess.send((Writable) submsg);
        }, SceneRequest.class));
    }

    @Override
    public final void bind(BaseConnection<?, ?> _con, MixerBase<?> _mix) {
        super.bind(_con, _mix);
        // Casts the connection to BaseSynthHost and its config to Server2; any other type makes
        // bind throw ClassCastException.
        sess = (Server2) ((BaseSynthHost<?, ?>) _con).getConfig();
    }

    @Override
    public final void addHandler(Model<?> _mod) {
        String label = _mod.getLabel();
        // Keeps the text after the first comma, so '3,5397/0/0' is registered as '5397/0/0'. A
        // comma at index 0 is left in place.
        if (label.indexOf(',') > 0) {
            label = label.split(",", 2)[1];
        }
        handlersById.put(label, _mod);
    }

    @Override
    public final <T> void onAdded(Model<T> _mod) {
        if (_mod.getValue() instanceof Float) {
            throttler.put(_mod.getTitle(), _mod);
        } else {
            applyChange(_mod.getTitle(), _mod.getValue());
        }
    }

    @Override
    public final void handleMessage(Model<?> _mod) {
        applyChange(_mod.getTitle(), _mod.getValue());
    }

    private <T> void applyChange(String titl, T val) {
        // An empty title makes charAt(0) throw.
        if (titl.charAt(0) == '#') {
            final MessageRegistry msgs = sess.messageFactory;
            if (titl.startsWith("#chName")) {
                // '#chName/3/5' yields '3/5', so kind 3 and index 5. The value has to be a String,
                // and the kind is cut to a byte.
                final int[] chidx = StringUtils.splitInts(titl.substring(8), '/');
                final String str = (String) val;
                final SubMessageWrapper<NameMessage> submsg = msgs.dispatcher.createSub(0);
                submsg.payload.kind = (byte) chidx[0];
                submsg.payload.index = chidx[1];
                submsg.payload.name = str;
                sess.send((Writable) submsg);
            } else if (titl.startsWith("#chCol")) {
                final int[] chidx = StringUtils.splitInts(titl.substring(7), '/');
                final SubMessageWrapper<ExtendedMessage> submsg = msgs.dispatcher.createSub(2);
                submsg.payload.kind = (byte) chidx[0];
                submsg.payload.index = chidx[1];
                submsg.payload.extra = (Integer) val;
                sess.send((Writable) submsg);
            } else {
                return;
            }
        } else {
            final ConfigMessage msg = new ConfigMessage();
            fillPacket(titl, val, msg);
            sendPacket(msg);
        }
    }

    private void sendPacket(ConfigMessage msg) {
        sess.send((Writable) msg);
    }

    private static void fillPacket(String titl, Object action, ConfigMessage msg) {
        final int[] ints;

        // With a comma, '2,5397/4/1' sets pair 2 and parses '0/4/1'; without one, '5397/4/1' sets
        // pair 5397. Both give minValue 4 and maxValue 1.
        if (titl.indexOf(',') > 0) {
            msg.setPair(StringUtils.parseLeadingInt(titl));
            final String gN1 = "0" + titl.substring(titl.indexOf('/'));
            ints = StringUtils.splitInts(gN1, '/');
        } else {
            ints = StringUtils.splitInts(titl, '/');
            msg.setPair(ints[0]);
        }

        // The bounds are cut to bytes, so 300 becomes 44. A title with no '/' part makes ints[1]
        // throw.
        msg.minValue = (byte) ints[1];
        msg.maxValue = 0;
        if (ints.length > 2) {
            msg.maxValue = (byte) ints[2];
        }
        // A fourth number sets count directly and the value is ignored; otherwise count comes from
        // the value.
        if (ints.length > 3) {
            msg.count = ints[3];
        } else {
            try {
                msg.count = Values.toInt(action);
            } catch (BaseException e) {
                // values that cannot be converted leave the count unset
            }
        }
    }
}

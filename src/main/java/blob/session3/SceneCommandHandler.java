/*
 * Sends model changes through the param Client that bind takes from the connection's config.
 * onAdded sends each value as a typed Value, and processWithPriority lets the caller choose how a
 * float is encoded. The constructor registers four bindings, "lc", "sc", "rc" and "df". Their
 * callbacks build a packet from the key's fields and send its serialized bytes through the same
 * client, so bind must have run before any of them fires.
 */
package blob.session3;

import blob.binding.Binding;
import blob.connection.BaseConnection;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.param.Client;
import blob.paths.EventRouter;
import blob.protocol2.EventPacket;
import blob.protocol2.Packet;
import blob.protocol2.SerializablePacket;
import blob.protocol2.Value;
import blob.settings2.ChannelKeys;
import blob.settings2.SceneKeys;
import blob.settings2.SnapKeys;

/** Creates network requests for scene actions and parameter changes. */
public final class SceneCommandHandler extends EventRouter {
	
	private Client session;

	public SceneCommandHandler() {
		addAction(
				new Binding<>("lc",
						(key, v) -> {
							// Recall carries only the scene number, while store and edit also send
							// an escaped title and comment.
							String args = "NUMBER:" + key.sceneName;
							Packet p = EventPacket.createPropertyRequest("RecallScene", args);
							session.send(p.serialize().getData());
						
				}, SnapKeys.class));
		
		addAction(
				new Binding<>("sc",
						(key, v) -> {
							String args = "NUMBER:" + key.sceneName +
									" TITLE:" + EventPacket.escape(key.nameKey) +
									" COMMENT:" + EventPacket.escape(key.commentKey);

							Packet p = EventPacket.createPropertyRequest("StoreScene", args);
							session.send(p.serialize().getData());
						
				}, ChannelKeys.class));

		addAction(
				new Binding<>("rc",
						(key, v) -> {
							String args = "NUMBER:" + key.sceneName +
									" TITLE:" + EventPacket.escape(key.nameKey) +
									" COMMENT:" + EventPacket.escape(key.commentKey);

							Packet p = EventPacket.createPropertyRequest("EditScene", args);
							session.send(p.serialize().getData());

				}, ChannelKeys.class));

		addAction(new Binding<>("df",
				(key, v) -> {
					SerializablePacket p;
					(p = new SerializablePacket()).command = "d000";
					Value.Message msg;
					(msg = new Value.Message()).flags = 0x205;
					msg.direction = 1;
					// Items are appended in order: two single-element Uint32 arrays, then the two
					// key strings.
					msg.items.add(new Value.Uint32Array(new int[]{0}));
					msg.items.add(new Value.Uint32Array(new int[]{0xf0}));
					msg.items.add(new Value.StringValue(key.dKey));
					msg.items.add(new Value.StringValue(key.faderKey));
					p.properties = msg;
					session.send(p.serialize().getData());
		}, SceneKeys.class));
	}

	@Override
	public final void bind(BaseConnection<?, ?> ctx, MixerBase<?> mixer) {
		super.bind(ctx, mixer);
		session = (Client) ctx.getConfig();
	}
	
    @Override
    public final <T> void onAdded(Model<T> e) {
	    // -1 matches neither 3 nor 4, so floats sent through onAdded always go out as Int32.
	    processWithPriority(e, -1);
    }

	@Override
	public final <T> void processWithPriority(Model<T> e, int mag) {
		String key = e.getLabel();
		Object v = e.getValue();

		if (v instanceof String) {
			session.sendValue(key, new Value.StringValue((String) v));
		} else if (v instanceof Float) {
			// Floats are truncated toward zero. A mag of 4 sends a Uint16 array, 3 a Uint32 array
			// and anything else an Int32 array, so -2.7 with mag -1 becomes Int32 -2.
			int n = ((Float) v).intValue();

			if (mag == 4) session.sendValue(key, new Value.Uint16Array(new int[]{n}));
			else if (mag == 3) session.sendValue(key, new Value.Uint32Array(new int[]{n}));
			else session.sendValue(key, new Value.Int32Array(new int[]{n}));

		} else if (v instanceof Integer) {
			int n = (Integer) v;
			// Integers, and booleans sent as 1 or 0, always use Uint32 whatever mag is. Values of
			// any other type send nothing.
			session.sendValue(key, new Value.Uint32Array(new int[]{n}));

		} else if (v instanceof Boolean) {
			int n = ((Boolean) v) ? 1 : 0;
			session.sendValue(key, new Value.Uint32Array(new int[]{n}));
		}
	}
}

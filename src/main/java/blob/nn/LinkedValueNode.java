/*
 * Keeps a map-shaped ConsoleValue of channel links in step with the enabled model of each track's
 * link. An incoming value goes through applyValue. Each key that resolves to a linked track pairs
 * that track with the channel after its route index, links the two and switches both on. Any
 * enabled model the map does not name is switched off. A local change to an enabled model reaches
 * dataChanged and then syncLinks, which rebuilds the stored map from the models and publishes it
 * through setConsoleValue. syncLinks does nothing until applyValue has stored a value.
 */
package blob.nn;

import blob.common.Pair;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.mixer14.Channel;
import blob.console9.ChainNode;
import blob.mixer39.MixerModule;
import blob.params2.KeyBuilder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ConsoleValueOuterClass.ConsoleValueList;
import serialisation.ConsoleValueOuterClass.ConsoleValueMap;
import serialisation.KeyOuterClass;

public final class LinkedValueNode extends LinkValueHolder implements DataListener {
	private ConsoleValue currentValue;
	private final KeyBuilder linkMapper;
	private final MixerBase<?> ports;

	public LinkedValueNode(MixerModule mixer, KeyBuilder keyBuilder) {
		super(KeyBuilder.channelLinking(), mixer.getController());
		ports = mixer;
		linkMapper = keyBuilder;
		// The set makes sure each distinct enabled model gets this listener once, even when tracks
		// share a link model.
		Set set = new HashSet();

		Track[] channels;
		int length = (channels = mixer.channels).length;
		for (int i = 0; i < length; ++i) {
			Track track;
			if ((track = channels[i]).link != null) {
				Model model;
				if (set.add(model = track.link.enabled)) {
					model.addListener(this);
				}
			}
		}

	}

	/**
	 * A change to null is ignored; any other value triggers a full resync.
	 */
	private void onLinkChanged(Object newValue) {
		if (newValue == null) {
			return;
		}

		syncLinks();
	}

	// Drops links whose two ends are no longer both enabled, adds entries for newly enabled pairs and publishes the result
	private void syncLinks() {
		// Until a map value has come in through applyValue there is nothing to edit, so local
		// changes are not published.
		if (currentValue == null) {
			return;
		}

		ConsoleValue.Builder builder = currentValue.toBuilder();
		Set removed = new HashSet();
		Set linked = new HashSet();

		for (Map.Entry entry : builder.getMap().getContentsMap().entrySet()) {
			Track track;
			if ((track = findPort((String) entry.getKey())) != null && track.link != null) {
				// createSendTargets yields the track pair the link joins; the entry is kept only
				// if both ends are still enabled.
				Pair pair = track.link.createSendTargets();
				if (((Track) pair.first).link.enabled.getValue().booleanValue()
						&& ((Track) pair.second).link.enabled.getValue().booleanValue()) {
					linked.add((Track) pair.first);
					linked.add((Track) pair.second);
					continue;
				}
				((Track) pair.first).link.enabled.setValue(Boolean.FALSE, null);
				((Track) pair.second).link.enabled.setValue(Boolean.FALSE, null);
				removed.add(linkMapper.pathFor((Track) pair.first));
				removed.add(linkMapper.pathFor((Track) pair.second));
			}
		}

		ConsoleValueMap.Builder mapBuilder = builder.getMap().toBuilder();
		// Removal runs after the loop, so the map being iterated is not changed while it is read.
		for (String key : (Set<String>) removed) {
			mapBuilder.removeContents(key);
		}

		Track[] channels;
		int length = (channels = ports.channels).length;
		for (int i = 0; i < length; i++) {
			Track track;
			if ((track = channels[i]).link != null && track.link.enabled.getValue().booleanValue()) {
				Pair pair = track.link.createSendTargets();
				// The && short-circuits: if the first track is already in linked, the second is
				// not added and no entry is written. Example: with pair (A, B) and neither in
				// linked, both are added and one entry is written under A's key; when B is visited
				// later, its pair is already in linked and nothing is added.
				if (linked.add((Track) pair.first) && linked.add((Track) pair.second)) {
					KeyOuterClass.SubKey.Builder subKey = KeyBuilder.subKeyBuilder(track);
					// The Channels list names the track's sub-key with its path raised by one.
					subKey.setPath(subKey.getPath() + 1);
					Track first = (Track) pair.first;
					mapBuilder.putContents(linkMapper.pathFor(first),
							ConsoleValue.newBuilder()
							.setMap(ConsoleValueMap.newBuilder()
							.putContents("LinkMode", ConsoleValue.newBuilder().setInt32(2).build())
							.putContents("Channels",
							ConsoleValue.newBuilder()
							.setList(ConsoleValueList.newBuilder()
							.addContents(ConsoleValue.newBuilder().setPathType(subKey).build()).build()).build()).build()).build());
				}
			}
		}

		builder.setMap(mapBuilder);
		setConsoleValue(builder.build());
	}

	private Track findPort(String key) {
		Channel.Piece piece;
		if ((piece = linkMapper.parseKey(key)) == null) {
			return null;
		}
		// The channel index is the parsed piece's start plus its offset. Example: start 8 and
		// offset 3 give channels[11]. An index below 0 or past the array end returns null, as does
		// an unparseable key.
		int index = piece.source.getStart() + piece.offset;
		if (index < 0 || index >= ports.channels.length) {
			return null;
		}
		Track port = ports.channels[index];
		return port;
	}

	@Override
	protected final void applyValue(ConsoleValue consoleValue) {

		ConsoleValueMap map;
		// A value without a map is ignored completely, and the previously stored value stays
		// current.
		if (!consoleValue.hasMap()) {
			return;
		}

		currentValue = consoleValue;
		Set touched = new HashSet();

		Iterator linkParent;
		Map.Entry entry;

		Track port, source;
		String key;

		for (
				linkParent = (map = consoleValue.getMap()).getContentsMap().entrySet().iterator();
						 linkParent.hasNext();
		){
			entry = (Map.Entry) linkParent.next();
			key = (String) entry.getKey();

			ConsoleValue mode = ((ConsoleValue) entry.getValue())
				.getMap()
				.getContentsMap()
				.get("LinkMode");
			int v = mode != null ? mode.getInt32() : 0;

			if ((port = findPort(key)) != null && port.link != null ) {
				// The partner is the channel right after the port's route index. Example: route
				// index 4 pairs with channels[5]; if that index is out of range, or the channel
				// has no link, the entry is skipped.
				int sourceIndex = port.route.index + 1;
				if (sourceIndex < 0 || sourceIndex >= ports.channels.length) {
					continue;
				}
				source = ports.channels[sourceIndex];
				if (source == null || source.link == null) {
					continue;
				}
				ChainNode nodeLink = (ChainNode) port.link;
				ChainNode sourceLink = (ChainNode) source.link;
				nodeLink.linkTo(sourceLink);

				Model nodeState = nodeLink.enabled;
				// Both ends are recorded so that the sweep below leaves them on.
				touched.add(nodeState);
				Model sourceState = sourceLink.enabled;
				touched.add(sourceState);

				if (!(Boolean) nodeState.getValue()) {
					nodeState.setValue(true, null);
				}

				if (!(Boolean) sourceState.getValue()) {
					sourceState.setValue(true, null);
				}
			}
		}

		Track track;
		Model state;
		Track[] channels = ports.channels;


		// Any enabled model not named by the incoming map is switched off, so the models end up
		// matching the map exactly.
		for (int i = 0, length = channels.length; i < length; i++) {
			if ((track = channels[i]).link != null) {
				if (!touched.contains(state = (Model) track.link.enabled)) {
					if (
						Boolean.TRUE.equals((boolean)
							state.getValue())
					) {
						state.setValue(Boolean.FALSE, null);
					}
				}
			}
		}
	}

	@Override
	public final void dataChanged(Object oldValue, Object newValue) {
		Boolean oldBool = (Boolean) oldValue;
		this.onLinkChanged(newValue);
	}
}

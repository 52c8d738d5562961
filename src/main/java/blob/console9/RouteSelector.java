package blob.console9;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serialisation.ConsoleValueOuterClass;
import serialisation.KeyOuterClass;
import serialisation.ParameterOuterClass;

/**
 * Parameter model that mirrors a console {@code ConsoleValueList} of channel paths onto per-channel boolean selection
 * models. Incoming payloads switch the channel models on or off; local toggles edit the list and send it back as a
 * parameter.
 * <p>
 * Plain reads and writes of the model value are no-ops. The list is received via
 * {@link #setPayload(blob.tree2.TaggedValue)}.
 * </p>
 */
public final class RouteSelector implements blob.model3.Model<Object> {
    /** Console parameter key addressed by this selector. */
    private final String key;

    /** Resolves console path types to channel positions and back. */
    private final blob.params2.KeyBuilder pathResolver;

    /** Mixer providing the channels. */
    private final blob.mixer37.MixerBase<?> host;

    /** Provides the per-channel selection models for a channel's groups. */
    private final blob.util.Supplier.Function2<blob.model3.Model<Boolean>[], blob.mixer13.MuteDcaGroups> busMap;

    /** Position of this selector's model within each channel's selection array. */
    private final int index;

    /** Last console list received or sent. */
    private ConsoleValueOuterClass.ConsoleValueList values;

    /**
     * Constructs a route selector for one position of the selection arrays and registers a listener on the selection
     * model of each of {@code host}'s channels, so that local toggles reach the console list.
     *
     * @param key          console parameter key addressed by this selector
     * @param pathResolver resolver for console path types
     * @param host         mixer whose channels are wired to this selector
     * @param index        position within each channel's selection array
     * @param busMap       provider of the per-channel selection models
     */
    public RouteSelector(
            final String key,
            final blob.params2.KeyBuilder pathResolver,
            final blob.mixer39.MixerModule host,
            final int index,
            final blob.util.Supplier.Function2<blob.model3.Model<Boolean>[], blob.mixer13.MuteDcaGroups> busMap) {
        this.key = key;
        this.busMap = busMap;
        this.host = host;
        this.pathResolver = pathResolver;
        this.index = index;

        // Only channels whose selection array reaches this selector's index get a listener.
        // Channels without groups never report local toggles.
        for (final blob.track.Track track : host.channels) {
            final blob.model3.Model<Boolean> model = this.busFor(track);
            if (model != null) {
                model.addListener(new SelectionListener(track));
            }
        }
    }

    /**
     * Resolves the selection model of the given channel at this selector's position, or {@code null} if the channel
     * has no groups or the position lies past the end of its array.
     *
     * @param track the channel
     * @return the selection model, or {@code null}
     */
    private blob.model3.Model<Boolean> busFor(final blob.track.Track track) {
        final blob.mixer13.MuteDcaGroups fanBanks = track.groups;
        if (fanBanks == null) {
            return null;
        }
        // The array can be shorter than index. For example, with a length of 2 and an index of 2,
        // busFor returns null instead of throwing.
        final blob.model3.Model<Boolean>[] channels = this.busMap.get(fanBanks);
        if (this.index >= channels.length) {
            return null;
        }
        return channels[this.index];
    }

    /** {@inheritDoc} */
    @Override
    public void setValue(final Object value, final Object source) {}

    /** {@inheritDoc} */
    @Override
    public void commitValue(final Object value, final Object source) {}

    /** {@inheritDoc} */
    @Override
    public blob.meta.Meta getState() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void setValueFrom(final Object value, final Object source, final blob.model3.Model<Object> other) {}

    /** {@inheritDoc} */
    @Override
    public void onSelected(final blob.meta.Meta state) {}

    /** {@inheritDoc} */
    @Override
    public String getLabel() {
        return this.key;
    }

    /** {@inheritDoc} */
    @Override
    public void setPayload(final Object obj) {}

    /**
     * Decodes an incoming console payload and updates the per-channel selection models. Channels in the list are
     * switched on; channels with groups that are not in the list are switched off.
     *
     * @param payload tagged payload whose value is a {@link ConsoleValueOuterClass.ConsoleValue}; payloads without a
     *                list are ignored
     */
    @Override
    public void setTag(final blob.tree2.TaggedValue payload) {
        // The cast assumes every payload carries a ConsoleValue. Any other type fails here with a
        // ClassCastException.
        final ConsoleValueOuterClass.ConsoleValue value = (ConsoleValueOuterClass.ConsoleValue) payload.value;
        if (!value.hasList()) {
            return;
        }
        // The list is stored before the models are toggled. Their listeners return early when
        // payload is null, so these setValue(..., null) calls do not echo the list back.
        this.values = value.getList();
        final Map<blob.track.Track, Integer> indices = this.buildIndexMap();
        for (final blob.track.Track track : indices.keySet()) {
            final blob.model3.Model<Boolean> model = this.busFor(track);
            if (model == null) {
                continue;
            }
            // Models are written only when their value actually differs, which avoids redundant
            // change notifications.
            if (!(boolean) model.getValue()) {
                model.setValue(true, null);
            }
        }
        // The second pass clears channels that have groups but are not listed. After it runs, the
        // selection models match the received list exactly.
        for (final blob.track.Track track : this.host.channels) {
            if (track.groups == null) {
                continue;
            }
            if (indices.containsKey(track)) {
                continue;
            }
            final blob.model3.Model<Boolean> model = this.busFor(track);
            if (model == null) {
                continue;
            }
            if ((boolean) model.getValue()) {
                model.setValue(false, null);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public blob.validation.Validator[] getItems() {
        return new blob.validation.Validator[0];
    }

    /** {@inheritDoc} */
    @Override
    public void addListener(final blob.model3.DataListener<Object> listener) {}

    /** {@inheritDoc} */
    @Override
    public void removeListener(final blob.model3.DataListener<Object> listener) {}

    /** {@inheritDoc} */
    @Override
    public void removeAllListeners() {}

    /** {@inheritDoc} */
    @Override
    public void notifyChanged(final Object value) {}

    /** {@inheritDoc}  Always returns an empty byte array. */
    @Override
    public byte[] getBytes() {
        return new byte[0];
    }

    /** {@inheritDoc} */
    @Override
    public Object getValue() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public blob.scale.BaseScale getInfo() {
        return null;
    }

    /**
     * Builds a map from each channel in the current list to its position in {@link #values}. Entries whose path
     * doesn't resolve, or whose channel has no groups, are skipped.
     *
     * @return the listed channels with their list positions
     */
    final Map<blob.track.Track, Integer> buildIndexMap() {
        final Map<blob.track.Track, Integer> retVal = new HashMap<>();
        // Entries whose path does not resolve are skipped but still counted, so each stored index
        // is a position in the full list. SelectionListener relies on this for removeContents.
        final List<ConsoleValueOuterClass.ConsoleValue> paths = this.values.getContentsList();
        for (int i = 0; i < paths.size(); i++) {
            final ConsoleValueOuterClass.ConsoleValue item = paths.get(i);
            final blob.mixer14.Channel.Piece path = this.pathResolver.fromSubKey(item.getPathType());
            if (path == null) {
                continue;
            }
            final int channelIndex = path.getStart() + path.offset;
            // The resolved channel index is not range-checked. A path that maps past host.channels
            // throws ArrayIndexOutOfBoundsException.
            final blob.track.Track track = this.host.channels[channelIndex];
            if (track.groups == null) {
                continue;
            }
            // If two entries resolve to the same channel, the later position overwrites the
            // earlier one.
            retVal.put(track, i);
        }

        return retVal;
    }

    /**
     * Listener on one channel's selection model that adds the channel to or removes it from the console list held by
     * the enclosing {@link RouteSelector}.
     */
    final class SelectionListener implements blob.model3.DataListener<Boolean> {
        /** Channel whose selection this listener mirrors. */
        final blob.track.Track route;

        /**
         * @param route the channel this listener tracks
         */
        SelectionListener(final blob.track.Track route) {
            this.route = route;
        }

        /** {@inheritDoc}  Updates the console list for this channel and sends it through the host's parameter sender, if it has one. */
        @Override
        public void dataChanged(final Boolean selected, final Object payload) {
            // A null payload marks a change that came from setPayload, so it is not sent back to
            // the console.
            if (payload == null) {
                return;
            }
            if (values == null) {
                return;
            }

            final Map<blob.track.Track, Integer> current = buildIndexMap();
            // The console list already agrees with the requested state, so there is nothing to
            // send.
            if (selected == current.containsKey(this.route)) {
                return;
            }

            final ConsoleValueOuterClass.ConsoleValueList.Builder listBuilder = values.toBuilder();
            if (selected) {
                int valIndex = 0;
                if (listBuilder.getContentsCount() > 0) {
                    // The new entry goes right after the last entry whose path resolves. If none
                    // resolve, it goes at position 0, ahead of any unresolved or padding entries.
                    for (int i = listBuilder.getContentsCount() - 1; i >= 0; i--) {
                        final ConsoleValueOuterClass.ConsoleValue value = listBuilder.getContents(i);
                        if (pathResolver.fromSubKey(value.getPathType()) != null) {
                            valIndex = i + 1;
                            break;
                        }
                    }
                }

                final KeyOuterClass.SubKey.Builder subKey = blob.params2.KeyBuilder.subKeyBuilder(this.route);
                listBuilder.addContents(valIndex, ConsoleValueOuterClass.ConsoleValue.newBuilder().setPathType(subKey).build());
                // drop trailing entries whose path type is -1
                for (int i = listBuilder.getContentsCount(); i > 0; i = listBuilder.getContentsCount()) {
                    final ConsoleValueOuterClass.ConsoleValue parameter = listBuilder.getContents(i - 1);
                    if (parameter.getPathType().getType() != -1) {
                        break;
                    }
                    listBuilder.removeContents(i - 1);
                }
            } else {
                final Integer index = current.get(this.route);
                if (index == null) {
                    return;
                }
                // index is a position in the full list, as recorded by buildIndexMap.
                listBuilder.removeContents(index);
            }

            // The edited list is kept locally even when no ParameterSender exists, so the next
            // toggle builds on it.
            values = listBuilder.build();

            final ParameterOuterClass.Parameter.Builder paramBuilder = ParameterOuterClass.Parameter.newBuilder();
            paramBuilder.setKey(key);

            final ConsoleValueOuterClass.ConsoleValue pathValue = ConsoleValueOuterClass.ConsoleValue.newBuilder()
                    .setList(values)
                    .build();
            paramBuilder.setValue(pathValue);

            final blob.paths.EventRouter controller = host.getController();
            // The list is sent only when the controller can enqueue parameters. Otherwise the edit
            // stays local.
            if (controller instanceof blob.midasnet.ParameterSender) {
                ((blob.midasnet.ParameterSender) controller).enqueue(key, paramBuilder.build());
            }
        }
    }
}

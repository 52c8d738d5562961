/*
 * Fills a ModulatorPanel with its defaults: an abcdOn flag set to false, four routing sinks
 * labelled A to D, and a source selector over the panel's own SourceList. Each sink pairs a signal
 * source list with a signal group list for the same output, and each list is chosen by the sink's
 * slot number, 0 to 3.
 */
package blob.modulator;

import blob.adapter2.ConvertingNumberAdapter;
import blob.adapter2.DataAdapter;
import blob.channel4.ChannelBase;
import blob.eq.NamedModuleBuilder;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.mixer34.Key;
import blob.routing17.Routable.RouteEndpoint;
import blob.routing17.RouteKey;
import blob.ep.SourceList;
import blob.ep.SignalGroupList;
import blob.ep.SignalSourceList;

public final class ModulatorEditor extends NamedModuleBuilder<ChannelSettings> {
	public static final Key<Boolean> abcdOnSetting = Key.ofBoolean("abcdOn");

	public ModulatorEditor(ChannelBase channelBase, String s) {
		super(channelBase, s);
	}

	@Override
	public final void applyDefaultCurves(ChannelSettings modulatorPanel) {
		DataAdapter adapter = DataAdapter.of(Boolean.FALSE);
		modulatorPanel.setParam(abcdOnSetting, adapter).register();
		// Sink A uses store converters with defaults of 0 for the source and 20 for the group,
		// while sinks B to D use plain number converters with both defaults at 0.
		ConvertingNumberAdapter sourceAdapter = DataAdapter.ofNumberStoreConverter(null, null, Integer.valueOf(0), null,
				new SignalSourceList.SignalSourceListProvider(context, factory.output, 0));
		ConvertingNumberAdapter groupAdapter = DataAdapter.ofNumberStoreConverter(null, null, Integer.valueOf(20), null,
				new SignalGroupList.SignalGroupListProvider(context, factory.output, 0));
		modulatorPanel.setSources(new SignalGroupSink[]{
				new SignalGroupSink("A", new RouteEndpoint[]{new RouteKey(sourceAdapter, groupAdapter, "")}),
				new SignalGroupSink("B", new RouteEndpoint[]{new RouteKey(
						DataAdapter.ofNumberConverter(Integer.valueOf(0), new SignalSourceList.SignalSourceListProvider(context, factory.output, 1)),
						DataAdapter.ofNumberConverter(Integer.valueOf(0), new SignalGroupList.SignalGroupListProvider(context, factory.output, 1)), "")}),
				new SignalGroupSink("C", new RouteEndpoint[]{new RouteKey(
						DataAdapter.ofNumberConverter(Integer.valueOf(0), new SignalSourceList.SignalSourceListProvider(context, factory.output, 2)),
						DataAdapter.ofNumberConverter(Integer.valueOf(0), new SignalGroupList.SignalGroupListProvider(context, factory.output, 2)), "")}),
				new SignalGroupSink("D", new RouteEndpoint[]{new RouteKey(
						DataAdapter.ofNumberConverter(Integer.valueOf(0), new SignalSourceList.SignalSourceListProvider(context, factory.output, 3)),
						DataAdapter.ofNumberConverter(Integer.valueOf(0), new SignalGroupList.SignalGroupListProvider(context, factory.output, 3)), "")})
		});
		modulatorPanel.setSourceSelect(DataAdapter.ofNumber(Integer.valueOf(0), new SourceList(modulatorPanel)));
	}

	@Override
	public final ChannelSettings createModule() {
		// Returns a new ModulatorPanel on each call, and it holds no settings until
		// applyDefaultCurves fills it.
		return new ModulatorPanel();
	}
}

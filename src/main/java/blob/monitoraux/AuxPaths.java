/*
 * Builds address strings for one aux index: the source paths sit under /aux/index, while the meter
 * request paths sit under /connect/monitor-aux/index.
 */
package blob.monitoraux;

import blob.mixer14.Channel;

/** Aux paths */
public final class AuxPaths {
	public final int index;

	public AuxPaths(int index)
	{
		this.index = index; }
	private String auxRoot()
	{
		return "/aux/" + index + ""; }
	public final String sourcePath(final Channel channel, final int sequence)
	{
		// Example: index 2, group 0, sequence 0 gives /aux/2/source/1; a channel of any other
		// group gets /aux/2.
		if (channel.group == 0) return auxRoot() + "/source/" + (sequence + 1);
		else return auxRoot(); }
	public final String sourcesPath() { return auxRoot() + "/sources"; }

	public final String sourceMetersPath() { return "/connect/monitor-aux/" + index + "/source-meters"; } public final String metersPath() { return "/connect/monitor-aux/" + index + "/meters"; } }

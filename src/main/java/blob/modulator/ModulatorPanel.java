/*
 * A ChannelSettings with nothing added, created empty by ModulatorEditor.
 */
package blob.modulator;

import blob.mixer13.ChannelSettings;

public final class ModulatorPanel extends ChannelSettings {}

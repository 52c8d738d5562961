/*
 * Describes the Sonicview mixer to the framework: fixed brand and device ids, an EmberDiscovery
 * panel built from JSON, one SonicviewSection per mixer index, two mix outputs, 22 mix labels, and
 * the notes and key strings. parseCommand turns a command string into a version number.
 */
package blob.sonicview;

import blob.slots2.Selection;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.ember.EmberDiscovery;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.labels.PlayModeLabels;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;
import blob.effects11.Compressor;

import java.util.Arrays;
import java.util.List;

public final class SonicviewDevice extends BaseMixer {

public SonicviewDevice() {
super("Sonicview");
}

@Override
public final int getBrandId()
{
return 10;
}

@Override
public final int getId()
{
return 0x17;
}

@Override
public final BaseDiscovery createPanel(final JsonObject json, final Selection selection)
{
return new EmberDiscovery(json);
}

@Override
public final PartBase[] getFirmwares(final int mixerIndex)
{
return new PartBase[] { new SonicviewSection(delegate, mixerIndex) };
}

@Override
public final VersionNumber parseCommand(final String command)
{
final String token = command.split(" ", 2)[0];
// Only the first space-separated token counts, and its first character is replaced with 0 before
// dotted parsing, so "v2.3 build" becomes "02.3"; the token must hold at least one character.
return DottedVersion.parse("0" + token.substring(1), 2, 10);
}

@Override
public final List<MixOutput> getMixOutputs()
{
return Arrays.asList(new MixOutput[] {
new MixOutput("Sonicview 16", 0), new MixOutput("Sonicview 24", 1), });
}

@Override
public final Holder<String>[] getChannelLabels()
{
return createMixLabels(22);
}

@Override
public final Compressor getMeterConfig()
{
return new PlayModeLabels();
}

@Override
public final String getNotes()
{
return "tsv";
}

@Override
public final String getKey()
{
return "tc_sv";
}
}

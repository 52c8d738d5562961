/*
 * Handles the "link" section, tagged "link", with unchanged base behaviour.
 */
package blob.channel14;

import blob.sync5.PresetBase;

final class LinkSection
    extends ChannelPresetHandler
{
    LinkSection(PresetBase dest)
    {
        super(dest, "link", "link");
    }
}

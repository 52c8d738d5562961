/*
 * Turns the mixer's color set into icon choices. Every name of every color-set entry becomes one
 * choice, in iteration order, with a running index from 0 and a value parsed from the name by
 * ChannelNumberOption.parseChannel. A name repeated across entries yields separate choices.
 */
package blob.om;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.od.ChannelNumberOption;
import blob.mixer31.AbstractMixer;
import blob.mixer31.MixerColorSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IconParam extends ChoiceScale {
  private static TextChoice[] buildIcons(AbstractMixer mixer) {
    List list = new ArrayList();
    int i = 0;
    Iterator iter = (mixer.getColorSet()).colors.iterator();
    while (iter.hasNext()) {
      MixerColorSet.ColorSetEntry e = (MixerColorSet.ColorSetEntry)iter.next();
      for (String name : e.names) {
        int val = ChannelNumberOption.parseChannel(name);
        list.add(new TextChoice(name, i++, val));
      }
    }
    return (TextChoice[])list.toArray(new TextChoice[0]);
  }

  public IconParam(AbstractMixer mixer) {
    super("Icon", buildIcons(mixer));
  }
}

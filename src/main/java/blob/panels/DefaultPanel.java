package blob.panels;

import blob.menu2.BasePanel;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.screens.OverviewPanel;
import blob.track.Track;

/**
 * The registries' default menu panel for a module that brings no panel of its own: it shows
 * while it is handed a channel and hides when it is handed none.
 */
public class DefaultPanel extends BasePanel {

   public DefaultPanel(ScreenManager context) {
      super(context);
   }

   /** The default panel is not placed on the overview, so it takes nothing from it. */
   @Override
   public void attach(OverviewPanel overviewPanel) {
   }

   @Override
   public void update(Track track, MixerBase<?> mixerViewState) {
      setVisible(track != null);
   }
}

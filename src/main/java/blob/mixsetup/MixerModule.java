/*
 * Mixer setup screen under id 101. onShow sets the header texts, builds a MixerPanel and binds it
 * to the current mixer, and onHide disposes it. The panel reads three mode values from the
 * controls found under the name "bc" and wraps each in a CachedValueBinding. It then groups the
 * Qu5 model's channel types into source groups for a stereo section and a mix section. Each
 * section's button callback calls pushToSource on the bindings its groups use.
 */
package blob.mixsetup;

import blob.base2.CachedValueBinding;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.quconfig.Qu5Config;
import blob.ks.CueControls;
import blob.abs.LinearLayout2;
import blob.mixconfig.MixerSetupScreen;
import blob.factory6.BaseComponent;
import blob.tabpanel.LayoutPanel;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class MixerModule extends BaseComponent {
   /**
    * Created anew on each onShow, and null until the first one; onHide disposes the latest panel.
    */
   private MixerPanel mixerPanel;

   public MixerModule(DesktopScreen desktopScreen) {
      super(desktopScreen, 101);
   }

   @Override
   public final void onShow() {
      this.layout.showMessage("Mixer Setup");
      this.layout.showWarning("Mixer Config");
      this.mixerPanel = new MixerPanel(this.layout);
      this.mixerPanel.onSelected(this.mixer);
      this.layout.handleSelectionOf(this.mixerPanel);
   }

   @Override
   public final void onHide() {
      // Hiding before the first show leaves mixerPanel null, so the check skips dispose then.
      if (this.mixerPanel != null) {
         this.mixerPanel.dispose();
      }

   }

   static final class MixerPanel extends LayoutPanel {
      private final MixerSetupScreen.StereoConfigSection stereoSection;
      private final MixerSetupScreen.StereoConfigSection mixSection;
      CachedValueBinding<Integer> lowGain;
      CachedValueBinding<Integer> midGain;
      CachedValueBinding<Integer> highGain;

      public MixerPanel(ScreenManager screenManager) {
         super(screenManager);
         // The lambdas read the binding fields when pressed, so they push whatever bindings the
         // latest onSelected created. The stereo button pushes lowGain and midGain, which its
         // groups use, and the mix button pushes only highGain.
         this.stereoSection = new MixerSetupScreen.StereoConfigSection(screenManager, "Stereo Config", "Stereo", (button) -> {
            this.lowGain.pushToSource(this);
            this.midGain.pushToSource(this);
         });
         this.mixSection = new MixerSetupScreen.StereoConfigSection(screenManager, "Mix Config", "Group", (button) -> {
            this.highGain.pushToSource(this);
         });
         this.layout.setTabs(new AssetRefs(screenManager).atlas.session.noMessages());
         this.addChild(this.stereoSection);
         this.addChild(this.mixSection);
      }

      public final void onSelected(MixerBase<?> mixer) {
         // The casts require the locator to hold CueControls under "bc" and mixer.model to be a
         // Qu5Config; otherwise a ClassCastException is thrown here.
         CueControls controls = (CueControls)mixer.locator.getByName("bc");
         this.lowGain = new CachedValueBinding<>(controls.cueMode);
         this.midGain = new CachedValueBinding<>(controls.bankMode);
         this.highGain = new CachedValueBinding<>(controls.showMode);
         List stereoGroups;
         (stereoGroups = new ArrayList()).add(new MixerSetupScreen.SourceGroup(((Qu5Config)mixer.model).auxType, this.lowGain, new AtomicInteger(0), true, mixer));
         AtomicInteger nextStereoBit = new AtomicInteger(0);
         Channel lowerInputs;
         (lowerInputs = new Channel(((Qu5Config)mixer.model).inputType)).length = ((Qu5Config)mixer.model).splitCount;
         Channel upperInputs;
         // The second range starts after the first split and covers the remaining channels
         (upperInputs = new Channel(((Qu5Config)mixer.model).inputType)).start += lowerInputs.length;
         // Example: inputRange start 0, count 32 and splitCount 8 give lowerInputs channels 0 to 7 and
         // upperInputs channels 8 to 31.
         upperInputs.length -= lowerInputs.length;
         stereoGroups.add(new MixerSetupScreen.SourceGroup(lowerInputs, this.midGain, nextStereoBit, true, mixer));
         stereoGroups.add(new MixerSetupScreen.SourceGroup(upperInputs, this.midGain, nextStereoBit, false, mixer));
         stereoGroups.add(new MixerSetupScreen.SourceGroup(((Qu5Config)mixer.model).fxReturnType, this.midGain, nextStereoBit, true, mixer));
         ArrayList mixGroups = new ArrayList();
         AtomicInteger nextMixBit = new AtomicInteger(0);
         // The mix section reuses the same two input ranges, with highGain and its own counter,
         // nextMixBit.
         mixGroups.add(new MixerSetupScreen.SourceGroup(lowerInputs, this.highGain, nextMixBit, true, mixer));
         mixGroups.add(new MixerSetupScreen.SourceGroup(upperInputs, this.highGain, nextMixBit, false, mixer));
         (new SyncRunnable(() -> {
            // Runs in a SyncRunnable that onSelected waits on, so by the time onShow calls
            // handleSelectionOf both sections are already bound.
            this.stereoSection.bindChannels(stereoGroups, mixer);
            this.mixSection.bindChannels(mixGroups, mixer);
         })).runAndWait();
      }

      @Override
      public final void layoutBounds(float x, float y, float w, float h) {
         LinearLayout2 linearLayout;
         (linearLayout = this.layoutSelector().createLinearLayout(1)).addWeightedChild(this.stereoSection, 1.0F);
         linearLayout.addWeightedChild(this.mixSection, 0.5F);
         linearLayout.build().layout(x, y, w, h);
      }
   }
}

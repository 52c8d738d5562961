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

/**
 * Module page registered under id 101, the same id MixerFactory matches when it creates this page.
 */
public final class MixerModule extends BaseComponent {
   private MixerPanel mixerPanel;

   public MixerModule(DesktopScreen var1) {
      super(var1, 101);
   }

   /**
    * Builds a new MixerPanel on every load and hands it to the screen manager as the pending
    * screen, so the panel is bound to the project before it is shown.
    */
   @Override
   public final void onShow() {
      this.layout.showMessage("Mixer Setup");
      this.layout.showWarning("Mixer Config");
      this.mixerPanel = new MixerPanel(this.layout);
      // Must run before setPendingScreen so the panel's bindings exist when the screen becomes
      // active.
      this.mixerPanel.onSelected(this.mixer);
      this.layout.handleSelectionOf(this.mixerPanel);
   }

   /**
    * Only a panel created by load is disposed; unload before any load does nothing.
    */
   @Override
   public final void onHide() {
      if (this.mixerPanel != null) {
         this.mixerPanel.dispose();
      }

   }

   /**
    * Two sections: stereo sources feed lowGain and midGain, mix sources feed highGain.
    */
   static final class MixerPanel extends LayoutPanel {
      private final MixerSetupScreen.StereoConfigSection stereoSection;
      private final MixerSetupScreen.StereoConfigSection mixSection;
      CachedValueBinding<Integer> lowGain;
      CachedValueBinding<Integer> midGain;
      CachedValueBinding<Integer> highGain;

      public MixerPanel(ScreenManager var1) {
         super(var1);
         // The callbacks read the bindings at call time, so they need onSelected to have run first
         // or the fields are still null.
         this.stereoSection = new MixerSetupScreen.StereoConfigSection(var1, "Stereo Config", "Stereo", (var1x) -> {
            this.lowGain.pushToSource(this);
            this.midGain.pushToSource(this);
         });
         this.mixSection = new MixerSetupScreen.StereoConfigSection(var1, "Mix Config", "Group", (var1x) -> {
            this.highGain.pushToSource(this);
         });
         AssetRefs var2;
         this.layout.setTabs((var2 = new AssetRefs(var1)).atlas.session.noMessages());
         this.addChild(this.stereoSection);
         this.addChild(this.mixSection);
      }

      /**
       * Splits the input range at splitCount into two channel groups that share one counter per
       * section, then binds both sections on the sync runnable and waits.
       */
      public final void onSelected(MixerBase<?> var1) {
         // Assumes the registry holds a CueControls under "bc"; any other type fails the cast.
         CueControls var2 = (CueControls)var1.locator.getByName("bc");
         this.lowGain = new CachedValueBinding<>(var2.cueMode);
         this.midGain = new CachedValueBinding<>(var2.bankMode);
         this.highGain = new CachedValueBinding<>(var2.showMode);
         List var3;
         (var3 = new ArrayList()).add(new MixerSetupScreen.SourceGroup(((Qu5Config)var1.model).auxType, this.lowGain, new AtomicInteger(0), true, var1));
         // Shared by the stereo input groups and the return group, so those groups count against
         // one value.
         AtomicInteger var5 = new AtomicInteger(0);
         Channel var6;
         (var6 = new Channel(((Qu5Config)var1.model).inputType)).length = ((Qu5Config)var1.model).splitCount;
         Channel var7;
         // The second range starts after the first split and covers the remaining channels
         (var7 = new Channel(((Qu5Config)var1.model).inputType)).start += var6.length;
         // Example: inputRange start 0, count 32 and splitCount 8 give var6 channels 0 to 7 and
         // var7 channels 8 to 31.
         var7.length -= var6.length;
         var3.add(new MixerSetupScreen.SourceGroup(var6, this.midGain, var5, true, var1));
         var3.add(new MixerSetupScreen.SourceGroup(var7, this.midGain, var5, false, var1));
         var3.add(new MixerSetupScreen.SourceGroup(((Qu5Config)var1.model).fxReturnType, this.midGain, var5, true, var1));
         ArrayList var8 = new ArrayList();
         // A separate counter, so the mix section counts apart from the stereo section.
         AtomicInteger var4 = new AtomicInteger(0);
         var8.add(new MixerSetupScreen.SourceGroup(var6, this.highGain, var4, true, var1));
         var8.add(new MixerSetupScreen.SourceGroup(var7, this.highGain, var4, false, var1));
         (new SyncRunnable(() -> {
            this.stereoSection.bindChannels(var3, var1);
            this.mixSection.bindChannels(var8, var1);
         })).runAndWait();
      }

      /**
       * The stereo section gets weight 1.0 and the mix section 0.5, so the stereo section is twice
       * as tall.
       */
      @Override
      public final void layoutBounds(float var1, float var2, float var3, float var4) {
         LinearLayout2 var5;
         (var5 = this.layoutSelector().createLinearLayout(1)).addWeightedChild(this.stereoSection, 1.0F);
         var5.addWeightedChild(this.mixSection, 0.5F);
         var5.build().layout(var1, var2, var3, var4);
      }
   }
}

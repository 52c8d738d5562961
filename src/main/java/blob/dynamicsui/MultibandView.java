/*
 * Combines three existing views as the bands of a MultiStageModule: ClipperView, CompressorPanel
 * and TransientView. All three are bound from one SoulChannelFx. layoutItems casts the module and
 * hands its gate, EQ and compressor sub-modules to the matching view. createBands returns those
 * same three instances in that order.
 */
package blob.dynamicsui;

import blob.scene5.Actor;
import blob.eqpanel.CompressorPanel;
import blob.effects5.SoulChannelFx;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;

public final class MultibandView extends MultiStageModule {
   private final ClipperView clipper;
   private final CompressorPanel compressor;
   private final TransientView transientView;

   public MultibandView(ScreenManager screens) {
      super(screens);
      this.clipper = new ClipperView(screens);
      this.compressor = new CompressorPanel(screens);
      this.transientView = new TransientView(screens);
      this.addChild(this.clipper);
      this.addChild(this.compressor);
      this.addChild(this.transientView);
   }

   @Override
   protected final Actor[] createBands() {
      // A new array is built on each call, but it holds the same three child instances created in
      // the constructor.
      return new Actor[]{this.clipper, this.compressor, this.transientView};
   }

   @Override
   public final void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
      // Throws ClassCastException for a module that is not a SoulChannelFx.
      SoulChannelFx channel = (SoulChannelFx)module;
      // Track is passed as null, and applyClipper and applyTransient forward it unchanged to
      // updateState.
      this.clipper.applyClipper(channel.gateModule, null);
      this.compressor.applySettings(channel.eqModule);
      this.transientView.applyTransient(channel.compModule, null);
   }
}

/*
 * Effect view that stacks a chart card above a sidechain section in one column. bindItem passes
 * only the effect on; the track and mixer are ignored. SideChainControls binds its attackControl
 * slider to the effect's ParamKeys.freq parameter and its releaseControl slider to ParamKeys.q.
 */
package blob.dynamics10;

import blob.mixer34.DataModelNode;
import blob.effect7.BaseEffect;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.track.Track;
import blob.ui.Metrics;
import blob.plot.view.BaseView;
import blob.plot.view.BaseCardView;
import blob.views.cards.ChartCard;

public final class DynamicsSectionView extends BaseView<BaseEffect> {
   private final ChartCard detector;
   private final SideChainControls sideChain;

   public DynamicsSectionView(ScreenManager client) {
      super(client);
      this.detector = new ChartCard(screenMgr);
      this.sideChain = new SideChainControls(screenMgr);
      this.addChild(this.detector);
      this.addChild(this.sideChain);
   }

   private void bindEffect(BaseEffect proc) {
      this.detector.bindEffect(proc);
      this.sideChain.bindEffect(proc);
   }

   @Override
   public final void onBoundsChanged() {
      // Fresh layout objects are built on every bounds change: a column of width colWidth, wrapped
      // in an AlignedLayout and placed at the view's origin with its full bounds.
      LinearLayout sidebar = new ColumnLayout(0, Metrics.colWidth);
      sidebar.addChild(detector);
      sidebar.addChild(sideChain);
      new AlignedLayout(sidebar.build()).build().layout(originX, originY, boundsWidth, boundsHeight);
   }

   @Override
   public final void bindItem(BaseEffect source, Track t, MixerBase m) {
      BaseEffect e = source;
      this.bindEffect(e);
   }

   static final class SideChainControls extends BaseCardView.SectionPanel {
      private final BarSlider attackControl;
      private final BarSlider releaseControl;

      public SideChainControls(ScreenManager c) {
         super(c);
         this.attackControl = new BarSlider(screenMgr);
         this.releaseControl = new BarSlider(screenMgr);
         this.addChild(this.attackControl);
         this.addChild(this.releaseControl);
      }

      /**
       * Each call attaches new sources read from the given effect, so binding another effect moves
       * both sliders to its parameters.
       */
      public final void bindEffect(BaseEffect e) {
         this.attackControl.attachSource(e.readParam(ParamKeys.freq));
         this.releaseControl.attachSource(e.readParam(ParamKeys.q));
      }
   }
}

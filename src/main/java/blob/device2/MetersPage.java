/*
 * Shows 48 peak meters in two rows of 24. Each row holds three groups of eight, and each group has
 * a label and a framing button around it. load creates a codec from the transport and sends
 * onNoteOn(5, []). It builds the MeterGroup if none exists, points the cells at the mixer's
 * MeterBank and activates the group. unload sends the matching onNoteOff and disposes the group,
 * so the next load builds a fresh one.
 */
package blob.device2;

import blob.ui.Metrics;
import blob.ui.tabs.TabItem;

import java.util.List;

public final class MetersPage extends blob.factory6.BaseComponent {
    private blob.mixer32.ChannelListener meterSource;
    private MeterGroup meters;

    static final class MeterGroup extends blob.tabpanel.LayoutPanel {
        /**
         * There are 6 groups of 8 cells. Indexes 0-31 are fed by input meters and indexes 32 and
         * up by output meters.
         */
        private final     blob.meter5.PeakMeter[] meterCells = new blob.meter5.PeakMeter[6 * 8];
        /**
         * There is one button per group of eight cells. layoutBounds sizes each one to enclose its
         * label and meters.
         */
        private final         blob.anim.Button[] meterBars = new blob.anim.Button[6];
        private final       blob.widget2.Label[] meterLabels = new  blob.widget2.Label[6];
        
        public MeterGroup(blob.screen2.ScreenManager manager,
                List<TabItem> tabs, blob.mixer37.MixerBase<?> mixer) {
            super(manager, tabs.toArray(new TabItem[0]));

            for (int i = 0; i < meterBars.length; i++) {
                meterBars[i] = new blob.anim.Button(manager);
                addChild(meterBars[i]);
            }
            
            for (int i = 0; i < meterCells.length; i++) {
                meterCells[i] = new blob.meter5.PeakMeter(manager, mixer);
                addChild(meterCells[i]);
            }

            meterLabels[0] = new blob.widget2.Label(manager, "Input 1-8");
            meterLabels[1] = new blob.widget2.Label(manager, "Input 9-16");
            meterLabels[2] = new blob.widget2.Label(manager, "Input 17-24");
            meterLabels[3] = new blob.widget2.Label(manager, "Input 25-32");
            meterLabels[4] = new blob.widget2.Label(manager, "Output 1-8");
            meterLabels[5] = new blob.widget2.Label(manager, "Output 9-16");
            
            for (int i = 0; i < meterLabels.length; i++) {
                addChild(meterLabels[i]);
            }
        }

        /**
         * Requires at least 32 input meters and at most 16 output meters, otherwise the array
         * access goes out of bounds. Cells past 32 + outputMeters.length keep whatever source they
         * had before.
         */
        public void setMeterData(blob.meter4.MeterBank bank) {
        	for (int i = 0; i < 32; i++) {
        		meterCells[i].setSource(bank.inputMeters[i]);
        	}
        	int j = 0;
        	// j counts output meters while i counts cells. For example, cell 32 reads
        	// outputMeters[0] and cell 40 reads outputMeters[8].
        	for (int i = 32; i < 32 + bank.outputMeters.length; i++) {
        		meterCells[i].setSource(bank.outputMeters[j]);
        		j++;
        	}
        }
        
		@Override
		public void layoutBounds(float x, float y, float w, float h) {
            final float rowHeight  = Metrics.rowHeight;
            final float cellW      = Metrics.cellSize;
            // Each row has 27 horizontal gaps: one leading gap, one after each of the 24 cells and
            // two between groups. With w=1000, gap=10 and cellW=30 this gives (1000-20-720)/27 ≈
            // 9.63.
            final float gapX      = (w - Metrics.gap * 2 - cellW * 24) / 27;
            // Stacked vertically there are 2 gaps, a label row, a meter row, 3 gaps, a label row,
            // a meter row and 1 bottom gap. That adds up to 7 gaps and 2 label rows, and the rest
            // is split between the two meter rows.
            float meterH     = (h - rowHeight * 2 - Metrics.gap * 7) / 2;

            float labelAngle = x + gapX;
            float labelSpine = y + Metrics.gap * 2;
            // A label spans one group of eight cells with their trailing gaps. Stepping by labelW
            // + gapX then matches the group stride, which includes the extra group gap.
            final float labelW   = 8 * (cellW + gapX);
            for (int i = 0; i < 3; i++) { // first row only
                meterLabels[i].layout(labelAngle, labelSpine, labelW, rowHeight);
                labelAngle += labelW + gapX;
            }
            labelAngle = x + gapX;
            labelSpine += rowHeight + meterH + Metrics.gap * 3;
            for (int i = 3; i < meterLabels.length; i++) { // second row only
                meterLabels[i].layout(labelAngle, labelSpine, labelW, rowHeight);
                labelAngle += labelW + gapX;
            }
            
            float meterAngle = x + gapX;
            float meterSpine    = y + Metrics.gap * 3 + rowHeight;
            for (int i = 0; i < 24; i++) {
                // Adds the extra gap before cells 8 and 16 so the three groups stand apart.
                if (i != 0 && i % 8 == 0) {
                    meterAngle += gapX;
                }
                meterCells[i].layout(meterAngle, meterSpine, cellW, meterH);
                meterAngle += cellW + gapX;
            }

            meterAngle = x + gapX;
            // The second row starts below the first meters, the second label row and three gaps.
            // This matches the label offset of rowHeight + meterH + 3 gaps.
            meterSpine += meterH + rowHeight + Metrics.gap * 3;
            // Cells 24-31 sit under "Input 25-32", 32-39 under "Output 1-8" and 40-47 under
            // "Output 9-16".
            for (int i = 24; i < meterCells.length; i++) {
                if (i != 24 && i % 8 == 0) {
                    meterAngle += gapX;
                }
                meterCells[i].layout(meterAngle, meterSpine, cellW, meterH);
                meterAngle += cellW + gapX;
            }
            
            meterAngle = x + gapX;
            meterSpine = y + Metrics.gap * 2;
            // Each frame starts one gap left of and above its group. Its width is 8 cells, 7 inner
            // gaps and one gap on each side, and its height is label + meters + 3 gaps. The step
            // gapX*9 + cellW*8 equals the label stride.
            for (int i = 0; i < meterBars.length; i++) {
                // At the fourth bar, layout returns to the left edge and drops by the same offset
                // used for the second label row.
                if (i != 0 && i % 3 == 0) {
                    meterAngle = x + gapX;
                    meterSpine += rowHeight + meterH + Metrics.gap * 3;
                }
                float dx = meterAngle - Metrics.gap;
                float dy = meterSpine - Metrics.gap;
                float dw = meterAngle + gapX * 7 + cellW * 8 + Metrics.gap * 2 - dx;
                float dh = meterSpine + rowHeight + Metrics.gap * 2 + meterH - dy;
                meterBars[i].layout(dx, dy, dw, dh);
                meterAngle += gapX * 9 + cellW * 8;
            }
		}        
    }
    
    public MetersPage(blob.screen.DesktopScreen screen) {
        super(screen, 51);
    }

    @Override
    public final int getKind() {
        return 2;
    }

    @Override
    public final void load() {
        layout.showMessage("Meters");
        layout.showWarning("I/O");
        // A new codec is created on every load. unload sends onNoteOff with the same arguments to
        // the one most recently stored.
        meterSource = mixer.getTransport().createCodec();
        meterSource.onNoteOn(5, new int[0]);
        
        // meters is null on the first load and after each unload, so the group and its tabs are
        // rebuilt then.
        if (meters == null) {
			blob.registry.ModuleRegistry session = context.session;
        	List<TabItem> tabs = blob.registry.ModuleRegistry.createMeteringList(mixer);
            meters = new MeterGroup(layout, tabs, mixer);
        }
        
        // The bank is looked up and attached on every load, including when the group already
        // exists. The locator must supply a MeterBank here.
        var meterBank = mixer.locator.get(blob.meter4.MeterBank.class);
        meters.setMeterData(meterBank);
        layout.activate(meters);
    }

    @Override
    public final void unload() {
        if (meterSource != null) {
            meterSource.onNoteOff(5, new int[0]);
        }
        // Setting meters to null after dispose makes the next load build a new group rather than
        // reuse a disposed one.
        if (meters != null) {
            meters.dispose();
            meters = null;
        }
    }
}

/*
 * Draws a slider with one numbered marker per item along it. bind subscribes to a count model, and
 * each change resizes a list of Labels numbered from 1. draw places each label and a vertical
 * marker at indexMap(i) divided by the limit model's value, across the width. onBoundsChanged
 * precomputes the slider band and the label geometry that draw reuses. draw returns early until
 * bind has set indexMap.
 */
package blob.sdcard;

import blob.atlas.ControlPanel;
import blob.widget2.Label;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.widget3.ActorPanel;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.slider.BaseSlider;
import blob.timing2.SyncRunnable;
import blob.ui.Metrics;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

public final class SdCardSlots extends ActorPanel implements DataListener {

    private final List<Label> items = new ArrayList<>();

    private final BaseSlider slider;

    private float barWidth;
    private float padding;

    /**
     * startX is derived from originY and is passed as the y argument to each label's layout.
     */
    private float startX, baseY;

    private Model<Integer> countSource, limitSource;
    private Supplier.Function2<Integer, Integer> indexMap;

    public SdCardSlots(ScreenManager screen, BaseSlider slider) {
        super(screen);
        this.slider = slider;
        position.y = Metrics.i * 1.5f;
        addChild(slider);
    }

    public final void bind(
        Model<Integer> count, Model<Integer> limit, Supplier.Function2<Integer, Integer> indexMap
    )
    {
        this.countSource = count;
        this.limitSource = limit;
        this.indexMap = indexMap;
        count.addListener(this);
        updateItems(count.getValue());
    }

    @Override public final void dispose() {
        slider.dispose();
        countSource.removeListener(this);
    }

    @Override
    public final void onBoundsChanged() {
        // The slider gets boundsHeight / 1.5 of the height, so a 90-high panel leaves it 60.
        float height = boundsHeight / 1.5f;

        slider.layout(originX, originY, boundsWidth, height);

        this.baseY = originY;
        this.barWidth = ControlPanel.SIZE_TINY * 0.3f;
        this.padding = ControlPanel.SIZE_TINY;
        this.startX = (float) Math.floor(originY + boundsHeight - (padding * 1.5f));
    }

    @Override
    public final void draw(BatchRenderer canvas, float originTime) {
        if (indexMap == null) return;

        super.draw(canvas, originTime);

        // The label list is resized inside a runnable passed to runOnMainThread, so it can lag the
        // count model. Taking the smaller of the two keeps items.get within bounds.
        int itemCount = Math.min(items.size(), countSource.getValue());
        int listLimit = limitSource.getValue();
        float lineLength = boundsHeight - (padding * 2);
        for (int i = 0; i < itemCount; i++) {
            int channel = indexMap.get(i);
            Label item = items.get(i);

            // Example: channel 8 with a limit of 32 on a 320-wide panel puts the pivot 80 past
            // originX. The label is shifted left by half of barWidth and floored to a whole pixel.
            float cellPivot = originX + ((float) channel / (float) listLimit * boundsWidth);
            float largeX = (float) Math.floor(cellPivot - barWidth * 0.5f);

            // A label is laid out again only when its position changes, not on every frame.
            if (item.originX != largeX || item.originY != startX) {
                item.layout(largeX, startX, boundsWidth, padding);
            }

            // draw channel marker
            canvas.a(slider.getBrightColor());
            canvas.a(pixelRegion, cellPivot, baseY, Metrics.f, lineLength);

            item.draw(canvas, originTime);
        }
    }

    private void updateItems(Integer data) {
        new SyncRunnable(() -> {
            int current = items.size();
            // Example: growing from 3 to 5 adds two empty labels. Shrinking from 5 to 2 gives an
            // offset of -3 and removes indices 2, 1 and 0, counting down so each index is still
            // valid when it is removed. The renumbering loop then labels the survivors 1 and 2.
            int offset  = data - current;
            if (offset > 0) {
                for (int i = 0; i < offset; i++) {
                    Label item = new Label(screenMgr, "", 1, 1);
                    items.add(item);
                }
            }
            else if (offset < 0) {
                for (int i = -offset - 1; i >= 0; i--) {
                    items.remove(i);
                }
            }

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setText(String.valueOf(i + 1));
            }
        }).runOnMainThread();
    }

    @Override public final void dataChanged(Object newData, Object caller) {
        updateItems((Integer) newData);
    }
}

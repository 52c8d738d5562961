package blob.widget3;

import blob.abs.ColumnLayout;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;

/**
 * Lines of text, one under the other: the body of the plain information pages (the mixer, the
 * remote access account, the console's extras).
 */
public final class TextLinesPanel extends ActorPanel
{
    private final ColumnLayout rows = new ColumnLayout(0, Metrics.gap);

    public TextLinesPanel(final ScreenManager screenManager, final String... lines)
    {
        super(screenManager);
        for (String line : lines)
        {
            Label label = new Label(screenMgr, line);
            addChild(label);
            rows.addChild(label);
        }
    }

    @Override
    protected LayoutItem createScene()
    {
        return rows.build();
    }
}

/*
 * Settings panel for two mixer port numbers, send and receive, each shown as a label above a text
 * field validated against the range 1 to 65535. setEntry binds the fields to integer preferences
 * stored under the connection, and it must run before onSettingsChanged, which writes the cached
 * field values back. layoutMixes places the two label and field pairs side by side in one row.
 */
package blob.strippanel;

import blob.config5.MixerEntry;
import blob.ui.Metrics;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.controls.TextInputDialog;
import blob.widget2.Label;
import blob.pages4.AccessModePanel;
import blob.screen2.ScreenManager;
import blob.geom.Vector2;
import blob.validation.IntRangeValidator;
import blob.base2.CachedValueBinding;
import blob.base2.IntTextBinding;
import blob.pref.IntPref;
import blob.mixer15.Mixer;

public final class SendPortSection extends AccessModePanel {

    private final Label sendLabel;
    private final Label receiveLabel;
    private final TextInputDialog sendRoute;
    private final TextInputDialog receiveRoute;
    private CachedValueBinding<String> txPortHolder;
    private CachedValueBinding<String> rxPortHolder;

    public SendPortSection(ScreenManager screen) {
        super(screen);
        this.sendLabel = new Label(screenMgr, "Mixer Send Port", 1);
        this.receiveLabel = new Label(screenMgr, "Mixer Receive Port", 1);
        // Each dialog takes its label's text at construction, so the dialog title and the label
        // show the same wording.
        this.sendRoute = new TextInputDialog(screen, this.sendLabel.getText());
        this.receiveRoute = new TextInputDialog(screen, this.receiveLabel.getText());
        this.sendRoute.addValidator(new IntRangeValidator(1, 65535));
        this.receiveRoute.addValidator(new IntRangeValidator(1, 65535));
        addChild(this.sendRoute);
        addChild(this.sendLabel);
        addChild(this.receiveRoute);
        addChild(this.receiveLabel);
    }

    @Override
    public final void setEntry(MixerEntry connection, Mixer mixer) {
        super.setEntry(connection, mixer);
        // New bindings are made on each call, keyed by preference name under the entry's
        // connection with defaults 8000 and 9000, so the fields follow the most recent entry.
        this.rxPortHolder = new CachedValueBinding<>(new IntTextBinding(new IntPref("txP", connection.connection, 8000)));
        this.txPortHolder = new CachedValueBinding<>(new IntTextBinding(new IntPref("rxP", connection.connection, 9000)));
        this.sendRoute.bindTo(this.txPortHolder);
        this.receiveRoute.bindTo(this.rxPortHolder);
    }

    @Override
    public final void onSettingsChanged() {
        super.onSettingsChanged();
        // The holders exist only after setEntry, so calling this method before setEntry throws
        // NullPointerException.
        this.txPortHolder.pushToSource(this);
        this.rxPortHolder.pushToSource(this);
    }

    @Override
    public final void layoutMixes(LinearLayout parent, Vector2 vector2) {
        LinearLayout column;
        LinearLayout column2;
        // Equal weights of 1.0 give the two columns equal shares of the row.
        LinearLayout2 row = new LinearLayout2(1);
        column = new ColumnLayout(0, Metrics.gap);
        column.crossSizeMode = 1;
        column.addChild(this.sendLabel);
        column.addChild(this.sendRoute);
        row.addWeightedChild(column.build(), 1.0f);
        column2 = new ColumnLayout(0, Metrics.gap);
        column2.crossSizeMode = 1;
        column2.addChild(this.receiveLabel);
        column2.addChild(this.receiveRoute);
        row.addWeightedChild(column2.build(), 1.0f);
        row.build();
        row.setPreferredWidth(vector2.x);
        parent.addChild(row);
    }
}

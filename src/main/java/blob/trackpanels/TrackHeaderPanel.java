package blob.trackpanels;

import blob.actions.EndAction;
import blob.actions.StartAction;
import blob.cell.Cell;
import blob.cells.RangeLink;
import blob.cells.SplitCell;
import blob.od.ChoiceOption;
import blob.linkmodes.LinkMode;
import blob.adapter2.BindableAdapter;
import blob.model3.Model;
import blob.mixaddress.OscAddressApi;
import blob.mixer13.ChannelSettings;
import blob.panels.ControlRow;
import blob.mixer13.AbstractModule;
import blob.tracks.TrackPipeline;
import blob.validation.MaxLengthValidator;
import blob.validators.NotEmptyValidator;
import blob.validation.Validator;
import blob.adapter2.ConvertingNumberAdapter;
import blob.adapter2.DataAdapter;

public final class TrackHeaderPanel extends AbstractModule<ChannelSettings, TrackPipeline> {

    private final String name;

    public TrackHeaderPanel(TrackPipeline node, String name) {
        super(node);
        this.name= name;
    }

    public final ChannelSettings build() {
        ChannelSettings t= new ChannelSettings();

        OscAddressApi p= ((TrackPipeline) factory).pathBuilder;
        // Names must be non-empty and at most 8 characters; the header label fills the entry.
        Model<String> canvas= stringParam(p.closePath(), "",
                new NotEmptyValidator(), new MaxLengthValidator(8));

        t.setName(new BindableAdapter<String>(canvas, name));

        // Colour defaults to "Blue"; the list ends with an empty entry.
        Model<String> type= this.stringParam(p.lineToRelative(), "Blue", new Validator[0]);
        t.setColor(new ChoiceOption(type, COLORS, io::getSecondaryAlt));

        if (!((TrackPipeline) factory).secondary && factory.hasChannel(18)) {
            Model<Integer> slice= paramSource.forInt(p.splitPath(), 0);
            registry.addHandler(slice);

            // For type 0 the split runs from the track index up to 81920; other types pin both
            // ends to 0.
            int low= 81920;
            int high= factory.sequence;

            if (factory.channel.group != 0) {
                low= high= 0;
            }

            ConvertingNumberAdapter highWidget= DataAdapter.ofNumberStoreConverter(null, null, high, null, new StartAction.Factory(context, ((TrackPipeline) factory).output, 0));
            ConvertingNumberAdapter lowWidget= DataAdapter.ofNumberStoreConverter(null, null, low, null, new EndAction.Factory(context, ((TrackPipeline) factory).output, 0));

            t.setRows(new ControlRow[] {new ControlRow("", new Cell[] {new SplitCell(highWidget, lowWidget, "")})});
            // Links the split param to both widgets so all three move together.
            new RangeLink(slice, lowWidget, highWidget, LinkMode.DEFAULT);
        }

        return t;
    }

    private static final String[] COLORS= new String[] {
            "Purple", "Pink", "Red", "Orange", "Yellow", "Blue", "SkyBlue", "Green", ""
    };

}

/*
 * Edits one Float delay model as three linked fields: time in ms, distance in meters and distance
 * in feet. Each field is a RangeSetting that opens for editing on click. bindDelay binds all three
 * fields to the same model. The time field uses a SecondsConverter built from the model's info,
 * and the meter and feet converters wrap that same seconds converter. layoutContent stacks three
 * rows, each pairing a label with its field.
 */
package blob.popup;

import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.controls.RangeSetting;
import blob.eo.FeetConverter;
import blob.eo.MetersConverter;
import blob.eo.SecondsConverter;
import blob.model3.Model;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.screen2.ScreenManager;

public final class DelayPanel extends AbstractPopup
{
    /**
     * The field initializers use the inherited screenMgr. They run after super(context) returns,
     * so AbstractPopup's constructor must have set it by then.
     */
    private final Label timeField = new Label( screenMgr, "Time" );
    private final Label metersField = new Label( screenMgr, "Meters" );
    private final Label feetField = new Label( screenMgr, "Feet" );

    private final RangeSetting delayMsField = new RangeSetting( screenMgr, "Delay in ms" );

    private final RangeSetting distanceMetersField = new RangeSetting( screenMgr, "Distance in m" );
    private final RangeSetting distanceFeetField = new RangeSetting( screenMgr, "Distance in feet" );


    public DelayPanel( ScreenManager context ) {
        super( context );
        setTitle( "Delay" );
        // With editOnClick set, a click on one of the three fields opens it for editing.
        delayMsField.editOnClick = true;
        distanceMetersField.editOnClick = true;
        distanceFeetField.editOnClick = true;
        addChild( delayMsField );
        addChild( distanceMetersField );
        addChild( distanceFeetField );
        addChild( feetField );
        addChild( metersField );
        addChild( timeField );
    }

    /**
     * This must be called before the fields show a value, because the constructor binds nothing.
     */
    public final void bindDelay( Model<Float> delay ) {
        SecondsConverter seconds = new SecondsConverter( delay.getInfo() );
        delayMsField.bind( delay, seconds );
        // The feet and meter converters are built on the seconds converter rather than on the raw
        // model. So all three readings come from one seconds conversion of the same delay.
        distanceFeetField.bind( delay, new FeetConverter( seconds ) );
        distanceMetersField.bind( delay, new MetersConverter( seconds ) );
    }

    @Override
    protected final float contentWidthFor( float maxContentHeight )
    {
        // The content is 3.5 units wide. Each field is given 2 units in layoutContent, which
        // leaves the rest of the row to its label and the gap.
        return 3.5f * Metrics.unitWidth;
    }

    @Override
    protected final float contentHeightFor(float contentWidth, float maxHeight)
    {
        // The height is four row heights, one more than the three rows laid out.
        return 4.0f * Metrics.rowHeight;
    }

    @Override
    protected final void layoutContent(float x, float y, float width, float height)
    {
        // The layouts are rebuilt on every call, so nothing is cached between layouts.
        LinearLayout rows = new ColumnLayout( 4, Metrics.gap );
        // The preferred widths are set here, not in the constructor, so they are applied again on
        // each layout.
        delayMsField.setPreferredWidth( 2.0f * Metrics.unitWidth );
        distanceMetersField.setPreferredWidth( 2.0f * Metrics.unitWidth );
        distanceFeetField.setPreferredWidth( 2.0f * Metrics.unitWidth );

        rows.crossSizeMode = 1;

        // Each row is a fresh HorizontalLayout with the label first and the field second. Its
        // build() result is added to the column.
        LinearLayout row = new HorizontalLayout( 0, Metrics.gap );
        row.addChild( timeField );
        row.addChild( delayMsField );
        rows.addChild( row.build() );
        row = new HorizontalLayout( 0, Metrics.gap );
        row.addChild( metersField );
        row.addChild( distanceMetersField );
        rows.addChild( row.build() );
        row = new HorizontalLayout( 0, Metrics.gap );
        row.addChild( feetField );
        row.addChild( distanceFeetField );
        rows.addChild( row.build() );
        rows.build().layout( x, y, width, height );
    }
}

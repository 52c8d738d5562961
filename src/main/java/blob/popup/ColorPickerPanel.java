/*
 * Shows a popup of color swatches, one per choice in the scale of an Integer model. Each choice
 * becomes an IndexedChannel bound to that choice's value. Every swatch is placed in a four-column
 * FlowLayout and is also a child of the popup. A click writes the clicked id into the model and
 * then calls requestFocus.
 */
package blob.popup;

import blob.abs.FlowLayout;
import blob.buttons.IndexedChannel;
import blob.adapter2.DataAdapter;
import blob.track.Track;
import blob.mixer31.MixerColor;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.ui.ItemClickListener;
import blob.ui.Metrics;

public final class ColorPickerPanel extends AbstractPopup
{
    private final Model<Integer> selection;
    private final FlowLayout layout = new FlowLayout();
    private final IndexedChannel[] swatches;

    public ColorPickerPanel( ScreenManager game, Model<Integer> selection )
    {
        super( game );
        setTitle( "Select color" );

        BaseScale scale = selection.getInfo();

        // The scale's choices must be MixerColor objects, or this cast throws ClassCastException.
        MixerColor[] options = (MixerColor[]) scale.getChoices();
        swatches = new IndexedChannel[options.length];

        this.selection = selection;

        for ( int i = 0; i < swatches.length; i++ )
        {
            MixerColor option = options[i];
            // The swatch is created with the choice value, and it is also bound to a number
            // adapter of that value over the same scale.
            IndexedChannel swatch = new IndexedChannel( game, option.choiceValue );
            swatch.bindIndex(DataAdapter.ofNumber( option.choiceValue, scale ));
            // Each swatch gets its own listener instance, but all of them write to the one shared
            // selection model.
            swatch.clickListener = new SwatchListener();
            layout.addChild( swatch );
            addChild( swatch );
            swatches[i] = swatch;
        }
    }

    @Override
    protected final float contentWidthFor( float maxContentHeight )
    {
        // Four swatch units with three gaps between them, so the content is exactly four columns
        // wide.
        return Metrics.unitWidth * 4f
                + Metrics.gap * 3f;
    }

    @Override
    protected final float contentHeightFor(float contentWidth, float maxHeight)
    {
        // One row per four swatches, rounded up. For example, 10 swatches give ceil(2.5) = 3 rows,
        // so the height is 3 row heights plus 2 gaps.
        int rows = (int) Math.ceil( swatches.length / 4.0);

        return Metrics.rowHeight * rows + Metrics.gap * (rows - 1);
    }

    @Override
    protected final void layoutContent(float x, float y, float width, float height)
    {
        layout.build().layout( x, y, width, height );
    }

    final class SwatchListener implements ItemClickListener
    {
        private void select(int index)
        {
            // Without a model there is nothing to store, and the popup stays as it is.
            if ( selection == null )
                return;

            // The listener itself is passed as the change source. After that, requestFocus is
            // called.
            selection.setValue( index, this );

            requestFocus();
        }

        @Override
        public final void onClick( final int id, Object clicked )
        {
            final Track track = (Track) clicked;

            // The click id is used directly as the new model value, not the swatch's position in
            // the array.
            select( id );
        }


    }
}

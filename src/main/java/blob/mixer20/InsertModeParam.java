/*
 * Exposes a channel's insert mode as one integer parameter whose converter offers two choices, FX
 * for 0 and Ducker for 1, so the default of 1 selects Ducker.
 */
package blob.mixer20;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.ConverterProvider;
import blob.mixer13.InsertSlot;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.view2.TableView;

public final class InsertModeParam extends InsertSlot implements ConverterProvider
{
   public final Model<Integer> insertMode;

    public InsertModeParam(TableView view)
    {
        super(view.output, view.channelSet);
        insertMode = view.channelSet.adapterFactory.forIntConverter("71/6/" + view.count, 1, this);
        setParam("insMode", insertMode).category = 17;
        view.lookup.addHandler(insertMode);
    }

    /**
     * Events are ignored; the mode changes only through the model.
     */
    @Override
    public final void handleEvent(Object event) 
    {
    }

    @Override
    public final BaseScale getConverter() 
    {
        return new ChoiceScale("Insert mode", new TextChoice[] {
            new TextChoice("FX", 0, 0),
            new TextChoice("Ducker", 1, 1),
        });
    }
}

/*
 * Builds a popup that moves an input channel to another position. The user picks the target
 * position from a list, and the move itself runs on the engine's executor. Clicking Move shows a
 * disabled "Moving..." popup and submits a MoveTask. The task asks the mixer's tracker for a
 * mover, runs it with the channel and the chosen position, logs the outcome, then calls
 * `requestFocus` on the progress popup. Channels at or beyond the number of inputs get a disabled
 * Move button and a replacement description.
 */
package blob.dialogs;

import blob.abs.ColumnLayout;
import blob.buttons.ActionButton;
import blob.selectors.SignalBase;
import blob.popup.AbstractPopup;
import blob.popup.TextPopup;
import blob.session5.SessionManager;
import blob.mixer37.MixerBase;
import blob.log3.Log;
import blob.screen2.ScreenManager;
import blob.adapter2.DataAdapter;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.api5.Handler;
import java.util.concurrent.TimeoutException;

public final class MoveChannelDialog extends AbstractPopup
{
    final class MoveClickListener implements ClickListener
    {
        @Override
        public void onClick(int kind)
        {
            // `requestFocus` is called on this dialog before the progress popup is shown.
            MoveChannelDialog.this.requestFocus();
            
            TextPopup info = new TextPopup(MoveChannelDialog.this.screenMgr);
            info.setTitle("Moving...");
            info.setText("Moving channels");
            // The progress popup is disabled, then sized, then shown, in that order.
            info.setEnabled(false);
            info.computeBounds();
            info.show();
            
            // Runs the move on the engine executor rather than in the click handler. The popup
            // stays up until the task finishes.
            SessionManager.engine.getExecutor().submit(
                new MoveChannelDialog.MoveTask(
                             MoveChannelDialog.this.mixer, info));
        }
    }
    
    final class MoveTask implements Runnable
    {
        private final MixerBase<?> mixerRef;
        private final TextPopup progress;
        
        MoveTask(MixerBase<?> mix, TextPopup info)
        {
            super();
            this.mixerRef = mix;
            this.progress = info;
        }
        
        @Override
        public void run()
        {
            // A new mover is created for each run.
            Handler h = this.mixerRef.tracker.createMover(this.mixerRef);
            
            try
            {
                // Reads the selected position when the task runs, not when Move was clicked.
                h.handle(MoveChannelDialog.this.channel,
                         MoveChannelDialog.this.targetIndex.getValue());
                Log.log(MoveChannelDialog.this.screenMgr, "Complete", 0);
            }
            catch(TimeoutException ex)
            {
                // A timeout logs the exception message at level 1, while success logs "Complete"
                // at level 0.
                Log.log(MoveChannelDialog.this.screenMgr, ex.getMessage(),
                          1);
            }
            
            // Runs after both success and a timeout. Other exceptions would skip it.
            this.progress.requestFocus();
        }
    }
    
    private final MixerBase<?> mixer;
    
    /**
     * Index of the chosen entry in the options list, from 0 to the input count.
     */
    private final DataAdapter<Integer> targetIndex =
                                        DataAdapter.of(0);
    
    private final int channel;
    
    private final Label descriptionLabel = new Label(this.screenMgr,
            "Moves a channel to another position. This will mute all affected "
            + "channels and overwrite ch preset slot 100.", 1, 2);
    
    private final Label hintLabel =
                            new Label(this.screenMgr, "Move channel between:");
    
    private final SignalBase targetSelector = 
                                            new SignalBase(this.screenMgr);
    
    private final ActionButton moveButton =
                                        new ActionButton(this.screenMgr,
                                                         "Move", 0);
    
    public MoveChannelDialog(ScreenManager context, MixerBase<?> mix,
                             int channel)
    {
        super(context);
        this.mixer = mix;
        this.channel = channel;
        
        // The channel's display name, used in the title and in every option.
        String name = mix.channels[channel].toString();
        
        this.setTitle("Move channel " + name);
        
        // option i places the channel before input i, the last one after all inputs
        String[] options = new String[mix.model.inputType.length + 1];
        
        // Example with inputs a, b, c and the moving channel x: options 0 to 3 read "x - a", "a -
        // x - b", "b - x - c" and "c - x". Option 0 has no channel before it.
        for(int i = 0; i < mix.model.inputType.length; i++)
        {
            String before = "";
            
            if(i - 1 >= 0)
            {
                before = this.mixer.channels[i - 1].toString() + " - ";
            }
            
            options[i] = before + name + " - "
                         + this.mixer.channels[i].toString();
        }
        
        // This reads the last input channel, so it needs at least one input.
        options[mix.model.inputType.length] = this.mixer.channels[
                                    mix.model.inputType.length - 1].toString() + " - "
                                         + name;
        
        this.targetSelector.bindSource(this.targetIndex, options);
        
        this.moveButton.clickListener = new MoveClickListener();
        
        this.addChild(this.descriptionLabel);
        this.addChild(this.hintLabel);
        this.addChild(this.targetSelector);
        this.addChild(this.moveButton);
        
        // Input channels keep the Move button enabled and the original description.
        if(channel < mix.model.inputType.length)
        {
            return;
        }
            
        this.moveButton.setEnabled(false);
        this.descriptionLabel.setText("Only input channels can be moved");
    }
    
    @Override
    public float contentWidthFor(float width)
    {
        // Fixed size: four unit widths by three unit heights, regardless of the space offered.
        return 4 * Metrics.unitWidth;
    }
    
    @Override
    public float contentHeightFor(float width, float height)
    {
        return 3 * Metrics.unitHeight;
    }
    
    @Override
    public void layoutContent(float x, float y, float width, float height)
    {
        ColumnLayout column = new ColumnLayout(4, Metrics.unit);
        column.crossSizeMode = 1;
        
        // Sets the description label's preferred size to a width of 1 and one unit height before
        // it is laid out.
        this.descriptionLabel.setPreferredSize(1, Metrics.unitHeight);
        
        column.addChild(this.descriptionLabel);
        column.addChild(this.hintLabel);
        column.addChild(this.targetSelector);
        column.addChild(this.moveButton);
        
        column.build();
        column.layout(x, y, width, height);
    }
}

/*
 * Turns fader and button action codes for a track into console and UI responses: resetting a
 * fader, changing the channel selection, opening the channel setup, DCA group, scribble strip or
 * slot screens, showing a gain panel, or handing the track to the layer host to load. The public
 * entry points reduce their codes to dispatchTo, which branches on whether the track has a
 * sidechain or is auxiliary and on whether spill applies. The selection and slot-link flags are
 * copied once in the constructor, while the spill preference is read again on every dispatch.
 */
package blob.buttons;

import blob.strip3.FaderActions;
import blob.channels.ChannelSetup;
import blob.common.Pair;
import blob.groups.DcaGroup;
import blob.layers.LayerHost;
import blob.controls3.ChannelBase;
import blob.mixer37.MixerBase;
import blob.mixservice.MixService;
import blob.model3.Model;
import blob.nav3.Screen;
import blob.anu.ToggleParameterPanel;
import blob.percent.FaderView;
import blob.slots2.Selection;
import blob.screen2.ScreenManager;
import blob.screens.ScribbleStripScreen;
import blob.screens.SlotPanel;
import blob.config5.SettingsAccess;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class ActionDispatcher {
    private final MixService model;
    private final ScreenManager context;
    private final LayerHost tracker;
    /**
     * Copied from the preset's selection at construction; later changes to that selection are not
     * seen here.
     */
    private final boolean selectionValid;
    private final boolean slotLinked;
    private final Model<Boolean> spillModel;
    /**
     * While true, dispatchTo never spills, whatever the spill preference says.
     */
    public boolean suppressed;
    
    public ActionDispatcher(MixService service, LayerHost layerHost, ScreenManager context){
        this.context = context;
        this.model = service;
        this.tracker = layerHost;
        SettingsAccess settings = service.platform.userAppSettings;
        Selection selection = service.currentPreset.projectState;
        this.spillModel = settings.getSpill().spillPref;
        this.slotLinked = selection.slots.linked;
        this.selectionValid = selection.valid;
    }

    
    /**
     * Codes 5 and 4 only move the fader, to -120 and 0 respectively; every other code goes through
     * dispatchAction without using the fader.
     */
    public final void dispatchWithValue(@FaderActions.DoubleTapMark int action, Track track, FaderView fader){

        if(action == 5){
            fader.setFraction(-120.0F);
        }else if(action == 4){
            fader.setFraction(0.0F);
        }else{
            this.dispatchAction(action, track);
        }
    }
    
    /**
     * Maps input codes to dispatchTo codes: 1 becomes 5 with spill forced off, 2 becomes 4 and 3
     * becomes 1. Any other code does nothing.
     */
    public final void dispatchAction(int actionCode, Track track){
        switch (actionCode) {
            case 1:
                this.dispatchTo(5, track, true);
                break;
            case 2:
                this.dispatchTo(4, track, false);
                break;
            case 3:
                this.dispatchTo(1, track, false);
        }
    
    }
    
    /**
     * When the selection is valid and slots are linked, a track that is the channel at the layer's
     * effective slot gets code 1 instead of actionCode. For example, a track with route index 3
     * while slot lookup also gives index 3 dispatches 1. If no channel is found at that slot,
     * nothing is dispatched.
     */
    public final void dispatchDefault(int actionCode, Track track){
        MixerBase console = this.model.console;
        if(this.selectionValid && this.slotLinked){
            Track selected = console.findChannelBySlot(this.tracker.getEffectiveIndex(false));
            if(selected == null){
                return;
            }
            
            int selectedIndex = selected.route.index;
            if(track.route.index == selectedIndex){
                this.dispatchTo(1, track, false);
                return;
            }
        }
        this.dispatchTo(actionCode, track, false);
    }
    
    /**
     * A null track or code 0 does nothing. Spill is on only when it is not overridden, not
     * suppressed and the preference is true.
     */
    public final void dispatchTo(int actionCode, Track track, boolean overrideSpill){

        if(track == null) {
            return;

        }
        boolean spill = !overrideSpill && !this.suppressed && this.spillModel.getValue();
        
        if(actionCode == 0) {
            return;
        } else if(track.hasSidechain()){
            // For a sidechain track, spill also needs a valid selection or code 5 or 1. For
            // example, an invalid selection with code 3 turns spill off.
            spill &= this.selectionValid || 5 == actionCode || 1 == actionCode;
            if(spill){
                this.requestLoad(track);
            }else if(!this.selectionValid && !(2 == actionCode) && !(1 == actionCode)){
                if(5 == actionCode){
                    this.assignAction(track);
                }
            }else{
                this.sendValue(track);
            }
        }else{
            int index = track.route.index;
            switch (actionCode) {
                // Code 1 loads or opens the DCA screen for auxiliary tracks; other tracks go to
                // the slot screen by route index.
                case 1:
                    if(track.isAuxiliary()){
                        if(spill){
                            this.requestLoad(track);
                        }else{
                            this.sendCount(track);
                        }
                    }else{
                        this.dispatchSlot(index);
                    }
                    break;
                case 2:
                    if(track.isAuxiliary()){
                        this.sendCount(track);
                    }else{
                        this.sendIndex(index);
                    }
                    break;
                case 3:
                    this.showInfo(track);
                    break;
                case 4:
                    this.dispatchById(index);
                    break;
                case 5:
                    // Code 5 loads an auxiliary track when spill is on; otherwise it makes the
                    // track the selected channel.
                    if(track.isAuxiliary() && spill){
                        this.requestLoad(track);
                    }else{
                        this.assignAction(track);
                    }
            }
        
        }
    }
    
    private void assignAction(Track track){
        Model source = this.model.selection.channelSelection;
        // The selection is set only when it differs from the track, with this dispatcher passed as
        // the source of the change.
        if(source.getValue() != track){
            source.setValue(track, this);
        }
        
    }
    
    private void sendValue(Track track){
        // Screen 22 must be a ChannelSetup, or the cast throws. Its channelId is set before the
        // screen is shown.
        ChannelSetup setup = (ChannelSetup)this.context.getScreen(22);
        setup.channelId = track.route.index;
        this.context.setScreen(setup);
    }
    
    private void sendCount(Track track){
        // The offset is the track's position within its owner group. For example, route index 10
        // with owner start 8 gives offset 2.
        int offset = track.route.index - track.route.owner.start;
        DcaGroup group = (DcaGroup) this.context.getScreen(28);
        group.setGroup(offset, track.route.owner.group);
        this.context.setScreen(group);

    }
    
    private void dispatchById(int index){
        // A kind of -1 makes dispatchSearch match screens by screenId 11, not by kind.
        this.dispatchSearch(index, 11, -1);
    }
    
    private void dispatchSlot(int index){
        // A negative index opens nothing; otherwise any window's screen of kind 1 is reused, or
        // screen 8 is opened.
        if(index < 0){
            return;
        }
        this.dispatchSearch(index, 8, 1);
    }
    
    // Selects the track on an already open matching screen, otherwise opens the target screen.
    public final void dispatchSearch(int trackIndex, int targetScreenType, int kind){
        if(trackIndex < 0){
            return;
        }
        List<Screen<?, ?, ?>> screens = new ArrayList<>();

        // Checks the screens of every open window; the first match sets the selected channel to
        // console.channels[trackIndex] and returns, without opening a screen.
        for(Pair entry : this.context.game.getManager().getWindowList()){
            ScreenManager manager = (ScreenManager)entry.second;
            manager.collectScreens(screens);
            
            for(Screen screen : screens){
                boolean matches;
                if(kind == -1){
                    matches = screen.screenId == targetScreenType;
                }else{
                    matches = screen.getKind() == kind;
                }
                
                if(matches){
                    Track track = this.model.console.channels[trackIndex];
                    Model source = this.model.selection.channelSelection;
                    source.setValue(track, this);
                    // A match in another window's manager triggers a refresh of that window.
                    if(manager != this.context){
                        manager.game.refresh();
                    }
                    
                    return;
                }
            }
        }
        
        // With no match, the target screen must be a SlotPanel; it is pointed at the track index
        // and shown.
        SlotPanel slotPanel = (SlotPanel) this.context.getScreen(targetScreenType);
        slotPanel.slotIndex = trackIndex;
        this.context.setScreen(slotPanel);

    }
    

    private void sendIndex(int index){
        ScribbleStripScreen screen = (ScribbleStripScreen)this.context.getScreen(24);
        // A negative index opens the scribble strip screen with its slotIndex left as it was.
        if(index >= 0){
            screen.slotIndex = index;
        }
        
        this.context.setScreen(screen);
    }
    
    private void showInfo(Track track){
        int slot = this.tracker.getEffectiveIndex();
        // The panel is only shown when the track has a main-mix fader and its slot link has a gain
        // parameter; otherwise nothing happens.
        if(track.mainMix == null || track.mainMix.fader == null){
            return;
        }
        ChannelBase link = this.model.console.getSlotLink(track, slot);
        if(link.gain == null){
            return;
        }
        SettingsAccess settings = this.model.platform.userAppSettings;
        // Each call builds a new panel, labelled with the track's text and bound to the linked
        // gain.
        ToggleParameterPanel panel = new ToggleParameterPanel(this.context, settings.getKnobSettings());
        panel.setActive(true);
        panel.setUnit(track.toString());
        panel.bind(link.gain);
        panel.show();
    }
    
    private void requestLoad(Track track){
        // Spill loading is delegated entirely to the layer host.
        this.tracker.onProjectUpdated(track);
    }
}

/*
 * Shows the settings of a selected cell. ActionPage keeps the selected cell and its properties
 * object for subclasses. On each onSelected, ActionsPage swaps in a list of the cell's settings
 * group, or a "No settings" label, and a fresh ActionEditor for the cell. onBoundsChanged then
 * lays out the list and, when the editor has rows, a box with the header on top of the editor.
 */
package blob.align;

import blob.abs.DockLayout;
import blob.abs.LinearLayout2;
import blob.cell.Cell;
import blob.pages4.SettingsGroupPanel;
import blob.editor3.ActionEditor;
import blob.widget2.Label;
import blob.settings5.SettingsGroup;
import blob.scene5.Actor;
import blob.devson.JsonObject;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.tabs.Spacer;
import blob.widget3.ActorPanel;

abstract public class ActionPage extends ActorPanel {

    /** The cell we're editing*/
    protected Cell action;
    /** The settings object of the cell being edited */
    protected JsonObject settings;

    public ActionPage(ScreenManager manager) {
        super(manager);
    }
    /**
     * Stores the cell and its properties so subclasses can read both. Overriders call this first,
     * as ActionsPage does, so the fields are set before they rebuild.
     */
    public void onSelected(Cell action) {
        this.action=action;
        settings=action.getProperties();
    }
    @Override public final void dispose() {super.dispose();}

    public static final class ActionsPage extends ActionPage implements ClickListener {
        /**
         * Placeholder until the first addNode call, which removes it and puts an ActionEditor in
         * its place.
         */
        private Actor settingsNode=new Spacer(screenMgr);
        /**
         * Added as a child in the constructor, but only placed by onBoundsChanged, and only while
         * the editor is visible.
         */
        private final Label actionsHeader=new Label(screenMgr,"Actions");
        /** Lists the settings of the cell, or shows a placeholder when it has none */
        private Actor listNode=null;
        public ActionsPage(ScreenManager manager) {
            super(manager);
            addChild(actionsHeader);
            addChild(settingsNode);
        }

        @Override public void onSelected(Cell action) {
            super.onSelected(action);
            final SettingsGroup settingsGroup = action.getSettingsGroup();
            // The old list node is removed before the new one is added, so repeated selections
            // leave no stale list children. Both branches end with addNode, so the editor is
            // replaced on every selection as well.
            new SyncRunnable(()->{
                if (listNode!=null){removeChild(listNode);}
                if(settingsGroup.isEmpty()){
                    listNode=new Label(screenMgr,"No settings");
                    children.add(listNode);
                    addNode(action);
                } else {
                    listNode=new SettingsGroupPanel(screenMgr,settingsGroup);
                    children.add(listNode);
                    addNode(action);
                }
            }).runAndWait();
        }
        /**
         * Replaces the current settingsNode with a new editor for the cell. If the old node
         * already had a positive width, the editor takes its bounds at once and shows in the same
         * place before the next onBoundsChanged. An editor without rows is hidden, which also
         * drops its box from the layout.
         */
        private void addNode(final Cell cell){
            final ActionEditor actionEssence = new ActionEditor(screenMgr,cell);
            actionEssence.clickListener=this;
            removeChild(settingsNode);
            actionEssence.setVisible(actionEssence.hasRows());
            if(settingsNode.boundsWidth>0){
                actionEssence.layout(
                    settingsNode.originX, settingsNode.originY,
                    settingsNode.boundsWidth, settingsNode.boundsHeight
                );
            }
            children.add(actionEssence);
            settingsNode = actionEssence;
        }
        @Override public void onBoundsChanged() {
            final LinearLayout2 root=layoutSelector().createLinearLayout(1);
            // The list always gets weight 1. With a visible editor the box also gets weight 1, so
            // the two split the space evenly; otherwise the list fills it alone.
            root.addWeightedChild(listNode,1f);

            if (settingsNode.isVisible()){
                final DockLayout box=new DockLayout(0);
                box.setTop(actionsHeader);
                box.center=settingsNode;
                root.addWeightedChild(box.build(),1f);
            }
            root.build();
            root.layout(originX,originY,boundsWidth,boundsHeight);
        }

        @Override public void onClick(int source) {
        }
    }

}

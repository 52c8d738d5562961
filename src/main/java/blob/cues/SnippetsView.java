/*
 * Shows the snippet bank of the active show controller as a selectable table beside toggle buttons
 * and channel strips that edit the chosen snippet's bit masks. The view owns an integer selection
 * model, read from and written to JSON under "snpID". Both the view and the nested content panel
 * listen to that model: a change refreshes the view's cached Group and makes the panel rebind its
 * widgets to that group's masks. Table callbacks open option popups whose choices go through two
 * click handlers to the save, load, delete, rename and paste helpers. load must run first, because
 * those paths use the scene and clipboard it caches.
 */
package blob.cues;

import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.buttons.ToggleButton;
import blob.buttons.ValueStrip;
import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.popup.PopupBuilder;
import blob.scene5.Actor;
import blob.atlas.PathPrefix;
import blob.base2.BitFlagBinding;
import blob.choice.Holder;
import blob.session5.SessionManager;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.factory6.BaseComponent;
import blob.grid.Column;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.mixer14.Channel;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.qi.CopyController;
import blob.shows.Group;
import blob.shows.ShowController;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public final class SnippetsView extends BaseComponent implements RowListener, DataListener
{
	/**
	 * Set only by load, and only when the mixer's channel processor is a ShowController; every
	 * snippet lookup goes through its snippetBank.
	 */
	private ShowController scene;
	private CopyController clipboard;

	/**
	 * Index into snippetBank.snippets, starting at 0; it is the single source of truth for which
	 * snippet is shown and edited.
	 */
	private final Model<Integer> selectedIndex=DataAdapter.of(0);
	/**
	 * Kept equal to the group at selectedIndex by dataChanged, so the dialog callbacks can read it
	 * instead of looking the row up again.
	 */
	private Group selectedSnippet;

	private SnippetsContent content;


	public SnippetsView(DesktopScreen res)
	{
		super(res, 113);
	}
	@Override
	public final void attach(JsonObject n)
	{
		// The stored index is read with the current value as its default, so a JSON object without
		// "snpID" leaves the selection unchanged.
		selectedIndex.setValue(n.getInt("snpID", selectedIndex.getValue()), this);
	}
	@Override
	public final void handleMenu(MenuItem menu)
	{
		menu.addItem(0, "All", PathPrefix.PREFIX, 0);
		menu.addItem(1, "None", PathPrefix.PREFIX, 0);
	}
	@Override
	public final boolean onMenuItem(int action, Actor sender)
	{
		// Looks the snippet up fresh at the current index; this local shadows the cached field.
		// Actions 0 and 1 match the "All" and "None" items added in handleMenu.
		Group selectedSnippet=scene.snippetBank.snippets.get(selectedIndex.getValue());
		if(action==0){ selectedSnippet.selectAll(); return true; }
		if(action==1){ selectedSnippet.reset();     return true; }
		return false;
	}
	@Override
	public final void load()
	{
		layout.showMessage("Snippets");
		// If the processor is not a ShowController, the view navigates back before registering any
		// listener, so scene and clipboard stay unset.
		if(!(mixer.channelDsp instanceof ShowController)){ layout.navigateBack(); return; }
		scene=(ShowController)mixer.channelDsp;
		clipboard=(CopyController)mixer.tracker;
		// The listener is registered before the content panel binds, so setSelected runs whenever
		// the selection changes while the view is loaded.
		selectedIndex.addListener(this);
		//update
		setSelected(selectedIndex.getValue());
		//create
		if(content==null){ content=new SnippetsContent(layout, mixer, this); }
		//display
		content.bind(scene, selectedIndex);
		layout.activate(content);
	}
	@Override
	public final void unload()
	{
		// Undoes the registration from load. The content panel is disposed and dropped, so the
		// next load builds a new one.
		selectedIndex.removeListener(this);
		if(content!=null){ content.dispose(); content=null; }
	}
	@Override
	public final void fillState(JsonObject n)
	{
		n.putInt("snpID", selectedIndex.getValue());
	}
	private void selectSnippet(RowEntry<Holder<Group>> o)
	{
		selectedIndex.setValue(o.value.index, this);
	}
	private void showSnippetMenu(RowEntry<Holder<Group>> o)
	{
		// Setting the index first fires dataChanged, which moves selectedSnippet to this row
		// before any dialog callback reads it.
		if(selectedIndex.getValue()!=o.value.index){ selectedIndex.setValue(o.value.index, this); }
		Group snippet=o.value.get();
		int snippetIndex=o.value.index;
		// Enabled snippets get four options, whose positions 0 to 3 SnippetMenuHandler maps to
		// save, load, delete and rename. Disabled ones offer New/Paste only when the clipboard
		// reports mode 4; otherwise they go straight to a new-snippet save.
		if(snippet.isEnabled())
		{
			OptionPopup dlg=new OptionPopup(layout, "Snippet "+snippet.groupName.getValue(),
				new String[]{"Save","Load","Delete","Rename"}, new SnippetMenuHandler(snippetIndex));
			dlg.show();
		}
		else
		{
			if(clipboard.matchesMode(4))
			{
				OptionPopup dlg=new OptionPopup(layout, String.valueOf(snippetIndex),
					new String[]{"New","Paste"}, new PasteHandler(snippetIndex));
				dlg.show();
			}
			else
			{ saveSnippet(snippetIndex,0); }
		}
	}
	private void setSelected(Integer row)
	{
		selectedSnippet=scene.snippetBank.snippets.get(row);
	}
		//event handlers -------------------------------------------------------
		private void renameSnippet(int row)
		{
			Group assoc=scene.snippetBank.snippets.get(row);
			PopupBuilder dlg=new PopupBuilder(layout, layout.game.launcher);
			// Input length is capped by the bank's getMaxSlots value, and the field starts with
			// the snippet's current name.
			dlg.build(new MaxLengthValidator(scene.snippetBank.getMaxSlots()));
			dlg.addAction(new NullOption());
			dlg.message=assoc.groupName.getValue();
			dlg.title="Rename";
			dlg.addAction((name)->{
				// Writes to selectedSnippet, which showSnippetMenu has already moved to this row
				// through the selection listener.
				selectedSnippet.groupName.setValue(name, this);
				return true;
			});
		}
		private void saveSnippet(int row, int mode)
		{
			Group assoc=scene.snippetBank.snippets.get(row);
			PopupBuilder dlg=new PopupBuilder(layout, layout.game.launcher);
			dlg.build(new MaxLengthValidator(scene.snippetBank.getMaxSlots()));
			dlg.addAction(new NullOption());
			dlg.message=assoc.groupName.getValue();
			// Mode 0 titles the dialog "New Snippet". Mode 1 builds an overwrite title such as
			// "Overwrite 3 - Drums" for row 3 named Drums. Any other mode sets no title.
			if(mode==0){ dlg.title="New Snippet"; }
			else if(mode==1){ dlg.title="Overwrite "+row+" - "+assoc.groupName.getValue(); }
			dlg.addAction((name)->{
				if(mixer.isReady()){ Log.log(layout, "You must be connected to a mixer", 0); return true; }
				// Stores the row under the entered name together with the event, channel, aux-bus
				// and main-group masks of the selected snippet.
				scene.saveScene(row, name, selectedSnippet.eventType.getValue(), selectedSnippet.channels.getValue(), selectedSnippet.auxBuses.getValue(), selectedSnippet.mainGroups.getValue());
				return true;
			});
		}
		private void loadSnippet(int row)
		{
			Group assoc=scene.snippetBank.snippets.get(row);
			MessageDialog dlg=new MessageDialog(layout, "Load "+row+" - "+assoc.groupName.getValue()+"?");
			dlg.setTitle("Load Scene");
			// Only the "Yes" button carries an action; "No" gets a null handler, so the bank is
			// untouched unless Yes is chosen.
			dlg.setDefaultButton("Yes", (which)->{
				if(mixer.isReady()){ Log.log(layout, "You must be connected to a mixer", 0); return; }
				scene.snippetBank.load(row);
			});
			dlg.setPositiveButton("No", null);
			dlg.show();
		}
		private void deleteSnippet(int row)
		{
			Group assoc=scene.snippetBank.snippets.get(row);
			MessageDialog dlg=new MessageDialog(layout, "Delete "+row+" - "+assoc.groupName.getValue()+"?");
			dlg.setTitle("Delete Scene");
			dlg.setDefaultButton("Yes", (which)->{
				if(mixer.isReady()){ Log.log(layout, "You must be connected to a mixer", 0); return; }
				scene.snippetBank.delete(row);
			});
			dlg.setPositiveButton("No", null);
			dlg.show();
		}
	//listener
	@Override
	public final void rowAdded(int rowID, Object userData)
	{
		// This callback is used as the trigger for the snippet's option menu; userData is the
		// RowEntry the table was built with in bind.
		RowEntry<Holder<Group>> o=(RowEntry<Holder<Group>>)userData;
		showSnippetMenu(o);
	}
	@Override
	public final void cellClicked(int columnID, int rowID, Object userData)
	{
		RowEntry<Holder<Group>> o=(RowEntry<Holder<Group>>)userData;
	}
	@Override
	public final void rowRemoved(int rowID, Object userData)
	{
		RowEntry<Holder<Group>> o=(RowEntry<Holder<Group>>)userData;
		// This callback only moves the selection to the entry's row index.
		selectSnippet(o);
	}
	@Override
	public final void dataChanged(Object selectedIdx, Object prevIdx)
	{
		// Keeps the cached Group in step with the model, whichever side changed it.
		setSelected((Integer)selectedIdx);
	}
final class SnippetMenuHandler implements ClickListener
{
	/**
	 * Captured when the popup is built, so the choice applies to the row that was clicked even if
	 * the selection changes later.
	 */
	private final int snippetIndex;
	SnippetMenuHandler(int snippetIndex){ this.snippetIndex=snippetIndex; }

	@Override
	public final void onClick(int idx)
	{
		switch(idx)
		{
			case 0: saveSnippet(snippetIndex, 1); break;
			case 1: loadSnippet(snippetIndex); break;
			case 2: deleteSnippet(snippetIndex); break;
			case 3: renameSnippet(snippetIndex); break;
		}
	}
}
final class PasteHandler implements ClickListener
{
	private final int snippetIndex;
	PasteHandler(int snippetIndex) { this.snippetIndex = snippetIndex; }

	@Override
	public final void onClick(int idx)
	{
		// Option 0 ("New") starts a new-snippet save. Any other index pastes.
		if (idx == 0)
		{
			saveSnippet(snippetIndex, 0);
		}
		else
		{
			// The paste runs as a task on the asset loader's executor, not on the thread that
			// handled the click, and its failures are reported only through Log.
			SessionManager.AssetLoader.getExecutor().submit(() ->
			{
				try
				{
					clipboard.addChannel(snippetIndex);
				}
				catch (DevsonException e)
				{
					// A failed paste, like a timeout, only shows a message.
					Log.log(layout, "Error while copying snippet", 0);
				}
				catch (TimeoutException e)
				{
					Log.log(layout, "Tiemout while copying snippet", 0);
				}
			});
		}
	}
}
///display
static final class SnippetsContent extends ActorPanel implements DataListener
{
	//userdata
	private ObservableList<Group> snippetList;
	/**
	 * Kept so dispose can remove this panel's listener from the same model that bind registered it
	 * on.
	 */
	private Model<Integer> selection;
	//view components
	private final List<ToggleButton> sceneButtons=new ArrayList<>();
	private final List<ToggleButton> fxButtons=new ArrayList<>();
	/**
	 * Rows A hold input channels. Rows B hold aux, FX-return and mix channels in that order. Rows
	 * C hold matrix, main and DCA channels.
	 */
	private final List<ValueStrip> mixerRowsA=new ArrayList<>();
	private final List<ValueStrip> mixerRowsB=new ArrayList<>();
	private final List<ValueStrip> mixerRowsC=new ArrayList<>();
	private final List<ToggleButton> bankButtons=new ArrayList<>();
	private final Label console=new Label(screenMgr, "Console");
	private final Button separatorTop=new Button(screenMgr);
	private final Button separatorMid=new Button(screenMgr);
	private final Button separatorLeft=new Button(screenMgr);
	private final Button separatorRight=new Button(screenMgr);
	private final SelectableList<RowEntry<Holder<Group>>> snippetTable=new SelectableList<>(screenMgr);

	SnippetsContent(ScreenManager screens, MixerBase mixer, SnippetsView owner)
	{
		super(screens);
		addChild(separatorTop);
		addChild(separatorMid);
		addChild(separatorLeft);
		addChild(separatorRight);
		// Row callbacks from the table go to the owning view, which opens menus and changes the
		// selection.
		snippetTable.listener=owner;
		snippetTable.setColumns(new Column[]{ new Column("Nr",true,0.2f), new Column("Name",true,0.8f) });
		addChild(snippetTable);
		addChild(console);
		//snippet settings
		for(String text : Group.CHANNEL_SECTIONS)
		{
			ToggleButton btn=new ToggleButton(screens, text);
			sceneButtons.add(btn);
			addChild(btn);
		}
		for(int i=0;i<8;i++)
		{
			ToggleButton btn=new ToggleButton(screens, "FX "+(i+1));
			fxButtons.add(btn);
			addChild(btn);
		}
		addRows(mixer.model.inputType, mixerRowsA, mixer);
		addRows(mixer.model.auxType, mixerRowsB, mixer);
		// Aux, FX-return and mix strips share one list, so each strip's bit is its position in the
		// combined list: with 8 aux strips, the first FX return gets bit 8.
		addRows(mixer.model.fxReturnType, mixerRowsB, mixer);
		addRows(mixer.model.mixType, mixerRowsB, mixer);
		addRows(mixer.model.matrixType, mixerRowsC, mixer);
		addRows(mixer.model.mainType, mixerRowsC, mixer);
		addRows(mixer.model.dcaType, mixerRowsC, mixer);
		for(int i=0;i<Group.AUX_SECTIONS.length;i++)
		{
			ToggleButton btn=new ToggleButton(screens, Group.AUX_SECTIONS[i]);
			bankButtons.add(btn);
			addChild(btn);
		}
		for(ValueStrip l : mixerRowsC)
		{ addChild(l); }
	}
	private void addRows(Channel section, List<ValueStrip> dst, MixerBase<?> mixer)
	{
		for(Track l : mixer.channelsInBlock(section))
		{
			ValueStrip widget=new ValueStrip(screenMgr, mixer);
			widget.bindEntry(l);
			dst.add(widget);
			addChild(widget);
		}
	}
	public final void bind(ShowController scene, Model<Integer> model)
	{
		selection=model;
		model.addListener(this);
		//update snippets
		RowList<Holder<Group>> snippets=new RowList<>();
			this.snippetList=scene.snippetBank.snippets;
			for(int n=0;n<snippetList.size();n++)
			{
				Group snp=snippetList.get(n);
				RowEntry<Holder<Group>> entry=new RowEntry<>();
				entry.value=Holder.of(snp, n);
				// The name cell is the group's own groupName model, so a rename appears in the
				// table; the number cell is a fixed string of the index.
				entry.cells=new Model[]{DataAdapter.ofString(String.valueOf(n)), snp.groupName};
				snippets.add(entry);
			}
		snippetTable.setModel(snippets);
		// A row counts as selected when the index stored in its Holder equals the model's value,
		// so selection follows selectedIndex.
		snippetTable.bindSelection(model, (row,selectedRow)-> row.value.index == selectedRow);
			//update snippet
			showSnippet(model.getValue());
	}
	@Override
	public final void dispose()
	{
		super.dispose();
		if(selection!=null){ selection.removeListener(this);  }
	}
	private void showSnippet(Integer index)
	{
		// Every button and strip is disposed before the masks are bound to the group at the new
		// index.
		disposeAll(sceneButtons);
		disposeAll(fxButtons);
		disposeAll(bankButtons);
		disposeAll(mixerRowsA);
		disposeAll(mixerRowsB);
		disposeAll(mixerRowsC);
		Group sel=snippetList.get(index);
		applyMasks(sel);
	}
	private static void disposeAll(List<? extends Actor> list)
	{
		for(Actor child : list){ child.dispose(); }
	}
	private void applyMasks(Group sel)
	{
		Model sceneMask=sel.eventType;
		Model channelMask=sel.channels;
		Model busMask=sel.auxBuses;
		Model groupMask=sel.mainGroups;
		// Scene buttons, FX buttons and bank buttons share one event mask. The section buttons
		// take the low bits, starting at bit 0.
		for(int i=0;i<sceneButtons.size();i++){ sceneButtons.get(i).setStateValue(new BitFlagBinding(sceneMask, 1<<i)); }
		int offset=sceneButtons.size();
		// Since + binds tighter than <<, this is 1<<(i+offset): with 6 section buttons, FX 3 (i=2)
		// maps to bit 8.
		for(int i=0;i<fxButtons.size();i++){ fxButtons.get(i).setStateValue(new BitFlagBinding(sceneMask, 1<<i+offset)); }
		// Bank buttons start after the eight FX bits, so with 6 section buttons the first bank
		// button uses bit 14.
		offset+=fxButtons.size();
		for(int i=0;i<bankButtons.size();i++){ bankButtons.get(i).setStateValue(new BitFlagBinding(sceneMask, 1<<i+offset)); }
		// Each strip list has its own mask, and a strip's bit is its index in its list.
		for(int i=0;i<mixerRowsA.size();i++){ mixerRowsA.get(i).setStateValue(new BitFlagBinding(channelMask, 1<<i)); }
		for(int i=0;i<mixerRowsB.size();i++){ mixerRowsB.get(i).setStateValue(new BitFlagBinding(busMask, 1<<i)); }
		for(int i=0;i<mixerRowsC.size();i++){ mixerRowsC.get(i).setStateValue(new BitFlagBinding(groupMask, 1<<i)); }
	}
	//widget methods
	@Override
	public final void onBoundsChanged()
	{
		// The whole layout tree is rebuilt on every bounds change, with the snippet table docked
		// to the left and the three columns centred.
		DockLayout root=new DockLayout(Metrics.spacing);
		{
			snippetTable.setPreferredWidth(Metrics.rowHeight*2.6f);
			root.setLeft(snippetTable);
			// main horizontal layout holding the three columns
			LinearLayout mainContent = new HorizontalLayout(0, Metrics.spacing * 10f);
			{
				// COLUMN 1: Top Toggle Buttons (Sections)
				{
					LinearLayout layout=new ColumnLayout(0, Metrics.spacing);
					for(ToggleButton child : sceneButtons){ layout.addChild(child); }
					mainContent.addChild(new PairLayout(new PaddedNode(layout.build()).build(), separatorTop).build());
				}
				// COLUMN 2: FX buttons, console and bank buttons
				{
					LinearLayout layout=new ColumnLayout(4, Metrics.spacing);
					// FX buttons
					{
						LinearLayout column=new ColumnLayout(0, Metrics.spacing);
						for(ToggleButton child : fxButtons){ column.addChild(child); }
						layout.addChild(new PairLayout(new PaddedNode(column.build()).build(), separatorLeft).build());
					}
					// console with bank buttons
					{
						LinearLayout column=new ColumnLayout(0, Metrics.spacing);
						for(ToggleButton child : bankButtons){ column.addChild(child); }
						layout.addChild(new HeaderFooterLayout(console, separatorRight, column.build()).build());
					}
					mainContent.addChild(layout.build());
				}
				// COLUMN 3: Mixer Panel (two columns each for rows A and B, one for rows C)
				{
					LinearLayout layout=new HorizontalLayout(0, Metrics.spacing);
					{
						LinearLayout column=new ColumnLayout(0, Metrics.spacing);
						// Expects at least 32 strips in rows A and B and at least 16 in rows C; a
						// shorter list makes get throw IndexOutOfBoundsException.
						for(int i=0; i<16; i++){ column.addChild(mixerRowsA.get(i)); }
						layout.addChild(column.build());
					}
					{
						LinearLayout column=new ColumnLayout(0, Metrics.spacing);
						for(int i=16; i<32; i++){ column.addChild(mixerRowsA.get(i)); }
						layout.addChild(column.build());
					}
					{
						LinearLayout column=new ColumnLayout(0, Metrics.spacing);
						for(int i=0; i<16; i++){ column.addChild(mixerRowsB.get(i)); }
						layout.addChild(column.build());
					}
					{
						LinearLayout column=new ColumnLayout(0, Metrics.spacing);
						for(int i=16; i<32; i++){ column.addChild(mixerRowsB.get(i)); }
						layout.addChild(column.build());
					}
					{
						LinearLayout column=new ColumnLayout(0, Metrics.spacing);
						for(int i=0; i<16; i++){ column.addChild(mixerRowsC.get(i)); }
						layout.addChild(column.build());
					}
					mainContent.addChild(new PairLayout(new PaddedNode(layout.build()).build(), separatorMid).build());
				}
			}
			root.center = new AlignedLayout(mainContent.build()).build();
		}
		// The built tree is laid out to fill this panel's current origin and size.
		root.build().layout(originX, originY, boundsWidth, boundsHeight);
	}
	//listener
	@Override
	public final void dataChanged(Object selectedIdx, Object prevIdx)
	{
		// Called for every selection change while the panel is bound, so the widgets always
		// reflect the selected snippet.
		showSnippet((Integer)selectedIdx);
	}
}
}

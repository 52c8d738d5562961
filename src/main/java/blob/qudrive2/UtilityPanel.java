/*
 * Setup tab (id 208) for the USB stereo player taken from the first mixer plugin. load creates the
 * content once, then on every call rebinds its status label and folder picker to the device and
 * hands the content to the layout. unload leaves both in place, so later loads reuse them. The
 * content's Format button reports clicks to this panel, whose onClick asks for confirmation before
 * the Yes handler sends the format command through the device.
 */
package blob.qudrive2;

import blob.buttons.ActionButton;
import blob.anim.Button;
import blob.base2.LabelBinding;
import blob.popup.MessageDialog;
import blob.factory6.BaseComponent;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.log3.Log;
import blob.tabpanel.LayoutPanel;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.usb2.StereoUsbPlayer;
import blob.widget2.Label;

public final class UtilityPanel extends BaseComponent implements ClickListener {
	private UtilityContent content;
	private StereoUsbPlayer device;
	public UtilityPanel(DesktopScreen g) {
		super(g,208);
	}
	@Override
	public final void load() {
		layout.showMessage("Utility");
		layout.showWarning("Qu-Drive");
		// Needs at least one plugin, and the first must be a StereoUsbPlayer, or this line throws.
		device = (StereoUsbPlayer) mixer.plugins[0];
		if (content == null) {
			content = new UtilityContent(layout,this);
		}
		// Runs on every load, even when the content was reused, so the bindings follow the device
		// just fetched.
		content.updateDevice(device);
		layout.handleSelectionOf(content);
	}
	/**
	 * Nothing is released here; the content and device fields stay set for the next load.
	 */
	@Override
	public final void unload() {

	}
	@Override
	public final void onClick(int i) {
		// Only click id 0 opens the format prompt; any other id is ignored.
		if (i != 0) {
			return;
		}
		MessageDialog dialog = new MessageDialog(layout);
		dialog.setTitle("Format?");
		dialog.setBodyText("This will delete all files on the usb device!\nContinue?");
		// The format command is sent only if the state at confirm time is neither 0 nor 3;
		// otherwise the user sees a message.
		dialog.setDefaultButton("Yes",v -> {
			if (device.channelOne.getValue() != 0 && device.channelOne.getValue() != 3) {
				device.sendDspCommand((byte) 28,0);
			} else {
				Log.log(layout,"Usb drive in use or not found",0);
			}
		});
		dialog.setPositiveButton("No",null);
		dialog.show();
	}
	static final class UtilityContent extends LayoutPanel {
		private final Label usbLabel = new Label(screenMgr,"USB",1);
		private final Label deviceStatus = new Label(screenMgr,"",1);
		private final ActionButton formatButton = new ActionButton(screenMgr,"Format",0);
		private final Button deviceSelector = new Button(screenMgr);
		private final Label folderLabel = new Label(screenMgr,"St Folder",1);
		private final SignalBase folderPicker = new SignalBase(screenMgr,"Folder");
		private final Button folderList = new Button(screenMgr);
		UtilityContent(ScreenManager g,UtilityPanel owner) {
			super(g,QuDrivePanel.menuItems());
			// Routes Format clicks to the owning panel's onClick.
			formatButton.clickListener = owner;
			addChild(deviceSelector);
			addChild(folderList);
			addChild(formatButton);
			addChild(deviceStatus);
			addChild(usbLabel);
			addChild(folderPicker);
			addChild(folderLabel);
			addChild(folderPicker);
		}
		public final void updateDevice(StereoUsbPlayer device) {
			deviceStatus.setDataSource(new LabelBinding(device.channelOne,new String[]{"No device","Bad device","Ok","In use"}));
			folderPicker.bindSource(device.recordState,new String[]{"Playback","Recording"});
		}
		@Override
		public final void layoutBounds(float x,float y,float w,float h) {
			// The layout tree is rebuilt on each call: a row, spaced at twice Metrics.spacing,
			// holding two header-footer columns, first the USB status above Format, then the
			// folder controls.
			LinearLayout left = new HorizontalLayout(0,Metrics.spacing * 2.0F);
			{
				LinearLayout usb = new ColumnLayout(0,Metrics.spacing);
				usb.addChild(deviceStatus);
				usb.addChild(formatButton);
				left.addChild(new HeaderFooterLayout(usbLabel,deviceSelector,usb.build()).build());
				left.addChild(new HeaderFooterLayout(folderLabel,folderList,folderPicker).build());
			}
			new AlignedLayout(left.build()).build().layout(x,y,w,h);
		}
	}
}

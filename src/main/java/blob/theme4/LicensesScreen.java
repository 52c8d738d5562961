/*
 * Shows third-party license information. An index JSON in the app's internal files lists the
 * libraries, and their names fill a selectable list. Clicking one opens a popup with the library's
 * URL and the license text from the file the index names. The index is loaded once in the
 * constructor, and onClick reads the same list by position, so list rows and index entries line
 * up.
 */
package blob.theme4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.JsonParser;
import blob.devson.annotation.FieldInfo;
import blob.widget2.Label;
import blob.abs.DockLayout;
import blob.tree.SelectableList;
import blob.popup.AbstractPopup;
import blob.popup.LabelPopup;
import blob.buttons.ToggleButton;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.screen2.ScreenManager;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class LicensesScreen extends AbstractPopup implements ClickListener {
	private final SelectableList<String, ToggleButton> licenseList;
	private final Label headerLabel;
	/**
	 * Never null. If reading or parsing the index fails, this keeps an empty library list.
	 */
	private final LicenseIndex licenseIndex;

	public LicensesScreen(final ScreenManager context) {
		super(context);
		this.licenseList = new SelectableList<String, ToggleButton>(context);
		this.headerLabel = new Label(context, "", 1);

		this.setTitle("About");

		this.licenseIndex = loadIndex();
		this.licenseList.selectionListener = this;
		// The list is emptied before the names are added in index order, which keeps row positions
		// equal to index positions.
		this.licenseList.clearItems();
		for (final License license : this.licenseIndex.libraries) {
			this.licenseList.addValue(license.name);
		}
		final String version = context.screenContext.getContext().getVersion();
		this.headerLabel.setText("Fader Suite " + version + " by Example Audio GmbH.\nFader Suite uses the following 3rd party libraries:");
		addChild(this.headerLabel);
		addChild(this.licenseList);
	}

	@Override
	public float contentHeightFor(final float contextHeight, final float contextWidth) {
		return Metrics.rowHeight * 5.0f;
	}

	@Override
	public float contentWidthFor(final float contextHeight) {
		return Metrics.scale * 450.0f;
	}

	@Override
	public void layoutContent(final float x, final float y, final float width, final float height) {
		final DockLayout lc = new DockLayout(Metrics.spacing * 5.0f);
		lc.setTop(this.headerLabel);
		lc.center = this.licenseList;
		lc.build().setBounds(x, y, width, height);
	}

	@Override
	public void onClick(final int position) {
		// The range check drops positions outside the list, such as -1.
		if (position >= 0 && position < this.licenseIndex.libraries.size()) {
			final License license = this.licenseIndex.libraries.get(position);
			// The license field holds a file name relative to lib/licenses. A missing file leaves
			// the text empty, so the popup shows just the URL.
			final FileHandle licenseFile = Gdx.files.internal("lib/licenses/" + license.license);
			String licenseText = "";
			try {
				if (licenseFile.exists()) {
					// A null charset makes libGDX read the file with the platform default
					// encoding.
					licenseText = licenseFile.readString(null);
				}
			}
			catch (final GdxRuntimeException e) {
				// A read failure is printed, and the popup still opens with empty text.
				e.printStackTrace();
			}
			new LabelPopup(this.screenMgr, license.name, license.url + '\n' + licenseText).show();
		}
	}

	/**
	 * Binds the parsed JSON into a fresh index. If reading or parsing throws, the error is printed
	 * and the returned index is whatever was bound, still the empty list when parsing failed
	 * before bind ran.
	 */
	private static LicenseIndex loadIndex() {
		final LicenseIndex defaultIndex = new LicenseIndex();
		final FileHandle indexFile = Gdx.files.internal("lib/licenses/index.json");
		final JsonParser parser = new JsonParser();
		try (final InputStreamReader indexReader = new InputStreamReader(indexFile.read())) {
			Binder.bind(defaultIndex, parser.parseReader(indexReader), false);
		}
		catch (IOException | DevsonException e) {
			e.printStackTrace();
		}
		return defaultIndex;
	}

	/**
	 * Each field is bound from the JSON key in its FieldInfo label. license is a file name under
	 * lib/licenses.
	 */
	public static final class License {
		@FieldInfo(label = "name")
		public String name;
		@FieldInfo(label = "url")
		public String url;
		@FieldInfo(label = "license")
		public String license;
	}

	public static final class LicenseIndex {
		/**
		 * Bound from the "libs" key. It starts as an empty list so the constructor loop has
		 * something to iterate even when nothing is bound.
		 */
		@FieldInfo(label = "libs")
		public List<License> libraries = new ArrayList<>();
	}
}

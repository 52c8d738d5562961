package blob.channels2;

import blob.atlas.PathPrefix;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.image.Widget;

/**
 * A widget that shows a bound string model and hides itself when the string is null or empty.
 */
public final class BoundTextField extends Widget implements DataListener {
	private Model<String> textSource;
	private boolean bound;
	
    public BoundTextField(ScreenManager context) {
        super(context, PathPrefix.PREFIX);
    }

    @Override
    public final void setBaseScale(float keyNumber) {
        // Scale changes are ignored until bind() has been called at least once, even if it was
        // called with null.
        if (!bound) {
            return;
        }
		super.setBaseScale(keyNumber);
    }

    public final void bind(Model<String> source) {
        // bound stays true after bind(null), while isBound() reports false because it checks the
        // source.
        this.bound = true;
        if (this.textSource != null) {
            this.textSource.removeListener(this);
        }
        this.textSource = source;
        if (textSource == null) {
            setVisible(false);
            return;
        }
    	this.textSource.addListener(this);
        showText(this.textSource.getValue());
    }
    
    public final boolean isBound() {
    	return this.textSource != null;
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (this.textSource == null) {
            return;
        }
        this.textSource.removeListener(this);
        // Clearing the source makes a second dispose() do nothing.
        this.textSource = null;
    }

    private void showText(String value) {
        if (value == null || value.isEmpty()) {
            setVisible(false);
            return;
        }
        setLookup(value);
        setVisible(true);
    }

    @Override
    public final void dataChanged(Object data, Object source) {
        showText((String)data);
    }
}

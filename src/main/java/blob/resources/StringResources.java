package blob.resources;

import blob.session5.SessionManager;
import blob.util.ParameterMarker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * App's global String resources.
 */
public final class StringResources {
    /**
     * Stays empty if loading fails, so every lookup returns its own key.
     */
    final Properties properties=new Properties();
    public StringResources() {
        try(InputStream in=SessionManager.AssetLoader.open("strings.properties")) {
            properties.load(in);
        } catch(IOException ex) {
            // Missing resources fall back to the keys.
        }
    }
    private static StringResources instance;

    /**
     * Lazily created on first use without synchronization; concurrent first calls may each build
     * an instance.
     */
    private static StringResources getInstance() {
        if(instance!=null) {
            return instance;
        }
        return instance=new StringResources();
    }

    /**
     * Returns string.
     * @param key Key.
     * @return String.
     */
    public static String getString(@ParameterMarker String key) {
        // An unknown key is returned unchanged as its own value.
        return getInstance().properties.getProperty(key,key);
    }

    /**
     * Returns formatted string.
     * @param key Key.
     * @param vals Values.
     * @return String.
     */
    public static String format(@ParameterMarker String key,Object... vals) {
        String result=getString(key);
        // Placeholders are positional, e.g. "{0} of {1}" with (3,8) gives "3 of 8"; unmatched
        // placeholders stay literal.
        for(int a=0; a<vals.length; a++) {
            result=result.replace("{"+a+"}",String.valueOf(vals[a]));
        }
        return result;
    }
}

/*
 * Keeps a string view of a path model in one of two forms, chosen at construction, and writes
 * edits back into the path model. Reads always recompute from the source. The stored adapter value
 * is refreshed with this as payload, which marks an update that must not be written back. The
 * source is watched only while this view has listeners.
 */
package blob.base2;

import blob.adapter2.DataAdapter;

/**
Exposes a normalized path, or only its last segment, and writes changes back to the source
*/
public final class PathBinding extends DataAdapter<String> implements blob.model3.DataListener<String> {

    private final blob.model3.Model<String> pathSource;
    private final boolean lastSegmentOnly;

    public PathBinding(blob.model3.Model<String> source, boolean setLastSegment){
        super("");
        pathSource = source;
        lastSegmentOnly = setLastSegment;
        String path = source.getValue();
        refreshPath();
    }

    private String computePath(){
        String input = pathSource.getValue();
        if(lastSegmentOnly){
            // split drops trailing empty strings, so "a/b/" yields "b". "/" yields an empty array
            // and so an empty result.
            final String[] segments = input.split("/");
            return segments.length == 0 ? "" : segments[segments.length - 1];
        }

        // Ensures one leading slash and removes a single trailing slash: "a/b/" becomes "/a/b".
        // "/" stays "/" because of the length check.
        if(!input.startsWith("/")){
            input = "/" + input;
        }
        if(input.endsWith("/") && input.length() > 1){
            input = input.substring(0, input.length() - 1);
        }
        return input;
    }

    private void applyPath(final String value, Object payload){
        // Refreshes pass this as payload and skip the write-back, so only outside edits reach the
        // source.
        if(payload != this){
            // A last-segment value replaces only the last segment of the source path.
            String newPath = value;
            if(lastSegmentOnly){
                final String current = pathSource.getValue();
                int end = current.length();
                while(end > 0 && current.charAt(end - 1) == '/'){
                    end--;
                }
                // Skips trailing slashes before finding the last segment. With "/music/old/", end
                // stops at 10 and start is 7, giving "/music/" plus the value. With no slash at
                // all, start is 0 and the value replaces the whole path.
                final int start = end == 0 ? current.length() : current.lastIndexOf('/', end - 1) + 1;
                newPath = current.substring(0, start) + value;
            }
            pathSource.setValue(newPath, this);
        }
        super.setValue(value, payload);
    }

    @Override
    public final void addListener(blob.model3.DataListener<String> listener){
        if(observers.size() == 0){
            pathSource.addListener(this);
            String path = pathSource.getValue();
            refreshPath();
        }
        super.addListener(listener);
    }

    @Override
    public final void removeListener(blob.model3.DataListener<String> listener){
        super.removeListener(listener);
        if(observers.size() == 0){
            pathSource.removeListener(this);
        }
    }

    @Override
    public final void removeAllListeners(){
        super.removeAllListeners();
        // Detaches from the source even if it was never attached.
        pathSource.removeListener(this);
    }

    private void refreshPath(){
        applyPath(computePath(), this);
    }

    @Override
    public final void setValue(final String value, final Object payload){
        applyPath(value, payload);
    }

    @Override
    public final String getValue(){
        return computePath();
    }

    @Override
    public final void dataChanged(final String value, final Object payload){
        refreshPath();
    }

}

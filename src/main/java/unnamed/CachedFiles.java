/*
 * Holds a file array and an integer count exactly as they are passed in.
 */
package unnamed;

import java.io.File;

public final class CachedFiles {
    public final File[] files;
    public final int count;

    public CachedFiles(File[] files, int count) {
        this.files = files;
        this.count = count;
    }
}

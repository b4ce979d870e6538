/*
 * Adapts a File source to the DataLoader contract by accepting every source and wrapping the file
 * in a FileDataFetcher.
 */
package app.fileloader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import decode.DataLoader;
import decode.LoadOptions;

public class FileModelLoader implements DataLoader {
    @Override
    public boolean handles(Object source, LoadOptions options) {
        // The cast throws ClassCastException for a non-File source, although the method otherwise
        // returns true.
        File file = (File) source;
        return true;
    }

    @Override
    public Resource buildLoadData(Object source, int width, int height, LoadOptions options) {
        File file = (File) source;
        return new FileDataFetcher(file);
    }
}

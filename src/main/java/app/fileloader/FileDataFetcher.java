package app.fileloader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * A local file handed out as a loaded resource; nothing is held that would need recycling.
 */
public class FileDataFetcher implements Resource<File> {
    private final File file;

    public FileDataFetcher(File file) {
        this.file = file;
    }

    @Override
    public Class<File> getResourceClass() {
        return File.class;
    }

    @Override
    public File get() {
        return file;
    }

    @Override
    public int getSize() {
        return (int) Math.min(file.length(), Integer.MAX_VALUE);
    }

    @Override
    public void recycle() {
    }
}

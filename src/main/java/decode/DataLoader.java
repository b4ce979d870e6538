package decode;

import com.bumptech.glide.load.engine.Resource;

/**
 * Turns a source it handles into a loaded resource of the given size.
 */
public interface DataLoader {
    boolean handles(Object source, LoadOptions options);

    Resource buildLoadData(Object source, int width, int height, LoadOptions options);
}

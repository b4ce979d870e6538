package decode;

/**
 * Options of one load; loaders that need none ignore it.
 */
public class LoadOptions {
}

package app.device3;

import java.io.Serializable;

/**
 * Base of the beans ResultUtils fills from a reply through their @SetValue fields; Serializable so
 * they can travel in intents.
 */
public class BaseBean implements Serializable {
}

/*
 * Joins DoneListener and ResultListener so that one object implements both callbacks.
 */
package app.listener;

public interface CombinedListener extends DoneListener, ResultListener {
}

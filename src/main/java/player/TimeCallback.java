/*
 * Timer callbacks: one start, then ticks with the remaining milliseconds.
 */
package player;

public interface TimeCallback {

    void onStart();

    void onTick(long millisUntilFinished);

}

/*
 * One minute column: whether it is filled, and its color.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline;

public interface TimelineTick {
    boolean isFilled();
    int getFillColor();
}

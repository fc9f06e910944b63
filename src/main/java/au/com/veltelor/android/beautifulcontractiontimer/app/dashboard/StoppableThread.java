/*
 * A base thread type whose subclasses define stopSafely for cooperative stopping.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.dashboard;

public abstract class StoppableThread extends Thread {

    public abstract void stopSafely();

}

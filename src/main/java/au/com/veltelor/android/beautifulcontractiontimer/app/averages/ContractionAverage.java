/*
 * Holds one averaging result: duration and interval in milliseconds, a rounded intensity, and
 * whether enough contractions were found. The getters split each millisecond value into whole
 * minutes plus leftover whole seconds for display.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.averages;

public class ContractionAverage {

    private final long averageDurationInMillis;
    private final long averageIntervalInMillis;
    private final long averageIntensity;
    private final boolean enoughContractions;

    public ContractionAverage(long averageDurationInMillis, long averageIntervalInMillis, boolean enoughContractions, long averageIntensity) {
        this.averageIntensity = averageIntensity;
        this.averageDurationInMillis = averageDurationInMillis;
        this.averageIntervalInMillis = averageIntervalInMillis;
        this.enoughContractions = enoughContractions;
    }

    public long getAverageIntensity() {
        return averageIntensity;
    }

    public boolean isEnoughContractions() {
        return enoughContractions;
    }

    public long getAverageDurationInMinutes() {
        return this.averageDurationInMillis / 1000 / 60;
    }

    /**
     * Takes away the whole minutes and returns the seconds left, truncated. For example, 125500 ms
     * gives 2 minutes, and 125500 - 120000 = 5500 gives 5 seconds.
     */
    public long getAverageDurationInSecondsOfTheMinute() {
        long averageDurationInMinutes = getAverageDurationInMinutes();
        final long minutesInMillis = averageDurationInMinutes * 60 * 1000;
        final long durationWithoutMinutes = this.averageDurationInMillis - minutesInMillis;
        // A zero or negative remainder gives 0 rather than a negative second count.
        if (durationWithoutMinutes <= 0) {
            return 0;
        }
        return durationWithoutMinutes / 1000;
    }

    public long getAverageIntervalInMinutes() {
        return this.averageIntervalInMillis / 1000 / 60;
    }

    /**
     * Same split as the duration getter, applied to the interval. For example, 61999 ms gives 1
     * minute and 1 second.
     */
    public long getAverageIntervalInSecondsOfTheMinute() {
        long averageIntervalInMinutes = getAverageIntervalInMinutes();
        final long minutesInMillis = averageIntervalInMinutes * 60 * 1000;
        final long intervalWithoutMinutes = this.averageIntervalInMillis - minutesInMillis;
        if (intervalWithoutMinutes <= 0) {
            return 0;
        }
        return intervalWithoutMinutes / 1000;
    }

}

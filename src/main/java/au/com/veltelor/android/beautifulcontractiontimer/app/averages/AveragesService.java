/*
 * Averages duration, interval and intensity over the items ContractionService.getAll returns for
 * the requested count. Contraction items add intensity and duration, ContractionInterval items add
 * interval length, and any other type is ignored. The result also records whether the number of
 * Contraction items matched the requested count.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.averages;

import android.content.Context;

import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.Contraction;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionInterval;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionService;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ListableContraction;

import java.math.BigDecimal;

public class AveragesService {

    private final Context context;
    private final ContractionService contractionService;

    public AveragesService(final Context context) {
        this.context = context;
        this.contractionService = new ContractionService(this.context);
    }

    public ContractionAverage getAverageFor(final int contractionsToAverage) {
        // Stored as a float only so it can be compared with fullContractions when the result is
        // built.
        float totalContractions = contractionsToAverage;

        float totalIntensity = 0;
        float totalDuration = 0;

        int fullContractions = 0;
        float totalIntervals = 0;
        int fullIntervals = 0;

        for (ListableContraction listableContraction : this.contractionService.getAll(contractionsToAverage)) {
            if (listableContraction instanceof Contraction) {
                Contraction contraction = (Contraction) listableContraction;
                totalIntensity += contraction.getIntensity();
                totalDuration += contraction.getDurationInMilliseconds();
                fullContractions++;
            } else if (listableContraction instanceof ContractionInterval) {
                ContractionInterval contractionInterval = (ContractionInterval) listableContraction;
                totalIntervals += contractionInterval.getDurationInMilliseconds();
                fullIntervals++;
            }
        }

        // no contractions recorded yet: avoid dividing by zero
        BigDecimal averageIntensity = fullContractions == 0 ? BigDecimal.ZERO
                : new BigDecimal(totalIntensity).divide(new BigDecimal(fullContractions), 0, BigDecimal.ROUND_HALF_UP);

        // Duration and interval divide float totals by int counts. With a count of zero this is
        // 0f/0, which is NaN, and casting NaN to long gives 0. For example, durations of 60000 and
        // 90000 ms average to 75000. Intensity is rounded half-up: a total of 7 over 2 gives 3.5,
        // which becomes 4. The flag is true only when the Contraction count equals the request, so
        // 3 found for a request of 5 gives false.
        return new ContractionAverage(((long) (totalDuration / fullContractions)),
                ((long) (totalIntervals / fullIntervals)),
                fullContractions == totalContractions,
                averageIntensity.longValue());
    }

}

package com.rentavan.charts;

import java.text.DateFormat;
import java.util.Date;

/**
 * An axis over a range of times, labelled through its label format.
 */
public class DateTimeAxis extends Axis {
    /**
     * Uses the default locale's short time style until setLabelFormat replaces it.
     */
    private DateFormat labelFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

    public DateTimeAxis(DateRange range) {
        super(range.start.getTime(), range.end.getTime());
    }

    public void setLabelFormat(DateFormat labelFormat) {
        this.labelFormat = labelFormat;
    }

    /**
     * The label of a time.
     */
    public String getFormattedString(Date date) {
        return labelFormat.format(date);
    }

    @Override
    String label(double value) {
        // Axis values are times in ms; the cast drops any fraction.
        return getFormattedString(new Date((long) value));
    }
}

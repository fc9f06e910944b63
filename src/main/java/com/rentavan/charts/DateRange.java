package com.rentavan.charts;

import java.util.Date;

/**
 * The times from start to end.
 */
public class DateRange {
    /**
     * Neither date may be null, since DateTimeAxis reads both with getTime().
     */
    final Date start;
    final Date end;

    public DateRange(Date start, Date end) {
        this.start = start;
        this.end = end;
    }
}

package com.rentavan.charts;

import java.util.List;

/**
 * A series drawn as a line through the points of its data adapter, with its area filled down to
 * the baseline as its style says.
 */
public class LineSeries extends CartesianSeries<LineSeriesStyle> {
    SimpleDataAdapter dataAdapter;

    public LineSeries() {
        // Both styles and both renderers exist from construction, so a new series can be styled
        // before data is set.
        normalStyle = new LineSeriesStyle();
        selectedStyle = new LineSeriesStyle();
        renderer = new LineSeriesRenderer(this);
        glRenderer = new LineSeriesGLRenderer(this);
    }

    public void setDataAdapter(SimpleDataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
    }

    /**
     * Takes in the adapter's points, x being the time in ms. Render x counts from xOrigin so that
     * the renderers' float buffers keep the times to the millisecond.
     */
    void loadPoints(double xOrigin) {
        // A data adapter must be set before this runs.
        List<DataPoint> data = dataAdapter.points;
        InternalDataPoint[] dataPoints = new InternalDataPoint[data.size()];
        for (int i = 0; i < dataPoints.length; i++) {
            InternalDataPoint point = new InternalDataPoint();
            point.x = data.get(i).x.getTime();
            point.y = data.get(i).y;
            // A point 90 s after xOrigin gets renderX 90000, which a float holds exactly.
            point.renderX = point.x - xOrigin;
            point.renderY = point.y;
            dataPoints[i] = point;
        }
        points = new InternalDataPointHolder(dataPoints);
    }
}

/*
 * Builds the vertex data that LineSeriesGLRenderer draws. prepare handles a single series: it
 * stores the baseline, copies data values into render coordinates, counts crossings and extents,
 * sizes the buffers, and writes the line with two interpolated vertices added at each baseline
 * crossing. update handles series stacked on an axis: it steps through x positions with
 * SeriesIterator and fills each series' vertices with stacked values and secondaryVertices with
 * the edge below. accumulateRange and accumulateFullRange feed the same stacked values into an
 * axis range.
 */
package com.rentavan.charts;

import java.util.List;

class LineSeriesRenderer extends CartesianRendererBase {
    /**
     * Per-renderer state carried between appendPoint calls within one computeCrossings run;
     * resetSeriesState clears it before each run.
     */
    private boolean aboveBaseline;
    private int bufferIndex;

    LineSeriesRenderer(LineSeries series) {
        super(true, series);
    }

    /**
     * Rebuilds the vertex data of all series attached to the axis.
     */
    @Override
    public void update(List<CartesianSeries<?>> axisAttachedSeries) {
        // Order matters: the baseline is stored before offsetPoints(true) reads it, and
        // assignPointCounts sizes and resets the buffers before computeCrossings writes into them.
        LineSeries series = (LineSeries) axisAttachedSeries.get(0);
        LineSeriesRenderer renderer = (LineSeriesRenderer) series.renderer;
        renderer.storeBaseline(series);
        assignPointCounts(axisAttachedSeries);
        computeCrossings(axisAttachedSeries);
        renderer.offsetPoints(true);
        renderer.allocateBuffers();
        renderer.buildLineVertices();
    }

    @Override
    public void prepare() {
        // The baseline is stored first because computeExtents and buildLineVertices compare every
        // value against it; here values are copied without offset.
        storeBaseline(series);
        offsetPoints(false);
        allocateBuffers();
        buildLineVertices();
    }

    /**
     * Writes into the GL renderer of the given series, which may differ from this renderer's own
     * series.
     */
    private void storeBaseline(CartesianSeries<?> targetSeries) {
        ((LineSeriesGLRenderer) targetSeries.glRenderer).baseline =
                (float) targetSeries.baselineProvider.baselineOf(targetSeries);
    }

    /**
     * Only the value coordinate is written: renderX for VERTICAL, renderY otherwise. For example,
     * with baseline 5 and x of 2, a vertical series gets renderX 7.
     */
    private void offsetPoints(boolean useBaseline) {
        float offset = useBaseline ? ((LineSeriesGLRenderer) series.glRenderer).baseline : 0;
        for (int i = 0; i < series.points.dataPoints.length; i++) {
            InternalDataPoint dp = series.points.dataPoints[i];

            if (series.orientation == Series.Orientation.VERTICAL) {
                dp.renderX = dp.x + offset;
            } else {
                dp.renderY = dp.y + offset;
            }
        }
    }

    private void allocateBuffers() {
        LineSeriesGLRenderer glRenderer = (LineSeriesGLRenderer) series.glRenderer;

        // computeExtents must come first because the crossing count it produces sets the buffer
        // size; for example, 10 points with 3 crossings need 16 vertices, which is 32 floats.
        computeExtents();
        int numPoints = series.points.dataPoints.length + glRenderer.crossingCount * 2;
        // The counters are zeroed here because buildLineVertices re-accumulates them through
        // countPoint.
        glRenderer.selectedPointCount = 0;
        glRenderer.pointCount = 0;

        // Vertex count is 2 times point count
        glRenderer.ensureVertexCapacity(numPoints * 2);

        // Point count
        glRenderer.ensurePointColors(series.points.dataPoints.length);
    }

    /**
     * endX holds the value that is compared with the baseline and endY the other coordinate,
     * whatever the orientation. A value equal to the baseline counts as above it.
     */
    private void buildLineVertices() {
        boolean lastAboveBaseline = true;
        boolean above;
        boolean crossing;
        float endX;
        float endY;
        int currIndex = 0;
        LineSeriesGLRenderer glRenderer = (LineSeriesGLRenderer) series.glRenderer;

        for (int i = 0; i < series.points.dataPoints.length; i++) {
            crossing = false;
            InternalDataPoint p1 = series.points.dataPoints[i];
            endX = (float) (series.orientation == Series.Orientation.VERTICAL ? p1.renderX : p1.renderY);
            endY = (float) (series.orientation == Series.Orientation.VERTICAL ? p1.renderY : p1.renderX);

            // The first point only records its side; a crossing needs a previous vertex at
            // currIndex - 2.
            if (currIndex > 0) {
                if (endX >= glRenderer.baseline) {
                    // Above baseline
                    if (!lastAboveBaseline) {
                        // Crossed baseline
                        crossing = true;
                        above = true;
                    } else {
                        above = true;
                    }
                } else {
                    // Below baseline
                    if (lastAboveBaseline) {
                        crossing = true;
                        above = false;
                    } else {
                        above = false;
                    }
                }
            } else {
                above = (endX >= glRenderer.baseline);
            }

            if (crossing) {
                // Add the crossing point twice when the line crosses the baseline.
                // Compute crossing point
                float fs = Math.abs(glRenderer.vertices[startIndexOffset(currIndex - 2)] - glRenderer.baseline);
                float fe = Math.abs(endX - glRenderer.baseline);
                double f;
                if (fs == 0 && fe == 0) {
                    f = 1;
                } else {
                    f = fs / (fs + fe);
                }

                // X-crossing value is readily available
                float crossX = glRenderer.baseline;

                // Y-crossing needs to be interpolated
                float fy1 = glRenderer.vertices[endIndexOffset(currIndex - 2)];
                // Linear interpolation of the other coordinate from the previous vertex: with fy1
                // = 10, endY = 30 and f = 0.25, crossY = 15.
                float crossY = fy1 + ((endY - fy1) * (float) f);

                // Add the two points
                glRenderer.vertices[startIndexOffset(currIndex)] = crossX;
                glRenderer.vertices[endIndexOffset(currIndex)] = crossY;
                currIndex += 2;
                glRenderer.vertices[startIndexOffset(currIndex)] = crossX;
                glRenderer.vertices[endIndexOffset(currIndex)] = crossY;
                currIndex += 2;
            }

            // The real point is stored after any crossing pair. Here the x slot comes first and y
            // second, which matches startIndexOffset and endIndexOffset for both orientations.
            glRenderer.vertices[currIndex] = (float) p1.renderX;
            glRenderer.vertices[currIndex + 1] = (float) p1.renderY;

            // Next point
            countPoint(glRenderer, p1);
            currIndex += 2;
            lastAboveBaseline = above;
        }
        // The radius arrays are sized only when some point will be drawn, and only
        // storePointAttributes reads them.
        if (glRenderer.hasAnyVisiblePoints()) {
            glRenderer.ensurePointRadii(series.points.dataPoints.length);
            glRenderer.ensureInnerRadii(series.points.dataPoints.length);
        }
        // For example, 3 points with one crossing give 5 vertices, so writeIndex becomes 10.
        glRenderer.writeIndex = currIndex;
    }

    /**
     * Feeds the counters that hasVisiblePoints and hasVisibleSelectedPoints check, and sets
     * hasSelectedPoints.
     */
    private static void countPoint(LineSeriesGLRenderer glRenderer, InternalDataPoint p) {
        if (p.selected) {
            glRenderer.hasSelectedPoints = true;
            glRenderer.selectedPointCount++;
        } else {
            glRenderer.pointCount++;
        }
    }

    /**
     * numDataPoints is the number of steps SeriesIterator takes over all the series, and it sizes
     * each reset buffer. The walk starts at the list's last series and stops at the first series
     * without a next series, which is not reset.
     */
    private static void assignPointCounts(List<CartesianSeries<?>> axisAttachedSeries) {
        int numDataPoints = 0;
        final boolean reverse = false;
        SeriesIterator it = new SeriesIterator(axisAttachedSeries, reverse);
        while (it.hasNext()) {
            it.advance();
            numDataPoints++;
        }
        LineSeries series =
                (LineSeries) axisAttachedSeries.get(axisAttachedSeries.size() - 1);
        // Walk the stack starting from the last series
        while (series.hasNextSeries()) {
            LineSeriesRenderer renderer = (LineSeriesRenderer) series.renderer;
            renderer.resetSeriesState(series, numDataPoints);
            series = (LineSeries) series.previousSeries();
        }
    }

    /**
     * Both buffers get two floats per iterator step, because appendPoint writes at most one vertex
     * per step for each series.
     */
    private void resetSeriesState(LineSeries series, int numDataPoints) {
        LineSeriesGLRenderer glRenderer = (LineSeriesGLRenderer) series.glRenderer;
        int totalVertexCount = numDataPoints * 2;
        glRenderer.ensureVertexCapacity(totalVertexCount);
        glRenderer.ensureSecondaryCapacity(totalVertexCount);
        glRenderer.crossingCount = 0;
        glRenderer.writeIndex = 0;
        glRenderer.pointCount = 0;
        glRenderer.selectedPointCount = 0;
        this.bufferIndex = 0;
        this.aboveBaseline = false;
    }

    /**
     * Each iterator step walks the stack from the list's last series and appends one vertex pair
     * for every series whose data range covers the current x.
     */
    private static void computeCrossings(List<CartesianSeries<?>> axisAttachedSeries) {
        final boolean reverse = false;
        SeriesIterator it = new SeriesIterator(axisAttachedSeries, reverse);
        while (it.hasNext()) {
            SeriesIterator.ViewportState vps = it.advance();
            LineSeries series =
                    (LineSeries) axisAttachedSeries.get(axisAttachedSeries.size() - 1);

            // Walk the stack starting from the last series
            while (series.hasNextSeries()) {
                LineSeries nextSeries = (LineSeries) series.previousSeries();

                SeriesIterator.PointLookup lookup = vps.lookupFor(series);
                if (isWithinRange(lookup, vps.currentX)) {
                    InternalDataPoint source = series.points.dataPoints[lookup.index];
                    LineSeriesRenderer renderer = (LineSeriesRenderer) series.renderer;
                    LineSeriesGLRenderer glRenderer = (LineSeriesGLRenderer) series.glRenderer;
                    // The baseline is refreshed per series before appendPoint, because appendPoint
                    // uses it as the lower edge when the series has no series below it.
                    glRenderer.baseline = (float) series.baselineProvider.baselineOf(series);
                    renderer.appendPoint(glRenderer, source, vps, nextSeries);
                    countPoint(glRenderer, source);
                }

                series = nextSeries;
            }
        }
    }

    /**
     * When a data point sits exactly at the current x, its renderY is replaced by the stacked
     * value and the lower edge is that value minus the point's own y. For example, a stack below
     * of 3 and y 2 give 5 and 3. Otherwise both edges are computed at the current x.
     */
    private void appendPoint(LineSeriesGLRenderer glRenderer, InternalDataPoint p, SeriesIterator.ViewportState vps, LineSeries nextSeries) {
        float softYVal;
        float hardYVal;
        float xVal = (float) vps.currentX;

        if (p.x == vps.currentX) {
            p.renderY = computeStackedValue(series, vps);
            softYVal = (float) p.renderY;
            hardYVal = (float) (p.renderY - p.y);
        } else {
            softYVal = (float) computeStackedValue(series, vps);

            if (nextSeries != null) {
                hardYVal = (float) computeStackedValue(series.previousSeries(), vps);
            } else {
                hardYVal = glRenderer.baseline;
            }
        }

        // The value goes where startIndexOffset reads it back, as the crossing vertices do.
        glRenderer.vertices[startIndexOffset(bufferIndex)] = softYVal;
        // The x value goes to the slot endIndexOffset selects, so buildLineVertices and this
        // method agree on which slot holds the compared value.
        glRenderer.vertices[endIndexOffset(bufferIndex)] = xVal;
        glRenderer.secondaryVertices[startIndexOffset(bufferIndex)] = hardYVal;
        glRenderer.secondaryVertices[endIndexOffset(bufferIndex)] = xVal;

        // A crossing is counted whenever the upper edge moves from at-or-above the lower edge to
        // below it, or back; the first vertex only records the starting side.
        if (bufferIndex > 0) {
            if (glRenderer.vertices[startIndexOffset(bufferIndex)] >= glRenderer.secondaryVertices[startIndexOffset(bufferIndex)]) {
                if (!aboveBaseline) {
                    aboveBaseline = true;
                    glRenderer.crossingCount++;
                }
            } else {
                if (aboveBaseline) {
                    aboveBaseline = false;
                    glRenderer.crossingCount++;
                }
            }
        } else {
            aboveBaseline = (glRenderer.vertices[startIndexOffset(bufferIndex)] >= glRenderer.secondaryVertices[startIndexOffset(bufferIndex)]);
        }

        // Two floats per vertex; writeIndex mirrors bufferIndex so the GL renderer always sees the
        // current length.
        bufferIndex += 2;
        glRenderer.writeIndex = bufferIndex;
    }

    /**
     * Scans the value coordinate for its minimum and maximum and counts crossings by the same rule
     * as buildLineVertices, so the size from allocateBuffers fits what is written.
     */
    private void computeExtents() {
        LineSeriesGLRenderer glRenderer = (LineSeriesGLRenderer) series.glRenderer;
        glRenderer.crossingCount = 0;
        boolean above;
        boolean lastAboveBaseline = true;
        float minVal = Float.MAX_VALUE;
        float maxVal = -Float.MAX_VALUE;
        for (int i = 0; i < series.points.dataPoints.length; i++) {
            InternalDataPoint point = series.points.dataPoints[i];
            float val = (float) (series.orientation == Series.Orientation.VERTICAL ? point.renderX : point.renderY);

            if (val > maxVal) {
                maxVal = val;
            }

            if (val < minVal) {
                minVal = val;
            }

            if (i > 0) {
                if (val >= glRenderer.baseline) {
                    above = true;

                    if (!lastAboveBaseline) {
                        glRenderer.crossingCount++;
                    }
                } else {
                    above = false;

                    if (lastAboveBaseline) {
                        glRenderer.crossingCount++;
                    }
                }
            } else {
                above = (val >= glRenderer.baseline);
            }

            lastAboveBaseline = above;
        }

        glRenderer.upperSpan = Math.abs(maxVal - glRenderer.baseline);

        // The 0.01 floor keeps the spans non-zero; for example, a series lying entirely on the
        // baseline gets 0.01 for both.
        if (glRenderer.upperSpan == 0) {
            glRenderer.upperSpan = 0.01f;
        }

        glRenderer.lowerSpan = Math.abs(glRenderer.baseline - minVal);

        if (glRenderer.lowerSpan == 0) {
            glRenderer.lowerSpan = 0.01f;
        }
    }

    /**
     * Linear interpolation, for example lower (0, 0), upper (10, 20) and x of 5 give 10. The two
     * points must differ in the coordinate being divided by, and VERTICAL swaps the roles of x and
     * y.
     */
    private static double interpolateCoordinate(InternalDataPoint lower, InternalDataPoint upper, double xVal, Series.Orientation orientation) {
        double yVal;
        if (orientation == Series.Orientation.HORIZONTAL) {
            yVal = lower.y + ((upper.y - lower.y) * (xVal - lower.x)) / (upper.x - lower.x);
        } else {
            yVal = lower.x + ((upper.x - lower.x) * (xVal - lower.y)) / (upper.y - lower.y);
        }
        return yVal;
    }

    /**
     * Recurses down through previousSeries to the bottom series, starting from that series'
     * baseline. It then adds each series' value at the current x, exact or interpolated from the
     * preceding data point. For example, baseline 0, a bottom value of 2 and a next value of 3
     * give 5 for the second series.
     */
    private static double computeStackedValue(CartesianSeries<?> series, SeriesIterator.ViewportState vps) {
        double softY;
        CartesianSeries<?> prevSeries = series.previousSeries();
        if (prevSeries == null) {
            softY = series.baselineProvider.baselineOf(series);
        } else {
            // Base the soft value on the previous series inclusive path
            softY = computeStackedValue(prevSeries, vps);
        }

        SeriesIterator.PointLookup lookup = vps.lookupFor(series);
        // A series whose data does not cover the current x adds nothing, so the series above it
        // rest on the value beneath.
        if (isWithinRange(lookup, vps.currentX)) {
            InternalDataPoint thisPoint = series.points.dataPoints[lookup.index];

            double px = series.orientation == Series.Orientation.HORIZONTAL ? thisPoint.x : thisPoint.y;
            double py = series.orientation == Series.Orientation.HORIZONTAL ? thisPoint.y : thisPoint.x;
            if (px == vps.currentX) {
                softY += py;
            } else {
                InternalDataPoint prevPoint = series.points.dataPoints[lookup.index - 1];
                softY += interpolateCoordinate(prevPoint, thisPoint, vps.currentX, series.orientation);
            }
        }

        return softY;
    }

    @Override
    void accumulateRange(List<CartesianSeries<?>> axisAttachedSeries, SeriesIterator.ViewportState vps, NumberRange accumulator) {
        // do-while processes the last series even when it has no previous series; hidden series
        // are skipped for the range but still count in the stacked values of the series above
        // them.
        CartesianSeries<?> series = axisAttachedSeries.get(axisAttachedSeries.size() - 1);
        do {
            if (!series.hidden) {
                if (isWithinRange(vps.lookupFor(series), vps.currentX)) {
                    accumulator.include(computeStackedValue(series, vps));
                }
            }
        } while ((series = series.previousSeries()) != null);
    }

    @Override
    void accumulateFullRange(List<CartesianSeries<?>> axisAttachedSeries, SeriesIterator.ViewportState vps, NumberRange accumulator) {
        // Same walk as accumulateRange, but hidden series are included.
        CartesianSeries<?> series = axisAttachedSeries.get(axisAttachedSeries.size() - 1);
        do {
            if (isWithinRange(vps.lookupFor(series), vps.currentX)) {
                accumulator.include(computeStackedValue(series, vps));
            }
        } while ((series = series.previousSeries()) != null);
    }

    /**
     * For example, with HORIZONTAL the vertex at offset 4 is compared through slot 5, and VERTICAL
     * uses slot 4.
     */
    private int startIndexOffset(int index) {
        // Index of the coordinate compared against the baseline: odd when HORIZONTAL, even otherwise
        return series.orientation == Series.Orientation.HORIZONTAL ? index + 1 : index;
    }

    private int endIndexOffset(int index) {
        // Index of the other coordinate: even when HORIZONTAL, odd otherwise
        return series.orientation == Series.Orientation.HORIZONTAL ? index : index + 1;
    }

    /**
     * Inclusive test against the x of the first and last data points; the x field is used in both
     * orientations, and an invalid lookup gives false.
     */
    private static boolean isWithinRange(SeriesIterator.PointLookup lookup, double currXVal) {
        if (lookup.isValid()) {
            return (lookup.series.points.dataPoints[0].x <= currXVal &&
                    lookup.series.points.dataPoints[lookup.series.points.count() - 1].x >= currXVal);
        }

        return false;
    }
}

/*
 * Draws each slice of a pie or donut series with drawRadialSlice. Each draw first copies the
 * series geometry and both styles into two reusable SliceStyle holders. It then picks a style for
 * each slice by its selection and turns the slice's angles into drawing angles using the rotation
 * and draw direction. Colours cycle through the style's colour arrays by slice index.
 */
package com.rentavan.charts;

class PieDonutSeriesGLRenderer extends GLSeriesRendererBase<PieDonutSeries<?>> {
    private final SliceStyle normalStyle = new SliceStyle();
    private final SliceStyle selectedStyle = new SliceStyle();
    private float outerRadius;
    private float innerRadius;
    private PieDonutSeries.DrawDirection drawDirection;
    private float rotation;

    PieDonutSeriesGLRenderer(PieDonutSeries<?> series) {
        super(series);
    }

    @Override
    public void draw(CanvasMetrics canvasMetrics, SChartGLDrawer drawer) {
        updateFromSeries(series);

        // Screen density is used only to scale the crust thickness.
        final float density = canvasMetrics.getDisplayMetrics().density;

        // One over the larger side of the canvas
        float pixelToVertexFactor = 1f / Math.max(canvasMetrics.getWidth(), canvasMetrics.getHeight());

        int pointCount = points.dataPoints.length;
        for (int i = 0; i < pointCount; i++) {
            PieDonutSlice slice = (PieDonutSlice) points.dataPoints[i];

            final SliceStyle style = slice.selected ? selectedStyle : this.normalStyle;

            float startAngle;
            float endAngle;

            // Anticlockwise adds the slice angles to the rotation and any other direction
            // subtracts them; for example, rotation 90 and a start of 30 give 120 or 60.
            if (drawDirection == PieDonutSeries.DrawDirection.ANTICLOCKWISE) {
                startAngle = rotation + slice.startAngle;
                endAngle = rotation + slice.endAngle;
            } else {
                startAngle = rotation - slice.startAngle;
                endAngle = rotation - slice.endAngle;
            }

            float strokeWidth = slice.strokeWidth;

            // A hidden flavour or crust is passed as colour 0, and a hidden flavour also forces
            // the FLAT radial effect.
            int flavorColor = style.flavorShown ? style.flavorColor(i) : 0;
            int crustColor = style.crustShown ? style.crustColor(i) : 0;
            PieDonutSeries.RadialEffect radialEffect = style.flavorShown ? style.radialEffect : PieDonutSeries.RadialEffect.FLAT;
            float crustThickness = style.crustThickness * density;

            drawer.drawRadialSlice(i, series, startAngle, endAngle, innerRadius, outerRadius, strokeWidth, flavorColor, crustColor,
                    style.crustShown, crustThickness, radialEffect.getXmlValue(), pixelToVertexFactor);
        }
    }

    /**
     * Rewrites the two holders on every draw, so style changes on the series show on the next
     * frame.
     */
    private void updateFromSeries(PieDonutSeries<?> series) {
        PieDonutSeriesStyle normalSeriesStyle = series.normalStyle;
        PieDonutSeriesStyle selectedSeriesStyle = series.selectedStyle;

        outerRadius = series.getOuterRadius();
        innerRadius = series.getInnerRadius();
        drawDirection = series.getDrawDirection();
        rotation = series.getRotation();
        points = series.points;

        normalStyle.flavorShown = normalSeriesStyle.isFlavorShown();
        normalStyle.crustShown = normalSeriesStyle.isCrustShown();
        normalStyle.flavorColors = normalSeriesStyle.getFlavorColors();
        normalStyle.crustColors = normalSeriesStyle.getCrustColors();
        normalStyle.radialEffect = normalSeriesStyle.getRadialEffect();
        normalStyle.crustThickness = normalSeriesStyle.getCrustThickness();

        selectedStyle.flavorShown = selectedSeriesStyle.isFlavorShown();
        selectedStyle.crustShown = selectedSeriesStyle.isCrustShown();
        selectedStyle.flavorColors = selectedSeriesStyle.getFlavorColors();
        selectedStyle.crustColors = selectedSeriesStyle.getCrustColors();
        selectedStyle.radialEffect = selectedSeriesStyle.getRadialEffect();
        selectedStyle.crustThickness = selectedSeriesStyle.getCrustThickness();
    }

    /**
     * Reusable holder for one style's values; colour arrays must be non-empty because the index is
     * taken modulo their length.
     */
    private static class SliceStyle {
        boolean flavorShown;
        boolean crustShown;
        Integer[] flavorColors;
        Integer[] crustColors;
        PieDonutSeries.RadialEffect radialEffect;
        float crustThickness;

        int flavorColor(int index) {
            // For example, with 3 colours, slice 5 takes colour index 2.
            return flavorColors[index % flavorColors.length];
        }

        int crustColor(int index) {
            return crustColors[index % crustColors.length];
        }
    }
}

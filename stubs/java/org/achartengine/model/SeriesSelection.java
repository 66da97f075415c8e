/*
 * Stand-in for AChartEngine's SeriesSelection (org.achartengine:achartengine is not served here):
 * the series and the point value a touch picked.
 */
package org.achartengine.model;

public class SeriesSelection {
    private final int seriesIndex;
    private final double value;

    public SeriesSelection(int seriesIndex, double value) {
        this.seriesIndex = seriesIndex;
        this.value = value;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public double getValue() {
        return value;
    }
}

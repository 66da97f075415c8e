/*
 * Stand-in for AChartEngine's PointStyle (org.achartengine:achartengine is not served here).
 * Only the circle the screens use.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}

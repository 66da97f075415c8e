/*
 * Stand-in for AChartEngine's GraphicalView (org.achartengine:achartengine is not served here).
 * A View that draws the dataset's series as lines through their points, with the renderer's
 * colours, title and x text labels, and answers getCurrentSeriesAndPoint() with the point nearest
 * the last touch (null before any touch).
 */
package org.achartengine;

import java.util.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private static final float MARGIN = 48;
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touched;
    private float touchX, touchY;
    private double minX, maxX, minY, maxY;

    /**
     * AChartEngine builds this view from a chart object; this stub takes the dataset and renderer
     * and draws them itself.
     */
    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** The range shown: every point and every x text label. */
    private void bounds() {
        minX = minY = Double.MAX_VALUE;
        maxX = maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        for (double x : renderer.getXTextLabels().keySet()) {
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
        }
        if (minX > maxX) minX = maxX = 0;
        if (minY > maxY) minY = maxY = 0;
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;
    }

    private float screenX(double x) {
        return MARGIN + (float) ((x - minX) / (maxX - minX)) * (getWidth() - 2 * MARGIN);
    }

    private float screenY(double y) {
        return getHeight() - MARGIN - (float) ((y - minY) / (maxY - minY)) * (getHeight() - 2 * MARGIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds();
        float left = MARGIN, top = MARGIN, right = getWidth() - MARGIN, bottom = getHeight() - MARGIN;
        canvas.drawColor(renderer.getMarginsColor());
        paint.setStyle(Paint.Style.FILL);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setStrokeWidth(1);
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float x = screenX(label.getKey());
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(label.getValue(), x, bottom + renderer.getLabelsTextSize() + 2, paint);
        }
        paint.setColor(renderer.getLabelsColor());
        canvas.drawText(renderer.getXTitle(), getWidth() / 2f, getHeight() - 4, paint);
        canvas.drawText(String.valueOf(maxY), left, top - 4, paint);
        canvas.drawText(renderer.getYTitle(), left, getHeight() / 2f, paint);
        paint.setTextSize(renderer.getChartTitleTextSize());
        canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, renderer.getChartTitleTextSize() + 4, paint);
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        paint.setTextSize(renderer.getLabelsTextSize());
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = screenX(series.getX(i)), y = screenY(series.getY(i));
                if (i > 0) {
                    canvas.drawLine(screenX(series.getX(i - 1)), screenY(series.getY(i - 1)), x, y, paint);
                }
                if (r.getPointStyle() != null) {
                    paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, r.getLineWidth() + 2, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                if (r.isDisplayChartValues()) {
                    canvas.drawText(String.valueOf(series.getY(i)), x, y - r.getLineWidth() - 6, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touched = true;
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    /**
     * AChartEngine gives null when the touch is not close to a point; this stub returns the
     * nearest point once touched, however far away.
     */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (!touched) return null;
        bounds();
        SeriesSelection nearest = null;
        double best = Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double d = Math.hypot(screenX(series.getX(i)) - touchX, screenY(series.getY(i)) - touchY);
                if (d < best) {
                    best = d;
                    nearest = new SeriesSelection(s, series.getY(i));
                }
            }
        }
        return nearest;
    }
}

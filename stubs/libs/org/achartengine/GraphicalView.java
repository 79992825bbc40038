/*
 * Stand-in for AChartEngine's GraphicalView, written for this project from the app's calls
 * (helper/BarChartHelper, helper/PieChartHelper, helper/TrendLineChart). It is not the library's
 * renderer: it draws the dataset plainly with the renderer's colours, labels and margins, enough
 * for the charts to show. Not the library's code.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The view of one chart, made by {@link ChartFactory}: a line or time chart (lines, the fills
 * below them and circle markers), a bar chart (side by side or stacked) or a pie chart. It keeps
 * the last touch, so the line charts' click and long click listeners can ask which point was
 * touched.
 */
public class GraphicalView extends View {

    /**
     * Width of the series lines, in dp.
     */
    private static final float LINE_WIDTH_DP = 2;

    /**
     * The first pie slice starts at the top and the slices go clockwise.
     */
    private static final float PIE_START_ANGLE = -90;

    /**
     * Colour of the chart title.
     */
    private static final int TITLE_COLOR = Color.DKGRAY;

    private final XYMultipleSeriesDataset mDataset;

    private final XYMultipleSeriesRenderer mXYRenderer;

    /**
     * Date pattern of the X value labels of a time chart; null for other charts.
     */
    private final String mDateFormat;

    /**
     * Set for bar charts only.
     */
    private final BarChart.Type mBarType;

    /**
     * Set for pie charts only.
     */
    private final CategorySeries mCategorySeries;

    private final DefaultRenderer mRenderer;

    private final XYSeriesRenderer mDefaultSeriesRenderer = new XYSeriesRenderer();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mPlot = new RectF();

    private double mMinX;

    private double mMaxX;

    private double mMinY;

    private double mMaxY;

    private boolean mTouched;

    private float mTouchX;

    /**
     * A line, time or bar chart.
     */
    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String dateFormat, BarChart.Type barType) {
        super(context);
        mDataset = dataset;
        mXYRenderer = renderer;
        mRenderer = renderer;
        mDateFormat = dateFormat;
        mBarType = barType;
        mCategorySeries = null;
    }

    /**
     * A pie chart.
     */
    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        mDataset = null;
        mXYRenderer = null;
        mRenderer = renderer;
        mDateFormat = null;
        mBarType = null;
        mCategorySeries = series;
    }

    /**
     * Redraws the chart from the current dataset and renderer.
     */
    public void repaint() {
        invalidate();
    }

    /**
     * The point of a line or time chart nearest the last touch: the point whose x is closest to
     * the touch, within the renderer's selectable buffer; on equal distance the earlier series
     * wins.
     *
     * @return the selection, or null when there was no touch or nothing is there
     */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return mTouched ? selectPoint() : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only recorded here; the click and long click handling stays the View's own.
        mTouched = true;
        mTouchX = event.getX();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCategorySeries != null) {
            drawPie(canvas);
        } else {
            drawXY(canvas);
        }
        drawChartTitle(canvas);
    }

    private void drawXY(Canvas canvas) {
        layoutXY();
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXYRenderer.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), mPlot.top, mPaint);
        canvas.drawRect(0, mPlot.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, mPlot.top, mPlot.left, mPlot.bottom, mPaint);
        canvas.drawRect(mPlot.right, mPlot.top, getWidth(), mPlot.bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        if (mXYRenderer.isShowCustomTextGrid()) {
            mPaint.setColor(mXYRenderer.getGridColor());
            if (mXYRenderer.isShowCustomTextGridX()) {
                for (Double y : mXYRenderer.getYTextLabels().keySet()) {
                    canvas.drawLine(mPlot.left, toY(y), mPlot.right, toY(y), mPaint);
                }
            }
            if (mXYRenderer.isShowCustomTextGridY()) {
                for (Double x : mXYRenderer.getXTextLabels().keySet()) {
                    canvas.drawLine(toX(x), mPlot.top, toX(x), mPlot.bottom, mPaint);
                }
            }
        }

        Map<Double, Double> stackTops = new HashMap<>();
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            if (mBarType != null) {
                drawBars(canvas, i, stackTops);
            } else {
                drawLine(canvas, mDataset.getSeriesAt(i), getSeriesRenderer(i));
            }
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(mXYRenderer.getXAxisColor());
        canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, mPaint);
        mPaint.setColor(mXYRenderer.getYAxisColor());
        canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, mPaint);

        drawLabels(canvas);
    }

    private void drawLine(Canvas canvas, XYSeries series, XYSeriesRenderer renderer) {
        int count = series.getItemCount();
        if (count == 0) {
            return;
        }
        Path line = new Path();
        for (int j = 0; j < count; j++) {
            if (j == 0) {
                line.moveTo(toX(series.getX(j)), toY(series.getY(j)));
            } else {
                line.lineTo(toX(series.getX(j)), toY(series.getY(j)));
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (XYSeriesRenderer.FillOutsideLine fill : renderer.getFillOutsideLines()) {
            Path area = new Path(line);
            area.lineTo(toX(series.getX(count - 1)), mPlot.bottom);
            area.lineTo(toX(series.getX(0)), mPlot.bottom);
            area.close();
            mPaint.setColor(fill.getColor());
            canvas.drawPath(area, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(LINE_WIDTH_DP * getResources().getDisplayMetrics().density);
        mPaint.setColor(renderer.getColor());
        if (renderer.getStroke() != null) {
            mPaint.setPathEffect(new DashPathEffect(renderer.getStroke().getIntervals(), 0));
        }
        canvas.drawPath(line, mPaint);
        mPaint.setPathEffect(null);
        if (renderer.getPointStyle() == PointStyle.CIRCLE) {
            mPaint.setStyle(renderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            for (int j = 0; j < count; j++) {
                canvas.drawCircle(toX(series.getX(j)), toY(series.getY(j)), mXYRenderer.getPointSize(), mPaint);
            }
        }
    }

    /**
     * Draws the bars of series index. Stacked bars start at the top of the bars already drawn at
     * the same x, which stackTops records; other bars share the bar width with the other series.
     */
    private void drawBars(Canvas canvas, int index, Map<Double, Double> stackTops) {
        XYSeries series = mDataset.getSeriesAt(index);
        float width = mXYRenderer.getBarWidth();
        if (width <= 0) {
            width = (float) (mPlot.width() / (mMaxX - mMinX) / 2);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getSeriesRenderer(index).getColor());
        for (int j = 0; j < series.getItemCount(); j++) {
            double x = series.getX(j);
            double y = series.getY(j);
            float left = toX(x) - width / 2;
            float right = left + width;
            double base = 0;
            if (mBarType == BarChart.Type.STACKED) {
                Double top = stackTops.get(x);
                base = (top == null) ? 0 : top;
                stackTops.put(x, base + y);
            } else {
                float slot = width / mDataset.getSeriesCount();
                left = left + index * slot;
                right = left + slot;
            }
            canvas.drawRect(left, toY(Math.max(base, base + y)), right, toY(Math.min(base, base + y)), mPaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        float textSize = mXYRenderer.getLabelsTextSize();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(mXYRenderer.getTextTypeface());
        mPaint.setTextSize(textSize);

        mPaint.setColor(mXYRenderer.getXLabelsColor());
        mPaint.setTextAlign(mXYRenderer.getXLabelsAlign());
        float xLabelsY = mPlot.bottom + textSize * 1.5f;
        for (Map.Entry<Double, String> label : mXYRenderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), toX(label.getKey()), xLabelsY, mPaint);
        }
        for (double x : getLabelValues(mMinX, mMaxX, mXYRenderer.getXLabels())) {
            canvas.drawText(formatX(x), toX(x), xLabelsY, mPaint);
        }

        mPaint.setColor(mXYRenderer.getYLabelsColor());
        mPaint.setTextAlign(mXYRenderer.getYLabelsAlign());
        float yLabelsX = mPlot.left - mXYRenderer.getYLabelsPadding();
        float yShift = textSize / 3 + mXYRenderer.getYLabelsVerticalPadding();
        for (Map.Entry<Double, String> label : mXYRenderer.getYTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), yLabelsX, toY(label.getKey()) + yShift, mPaint);
        }
        for (double y : getLabelValues(mMinY, mMaxY, mXYRenderer.getYLabels())) {
            canvas.drawText(new DecimalFormat("0.##").format(y), yLabelsX, toY(y) + yShift, mPaint);
        }

        // Axis titles; a title may hold line breaks, each starting a new line below.
        float titleSize = mXYRenderer.getAxisTitleTextSize();
        mPaint.setTextSize(titleSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (!TextUtils.isEmpty(mXYRenderer.getXTitle())) {
            mPaint.setColor(mXYRenderer.getXLabelsColor());
            float y = xLabelsY + titleSize * 1.2f;
            for (String line : mXYRenderer.getXTitle().split("\n")) {
                canvas.drawText(line, mPlot.centerX(), y, mPaint);
                y += titleSize * 1.2f;
            }
        }
        if (!TextUtils.isEmpty(mXYRenderer.getYTitle())) {
            mPaint.setColor(mXYRenderer.getYLabelsColor());
            canvas.save();
            canvas.rotate(-90, titleSize, mPlot.centerY());
            canvas.drawText(mXYRenderer.getYTitle(), titleSize, mPlot.centerY(), mPaint);
            canvas.restore();
        }
    }

    private void drawPie(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) * 0.45f;
        RectF oval = new RectF(-radius, -radius, radius, radius);
        oval.offset(getWidth() / 2f, getHeight() / 2f);
        double total = 0;
        for (int i = 0; i < mCategorySeries.getItemCount(); i++) {
            total += mCategorySeries.getValue(i);
        }
        if (total <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        float start = PIE_START_ANGLE;
        for (int i = 0; i < mCategorySeries.getItemCount(); i++) {
            float sweep = (float) (mCategorySeries.getValue(i) / total * 360);
            mPaint.setColor(getSliceColor(i));
            canvas.drawArc(oval, start, sweep, true, mPaint);
            start += sweep;
        }
    }

    private void drawChartTitle(Canvas canvas) {
        if (TextUtils.isEmpty(mRenderer.getChartTitle())) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(TITLE_COLOR);
        mPaint.setTextSize(mRenderer.getChartTitleTextSize());
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mRenderer.getChartTitle(), getWidth() / 2f, mRenderer.getChartTitleTextSize(), mPaint);
    }

    private SeriesSelection selectPoint() {
        layoutXY();
        SeriesSelection nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            for (int j = 0; j < series.getItemCount(); j++) {
                float distance = Math.abs(toX(series.getX(j)) - mTouchX);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = new SeriesSelection(i, j);
                }
            }
        }
        return (nearestDistance <= mXYRenderer.getSelectableBuffer()) ? nearest : null;
    }

    /**
     * Works out the plot area from the margins and the axis ranges from the data, unless the
     * renderer sets them. Bar charts get half a step of room on both sides and always show 0.
     */
    private void layoutXY() {
        int[] margins = mXYRenderer.getMargins();
        mPlot.set(margins[1], margins[0], getWidth() - margins[3], getHeight() - margins[2]);
        double minX = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        Map<Double, Double> stackTops = new HashMap<>();
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            for (int j = 0; j < series.getItemCount(); j++) {
                double x = series.getX(j);
                double y = series.getY(j);
                if (mBarType == BarChart.Type.STACKED) {
                    Double top = stackTops.get(x);
                    y += (top == null) ? 0 : top;
                    stackTops.put(x, y);
                }
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
        if (mBarType != null) {
            minX -= 0.5;
            maxX += 0.5;
            minY = Math.min(minY, 0);
            maxY = Math.max(maxY, 0);
        }
        if (!Double.isNaN(mXYRenderer.getXAxisMin())) {
            minX = mXYRenderer.getXAxisMin();
        }
        if (!Double.isNaN(mXYRenderer.getYAxisMin())) {
            minY = mXYRenderer.getYAxisMin();
        }
        if (!Double.isNaN(mXYRenderer.getYAxisMax())) {
            maxY = mXYRenderer.getYAxisMax();
        }
        mMinX = minX;
        mMaxX = (maxX > minX) ? maxX : minX + 1;
        mMinY = minY;
        mMaxY = (maxY > minY) ? maxY : minY + 1;
    }

    private float toX(double x) {
        return (float) (mPlot.left + (x - mMinX) / (mMaxX - mMinX) * mPlot.width());
    }

    private float toY(double y) {
        return (float) (mPlot.bottom - (y - mMinY) / (mMaxY - mMinY) * mPlot.height());
    }

    /**
     * @return count values evenly spread from min to max, none when count is 0 or less
     */
    private static double[] getLabelValues(double min, double max, int count) {
        double[] values = new double[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (count == 1) ? min : min + i * (max - min) / (count - 1);
        }
        return values;
    }

    private String formatX(double x) {
        if (mDateFormat != null) {
            return new SimpleDateFormat(mDateFormat, Locale.getDefault()).format(new Date(Math.round(x)));
        }
        return mXYRenderer.isXRoundedLabels() ? String.valueOf(Math.round(x)) : new DecimalFormat("0.##").format(x);
    }

    /**
     * @return the renderer of series index, or a default one when the renderer has fewer
     */
    private XYSeriesRenderer getSeriesRenderer(int index) {
        if ((index < mXYRenderer.getSeriesRendererCount()) && (mXYRenderer.getSeriesRendererAt(index) instanceof XYSeriesRenderer)) {
            return (XYSeriesRenderer) mXYRenderer.getSeriesRendererAt(index);
        }
        return mDefaultSeriesRenderer;
    }

    private int getSliceColor(int index) {
        if (index < mRenderer.getSeriesRendererCount()) {
            return mRenderer.getSeriesRendererAt(index).getColor();
        }
        return mDefaultSeriesRenderer.getColor();
    }
}

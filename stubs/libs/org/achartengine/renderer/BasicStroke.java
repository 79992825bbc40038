/*
 * Stand-in for AChartEngine's BasicStroke, written for this project from the app's calls
 * (statistics/graph/LineChartDatasetRenderer). Not the library's code.
 */
package org.achartengine.renderer;

/**
 * A line stroke pattern. A series renderer without one draws solid lines.
 */
public class BasicStroke {

    /**
     * Dashes and gaps of 10 pixels.
     */
    public static final BasicStroke DASHED = new BasicStroke(new float[] {10, 10});

    private final float[] mIntervals;

    private BasicStroke(float[] intervals) {
        mIntervals = intervals;
    }

    /**
     * @return the on and off lengths in pixels, as DashPathEffect takes them
     */
    public float[] getIntervals() {
        return mIntervals;
    }
}

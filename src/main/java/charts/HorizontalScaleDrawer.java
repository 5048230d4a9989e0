/*
 * Holds the fixed numbers and labels of a level scale; only the step is computed, from a division
 * count fixed at seven.
 */
package charts;

/**
 * The level scale of a chart: the range from -offset dBm down to -(offset + range) dBm in
 * divisions of step dBm, and the labels of its two axes.
 */
public class HorizontalScaleDrawer {

    public final int divisions = 7;

    public final float offset;

    public final float step;

    public final String bottomLabel;

    public final String sideLabel;

    public HorizontalScaleDrawer(float offset, float range, String bottomLabel, String sideLabel) {
        this.offset = offset;
        // With a range of 70, step is 10 dBm, so seven divisions cover -offset down to -(offset +
        // 70).
        this.step = range / divisions;
        this.bottomLabel = bottomLabel;
        this.sideLabel = sideLabel;
    }
}

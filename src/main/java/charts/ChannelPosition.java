/*
 * Immutable placement of one channel on a chart; x is a float, so a centre may fall between
 * pixels, while width is whole pixels.
 */
package charts;

/**
 * Where a channel sits on a chart: its number, the x of its centre and the width of 20 MHz, in
 * pixels.
 */
public class ChannelPosition {

    public final int number;

    public final float x;

    public final int width;

    public ChannelPosition(int number, float x, int width) {
        this.number = number;
        this.x = x;
        this.width = width;
    }
}

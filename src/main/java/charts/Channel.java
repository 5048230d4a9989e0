/*
 * Immutable pair of a channel number and its centre frequency, e.g. channel 6 at 2437 MHz.
 */
package charts;

/**
 * A Wi-Fi channel: its number and centre frequency in MHz.
 */
public class Channel {

    public final int number;

    public final int frequency;

    public Channel(int number, int frequency) {
        this.number = number;
        this.frequency = frequency;
    }
}

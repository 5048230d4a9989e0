/*
 * Converts between Wi-Fi channel numbers and centre frequencies on 2.4 and 5 GHz, lists the
 * channels the charts lay out, and maps a level to a signal icon. The math uses 5 MHz spacing from
 * 2407 MHz for 2.4 GHz and from 5000 MHz for 5 GHz, with channel 14 at 2484 MHz as the one
 * exception.
 */
package com.beldetor.wifidata.utils;

import com.beldetor.wifidata.R;

import charts.Channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Wi-Fi channel numbers and frequencies.
 */
public class ChannelUtils {

    /**
     * The 5 GHz channels the 5 GHz chart lays out, the first 8 in its upper row.
     */
    private static final List<Integer> CHANNELS_5GHZ = Collections.unmodifiableList(Arrays.asList(
            36, 40, 44, 48, 52, 56, 60, 64,
            100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 144,
            149, 153, 157, 161, 165));

    /**
     * The channel of a frequency in MHz on 2.4 or 5 GHz; 0 for any other frequency.
     */
    public static int frequencyToChannel(int frequency) {
        if (frequency == 2484) {
            return 14;
        } else if (frequency >= 2412 && frequency <= 2472 && (frequency - 2407) % 5 == 0) {
            return (frequency - 2407) / 5;
        } else if (frequency >= 5160 && frequency <= 5885 && frequency % 5 == 0) {
            return (frequency - 5000) / 5;
        }
        return 0;
    }

    private static int channelToFrequency(int channel) {
        // The inverse on those ranges: 6 gives 2437, 14 gives 2484 and 36 gives 5180.
        return channel == 14 ? 2484 : channel < 14 ? 2407 + channel * 5 : 5000 + channel * 5;
    }

    /**
     * The 2.4 GHz channels 1 to 13.
     */
    public static List<Channel> getChannels24() {
        // A new list on every call, so callers may change it.
        List<Channel> channels = new ArrayList<>();
        for (int number = 1; number <= 13; number++) {
            channels.add(new Channel(number, channelToFrequency(number)));
        }
        return channels;
    }

    /**
     * The shared unmodifiable list; changing it throws UnsupportedOperationException.
     */
    public static List<Integer> getChannelNumbers() {
        return CHANNELS_5GHZ;
    }

    /**
     * Same order and length as getChannelNumbers, so index i in both means one channel.
     */
    public static List<Integer> getFrequencies() {
        List<Integer> frequencies = new ArrayList<>();
        for (int channel : CHANNELS_5GHZ) {
            frequencies.add(channelToFrequency(channel));
        }
        return frequencies;
    }

    /**
     * 25: eight channels from 36 to 64, twelve from 100 to 144 and five from 149 to 165.
     */
    public static int getChannelCount() {
        return CHANNELS_5GHZ.size();
    }

    /**
     * The signal icon for a level in dBm, from 0 bars (below -88) to 4 bars (-55 and above).
     */
    public static int getSignalIcon(int level) {
        // Each step down covers 11 dBm: -60 gives 3 bars and -89 gives none.
        if (level >= -55) {
            return R.drawable.signal_4;
        } else if (level >= -66) {
            return R.drawable.signal_3;
        } else if (level >= -77) {
            return R.drawable.signal_2;
        } else if (level >= -88) {
            return R.drawable.signal_1;
        }
        return R.drawable.signal_0;
    }
}

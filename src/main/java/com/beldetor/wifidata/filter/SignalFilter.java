/*
 * Each instance keeps its own count, so two built with the same numbers give the same sequence;
 * configure changes the saturation and value of later colours only.
 */
package com.beldetor.wifidata.filter;

import android.graphics.Color;

/**
 * Gives each new network its own colour: hues step around the colour wheel from a start hue, and
 * each full turn starts further on, so consecutive colours stay far apart and none repeats soon.
 */
public class SignalFilter {

    private final int startHue;
    private final int hueStep;
    private final int turnShift;
    private float saturation = 1F;
    private float value = 1F;
    private int generated = 0;

    public SignalFilter(int startHue, int hueStep, int turnShift) {
        this.startHue = startHue;
        this.hueStep = hueStep;
        this.turnShift = turnShift;
    }

    public void configure(float saturation, float value) {
        this.saturation = saturation;
        this.value = value;
    }

    /**
     * The next colour of the sequence, with the given alpha (0 to 255).
     */
    public int generate(int alpha) {
        // Example with startHue 0, hueStep 137 and turnShift 20: the third call has steps 274,
        // turns 0 and hue 274; the fourth has steps 411, turns 1 and hue (0 + 411 + 20) % 360 =
        // 71.
        int steps = generated * hueStep;
        int turns = steps / 360;
        generated++;
        float hue = (startHue + steps + turns * turnShift) % 360;
        return Color.HSVToColor(alpha, new float[]{hue, saturation, value});
    }
}

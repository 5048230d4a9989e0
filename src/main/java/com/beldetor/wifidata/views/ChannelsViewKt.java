/*
 * Draws a Wi-Fi channel chart: horizontal signal-level lines, a vertical line and a number for
 * each channel along the bottom, and one filled curve per scan result. Each curve is centred on
 * its channel, as wide as its channel width, and its height maps -30 dBm to the top and -100 dBm
 * to the bottom. setChannels stores the channels sorted by frequency, and onSizeChanged turns them
 * into pixel positions, label rows and the graph height. onDraw draws the scale first and then,
 * shifted right by margin, the channel labels and the curves. scanResults and bssidInfo are read
 * at draw time, and a result is drawn only if its frequency is a known channel and bssidInfo has a
 * colour for its BSSID.
 */
package com.beldetor.wifidata.views;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import charts.Channel;
import charts.ChannelPosition;
import charts.HorizontalScaleDrawer;

import com.beldetor.fonts.FontManager;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.WifiEntry;
import com.beldetor.wifidata.utils.ChannelUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class ChannelsViewKt extends View {
    /**
     * Pixel positions keyed by channel frequency, in ascending frequency order. It stays null
     * until onSizeChanged runs with channels set, and until then onDraw skips labels and curves.
     */
    public LinkedHashMap<Integer, ChannelPosition> channelMap;
    public List<Channel> channels;
    public final HorizontalScaleDrawer horizontalScaleDrawer;
    public final int margin;
    public final float minLevel;
    public final float levelRange;
    /**
     * viewHeight is the full view height. graphHeight is the part above the channel label rows,
     * and both curves and vertical lines end at it.
     */
    public int viewHeight;
    public int graphHeight;
    public int graphWidth;
    /**
     * Height above the baseline of digits in channelNumberPaint, used both to stack label rows and
     * to reserve room below the graph.
     */
    public final int textAscent;
    public final Paint channelNumberPaint;
    public final Paint fillPaint;
    public final Paint scaleLinesHorizontalPaint;
    public final Paint scaleLinesVerticalPaint;
    public final Paint netTextPaint;
    public final Paint satStrengthFillPaint;
    public final Paint satStrengthStrokePaint;
    public final Paint scaleTextPaint;
    public final int scaleTextWidth;
    public final boolean useGradient;
    /**
     * Number of label rows, 1 or 2, chosen in onSizeChanged. drawChannelLabels uses it as a
     * modulus, so it must never be 0.
     */
    public int labelStep;
    public int scaleColor;
    public List<ScanResult> scanResults;
    public Map<String, WifiEntry> bssidInfo;
    /**
     * One Path reused for every curve and rewound after each draw, so no Path is allocated per
     * curve.
     */
    public final Path satPath;
    public boolean showNetNames;

    public ChannelsViewKt(Context context, AttributeSet attrs) {
        super(context, attrs);

        String xLabel = this.getContext().getString(R.string.channels);
        String yLabel = this.getContext().getString(R.string.dbm);
        this.scanResults = new ArrayList<>();
        this.satPath = new Path();
        this.showNetNames = true;
        // Levels map to the graph as -30 dBm at the top and -100 dBm at the bottom. The scale
        // drawer gets the same 30 and 70 values.
        this.minLevel = 30.0F;
        this.levelRange = 70.0F;
        this.scaleColor = Color.WHITE;
        // getSystemService may return null, and then useGradient is false and drawSatellites uses
        // flat colours.
        ActivityManager am = ContextCompat.getSystemService(this.getContext(), ActivityManager.class);
        // Gradient fills only on devices that are not low on memory or cores
        this.useGradient = am != null && !am.isLowRamDevice() && Runtime.getRuntime().availableProcessors() >= 4
                && am.getMemoryClass() >= 128;
        this.labelStep = 1;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.scaleColor);
        this.fillPaint = paint;
        Paint horizontalLinesPaint = new Paint();
        horizontalLinesPaint.setAntiAlias(true);
        horizontalLinesPaint.setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.scale_line_width));
        horizontalLinesPaint.setStyle(Paint.Style.STROKE);
        horizontalLinesPaint.setColor(this.scaleColor);
        this.scaleLinesHorizontalPaint = horizontalLinesPaint;
        Paint verticalLinesPaint = new Paint();
        verticalLinesPaint.setAntiAlias(true);
        verticalLinesPaint.setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.scale_line_width));
        verticalLinesPaint.setStyle(Paint.Style.STROKE);
        verticalLinesPaint.setColor(this.scaleColor);
        this.scaleLinesVerticalPaint = verticalLinesPaint;
        FontManager typefaces = FontManager.getInstance();
        Typeface regularTypeface = typefaces.getRegularTypeface();
        // Copied from fillPaint, so the scale text inherits anti-aliasing and fill style; alpha
        // 180 dims it against the lines.
        Paint textPaint = new Paint(this.fillPaint);
        textPaint.setColor(this.scaleColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.scale_text_size));
        textPaint.setTypeface(regularTypeface);
        textPaint.setAlpha(180);
        this.scaleTextPaint = textPaint;
        Rect bounds = new Rect();
        this.scaleTextPaint.getTextBounds(yLabel, 0, yLabel.length(), bounds);
        // Width of yLabel as scaleTextPaint draws it. onDraw starts the rotated side label this
        // far plus margin from the top, so text of this width ends margin below the top edge.
        this.scaleTextWidth = bounds.width();
        Paint numberPaint = new Paint(this.fillPaint);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.bar_font_size));
        numberPaint.setTypeface(typefaces.getNumberTypeface());
        numberPaint.setColor(this.scaleColor);
        this.channelNumberPaint = numberPaint;
        // Copied from channelNumberPaint, then anti-aliasing is turned off for the curve fills.
        Paint strengthFillPaint = new Paint(this.channelNumberPaint);
        strengthFillPaint.setStyle(Paint.Style.FILL);
        strengthFillPaint.setAntiAlias(false);
        this.satStrengthFillPaint = strengthFillPaint;
        Paint strengthStrokePaint = new Paint();
        strengthStrokePaint.setStyle(Paint.Style.STROKE);
        strengthStrokePaint.setAntiAlias(true);
        strengthStrokePaint.setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.net_stroke_width));
        this.satStrengthStrokePaint = strengthStrokePaint;
        this.margin = this.getResources().getDimensionPixelSize(R.dimen.bar_font_margin);
        Paint namePaint = new Paint();
        namePaint.setAntiAlias(true);
        namePaint.setTypeface(regularTypeface);
        namePaint.setTextAlign(Paint.Align.CENTER);
        namePaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.bar_font_size));
        namePaint.setColor(this.scaleColor);
        this.netTextPaint = namePaint;
        this.horizontalScaleDrawer = new HorizontalScaleDrawer(30.0F, 70.0F, xLabel, yLabel);
        Rect num = new Rect();
        this.channelNumberPaint.getTextBounds("123", 0, 3, num);
        // Rect.top is negative above the baseline, so negating it gives the height of the digits
        // "123" in pixels.
        this.textAscent = -num.top;
        // In the layout editor, every 2.4 GHz channel is shown as a preview.
        if (this.isInEditMode()) {
            List<Channel> entries = ChannelUtils.getChannels24();
            ArrayList<Channel> preview = new ArrayList<>(entries.size());
            for (Channel it : entries) {
                preview.add(new Channel(it.number, it.frequency));
            }
            // The copies are sorted by setChannels, but their positions appear only once
            // onSizeChanged runs.
            this.setChannels(preview);
        }
    }

    /**
     * Draws one curve per scan result over its channel: the height follows the signal level,
     * the width follows the channel width.
     */
    public final void drawSatellites(Canvas canvas, LinkedHashMap<Integer, ChannelPosition> channelMap) {
        for (ScanResult scanResult : this.scanResults) {
            // Looked up by exact frequency, so a result on a frequency that is not in channels
            // gets no curve.
            ChannelPosition channelPosition = channelMap.get(scanResult.frequency);
            WifiEntry entry;
            Integer strengthColor;
            if (this.bssidInfo != null && (entry = this.bssidInfo.get(scanResult.BSSID)) != null) {
                strengthColor = entry.getColor();
            } else {
                strengthColor = null;
            }
            if (channelPosition != null && strengthColor != null) {
                // Example: level -65 gives (65 - 30) / 70 = 0.5, so the peak sits halfway down the
                // graph. Levels stronger than -30 or weaker than -100 give values outside 0 to 1,
                // and the peak then leaves the graph area.
                float strength = (Math.abs(scanResult.level) - this.minLevel) / this.levelRange;
                float bottom = this.graphHeight;
                float strengthY = strength * bottom;
                int widthMultiplier = 1;
                // The channel width counted in 20 MHz units: 40 MHz is 2, 80 MHz is 4, 160 MHz
                // is 8, and 80+80 counts as 80. Any other value keeps 1.
                switch (scanResult.channelWidth) {
                    case ScanResult.CHANNEL_WIDTH_20MHZ:
                        widthMultiplier = 1;
                        break;
                    case ScanResult.CHANNEL_WIDTH_40MHZ:
                        widthMultiplier = 2;
                        break;
                    case ScanResult.CHANNEL_WIDTH_80MHZ:
                    case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
                        widthMultiplier = 4;
                        break;
                    case ScanResult.CHANNEL_WIDTH_160MHZ:
                        widthMultiplier = 8;
                }

                // The channel's pixel width times the multiplier, halved and cut to whole pixels.
                // Example: a width of 245 and a 20 MHz result give 122, not 122.5.
                float halfWidth = (int) (channelPosition.width * widthMultiplier / 2.0F);
                float centerX = channelPosition.x;
                float leftX = centerX - halfWidth;
                float rightX = centerX + halfWidth;
                // The two quadratic segments rise from the bottom at each edge to a rounded peak
                // at the centre, with control points a quarter of halfWidth in from each edge at
                // peak height.
                float quarterWidth = halfWidth * 0.25F;
                Path path = this.satPath;
                path.moveTo(leftX, bottom);
                path.quadTo(leftX + quarterWidth, strengthY, centerX, strengthY);
                path.quadTo(rightX - quarterWidth, strengthY, rightX, this.graphHeight);
                if (this.useGradient) {
                    // Fades vertically from the entry colour at alpha 30 at the bottom to the full
                    // colour at the peak. A new gradient is made for each curve because each peak
                    // height differs.
                    LinearGradient gradient = new LinearGradient(0.0F, this.graphHeight, 0.0F, strengthY,
                            ColorUtils.setAlphaComponent(strengthColor.intValue(), 30), strengthColor.intValue(),
                            Shader.TileMode.CLAMP);
                    this.satStrengthFillPaint.setAlpha(90);
                    this.satStrengthFillPaint.setShader(gradient);
                    this.satStrengthStrokePaint.setColor(strengthColor.intValue());
                    this.satStrengthStrokePaint.setShader(gradient);
                } else {
                    this.satStrengthFillPaint.setColor(ColorUtils.setAlphaComponent(strengthColor.intValue(), 70));
                    this.satStrengthStrokePaint.setColor(strengthColor.intValue());
                }
                canvas.drawPath(path, this.satStrengthFillPaint);
                canvas.drawPath(path, this.satStrengthStrokePaint);
                // Rewound so the next curve starts from an empty path while the Path keeps its
                // storage.
                path.rewind();
                // The name paint's colour is set for each curve, so a colour set elsewhere on it
                // does not last into the next draw.
                this.netTextPaint.setColor(strengthColor.intValue());
                if (this.showNetNames) {
                    String net = scanResult.SSID;
                    if (net == null) {
                        net = "";
                    }
                    // The name is centred above the peak, margin pixels higher; a null SSID draws
                    // as an empty string.
                    float textY = strengthY - this.margin;
                    canvas.drawText(net, centerX, textY, this.netTextPaint);
                }
            }
        }
    }

    /**
     * For each position in iteration order, draws a vertical line from the top down to graphHeight
     * and puts the channel number under it, spreading the numbers over labelStep rows.
     */
    public final void drawChannelLabels(Canvas canvas, Collection<ChannelPosition> channelPositions) {
        int index = 0;
        for (ChannelPosition it : channelPositions) {
            // Counted before use, so with two rows the first channel gets row 1 (1 % 2), the
            // second gets row 0, and so on; with one row every label gets row 0.
            index++;
            float lineX = it.x;
            canvas.drawLine(lineX, 0.0F, lineX, this.graphHeight, this.scaleLinesVerticalPaint);
            // Channel numbers alternate between label rows when there are several
            int labelRow = index % this.labelStep;
            // Row 0 sits margin above the bottom edge, and each further row sits textAscent +
            // margin higher.
            int labelY = this.viewHeight - this.margin - (this.textAscent + this.margin) * labelRow;
            String label = String.valueOf(it.number);
            canvas.drawText(label, lineX, labelY, this.channelNumberPaint);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        HorizontalScaleDrawer drawer = this.horizontalScaleDrawer;
        int height = this.graphHeight;
        int width = this.graphWidth;
        int margin = this.margin;
        Paint textPaint = this.scaleTextPaint;
        Paint linePaint = this.scaleLinesHorizontalPaint;
        int color = this.scaleColor;
        int textWidth = this.scaleTextWidth;
        // divisions, step and offset come from the scale drawer built in the constructor.
        int divisions = drawer.divisions;
        // Example: a height of 536 and 7 divisions put a line about every 76.6 px.
        float divisionHeight = (float) height / divisions;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Level lines get more opaque towards the bottom, each labelled with its negative level
        for (int line = 1; line < divisions; line++) {
            linePaint.setColor(ColorUtils.setAlphaComponent(color, line * 12));
            float lineY = divisionHeight * line;
            canvas.drawLine(0.0F, lineY, width, lineY, linePaint);
            // Labels are right-aligned 2 px in from the right edge and sit 2 px above their line.
            canvas.drawText("-" + (int) (line * drawer.step + drawer.offset), width - 2.0F, lineY - 2,
                    textPaint);
        }
        linePaint.setColor(color);
        float bottom = divisionHeight * divisions;
        // A 1 px filled rectangle at graphHeight marks the bottom of the graph in the full scale
        // colour.
        canvas.drawRect(0.0F, bottom, width, bottom + 1, linePaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The left-aligned bottom label sits margin in from the left and margin above the graph
        // bottom.
        canvas.drawText(drawer.bottomLabel, margin, bottom - margin, textPaint);
        // Restoring in finally keeps the translation and rotation from reaching the channel
        // drawing below.
        int save = canvas.save();
        float labelX = width - margin;
        float labelY = textWidth + margin;
        try {
            // After the -90 degree rotation the text runs upward from this point, margin in from
            // the right edge.
            canvas.translate(labelX, labelY);
            canvas.rotate(-90.0F);
            canvas.drawText(drawer.sideLabel, 0.0F, 0.0F, textPaint);
        } finally {
            canvas.restoreToCount(save);
        }
        int channelsSave = canvas.save();
        // This shift matches onSizeChanged, which spreads frequencies over graphWidth minus twice
        // margin, leaving margin on both sides.
        canvas.translate(this.margin, 0.0F);
        try {
            LinkedHashMap<Integer, ChannelPosition> channelMap = this.channelMap;
            if (channelMap != null) {
                // Lines and labels are drawn first, so the curves are painted over them.
                this.drawChannelLabels(canvas, channelMap.values());
                this.drawSatellites(canvas, channelMap);
            }
        } finally {
            canvas.restoreToCount(channelsSave);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.graphWidth = w;
        // graphHeight, computed below, excludes the label rows.
        this.viewHeight = h;
        int startColor = ContextCompat.getColor(this.getContext(), R.color.scale_gradient_start);
        int endColor = ContextCompat.getColor(this.getContext(), R.color.scale_gradient_end);
        // Vertical channel lines fade from the start colour to the end colour over the full view
        // height.
        this.scaleLinesVerticalPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, this.viewHeight, startColor,
                endColor, Shader.TileMode.CLAMP));
        List<Channel> channels = this.channels;
        // With no channels set, graphHeight keeps its previous value, which is 0 before the first
        // layout.
        if (channels != null) {
            // first and last rely on setChannels having sorted by frequency; an empty list makes
            // CollectionsKt.first throw.
            Channel first = CollectionsKt.first(channels);
            Channel last = CollectionsKt.last(channels);
            int rows = 2;
            // The frequency range gets a margin of 10 on each side
            int startFrequency = first.frequency - 10;
            // Pixels per frequency unit. Example: channels at 2412 to 2472 in a 1000 px view with
            // margin 10 give (1000 - 20) / (2482 - 2402) = 12.25.
            float stepX = (float) (this.graphWidth - this.margin * 2) / (last.frequency + 10 - startFrequency);
            LinkedHashMap<Integer, ChannelPosition> positions = new LinkedHashMap<>();
            for (Channel it : channels) {
                float x = (it.frequency - startFrequency) * stepX;
                // Each channel gets the pixel width of 20 frequency units, which is 245 px in that
                // example.
                positions.put(it.frequency, new ChannelPosition(it.number, x, (int) (20 * stepX)));
            }
            this.channelMap = positions;
            Rect textBounds = new Rect();
            this.channelNumberPaint.getTextBounds("123", 0, 3, textBounds);
            int textWidth = textBounds.width();
            // A second label row when channel numbers would overlap
            if (!(this.getContext().getResources().getDimension(R.dimen.channel_label_spacing) + textWidth > stepX * 10)) {
                rows = 1;
            }
            this.labelStep = rows;
            // Example: height 600, textAscent 20, margin 8 and two rows give 600 - 40 - 24 = 536.
            this.graphHeight = this.viewHeight - this.textAscent * rows - (rows + 1) * this.margin;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public final void setChannels(List<Channel> channels) {
        // Stores a copy sorted by frequency. Positions and label rows are recomputed only in
        // onSizeChanged, and no redraw is requested here.
        this.channels = CollectionsKt.sortedWith(channels,
                (first, second) -> Integer.compare(first.frequency, second.frequency));
    }

    public final void setScalePaintColor(int color) {
        this.scaleColor = color;
        // Updates every paint except the net name and curve-outline paints; drawSatellites sets
        // curve colours per result anyway. No redraw is requested here.
        this.fillPaint.setColor(color);
        this.scaleLinesHorizontalPaint.setColor(this.scaleColor);
        this.scaleLinesVerticalPaint.setColor(this.scaleColor);
        this.scaleTextPaint.setColor(this.scaleColor);
        this.channelNumberPaint.setColor(this.scaleColor);
        this.satStrengthFillPaint.setColor(this.scaleColor);
    }

    public final void setShowNetNames(boolean showNetNames) {
        this.showNetNames = showNetNames;
        // postInvalidate schedules a redraw and may be called off the UI thread.
        this.postInvalidate();
    }
}

package com.beldetor.wifidata.views;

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
import android.view.View;

import com.beldetor.fonts.FontManager;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.WifiEntry;
import com.beldetor.wifidata.utils.ChannelUtils;
import com.beldetor.wifidata.model.NetworkSample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Channels View for 5Ghz, drawn in two rows.
 */
public class ChannelsView5ghz extends View {
    static int marginFreq = 10;
    public RowData[] data;
    int rowHeight;
    int rows;
    private Paint scaleTextPaint;
    private Paint scaleLinesPaint;
    private Paint channelNumberPaint;
    private Paint paintBase;
    private Paint satStrengthPaint;
    private Paint netTextPaint;
    private int height;
    private LinearGradient gradient;

    private HashMap<String, WifiEntry> discoveredNetworks;

    //discovered nets
    private HashMap<Integer, ArrayList<ScanResult>> resultsByRow = new HashMap<>();
    /**
     * fake nets, grouped by row
     */
    private HashMap<Integer, ArrayList<NetworkSample>> fakeResultsByRow = new HashMap<>();

    /**
     * If net names should be shown above graph - or not
     */
    private boolean showNetNames = true;
    private Typeface regularType;
    private int satNumberFontHeight;
    private int graphMargin;
    private int width;
    private Path path;
    private int graphHeight;
    private int mScalePaintColor = Color.WHITE;


    public ChannelsView5ghz(Context context) {
        super(context);
        prepareStrokes(context);
        satNumberFontHeight = getFontHeight(channelNumberPaint);
        path = new Path();
        generateFakeResults();
    }

    /**
     * This keeps every paint on the same scale colour. netTextPaint is still recoloured per net
     * when drawn.
     */
    public void setScalePaintColor(int color) {
        mScalePaintColor = color;
        paintBase.setColor(mScalePaintColor);
        scaleLinesPaint.setColor(mScalePaintColor);
        scaleTextPaint.setColor(mScalePaintColor);
        channelNumberPaint.setColor(mScalePaintColor);
        satStrengthPaint.setColor(mScalePaintColor);
        netTextPaint.setColor(mScalePaintColor);
    }

    /**
     * Set if show net names or not.
     *
     * @param showNetNames If net names should be drawn above the curves - true. If not - false
     */
    public void setShowNetNames(boolean showNetNames) {
        this.showNetNames = showNetNames;
        postInvalidate();//refresh screen
    }

    private void prepareStrokes(Context context) {
        paintBase = new Paint();
        paintBase.setAntiAlias(true);
        paintBase.setStyle(Paint.Style.FILL);
        paintBase.setColor(mScalePaintColor);

        scaleLinesPaint = new Paint();
        scaleLinesPaint.setAntiAlias(true);
        scaleLinesPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.scale_line_width));
        scaleLinesPaint.setStyle(Paint.Style.STROKE);
        scaleLinesPaint.setColor(mScalePaintColor);

        FontManager fm = FontManager.getInstance();
        regularType = fm.getRegularTypeface();
        Typeface numberType = fm.getNumberTypeface();

        scaleTextPaint = new Paint(paintBase);
        scaleTextPaint.setColor(mScalePaintColor);
        scaleTextPaint.setTextAlign(Paint.Align.RIGHT);
        scaleTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.scale_text_size));
        scaleTextPaint.setTypeface(regularType);

        channelNumberPaint = new Paint(paintBase);
        channelNumberPaint.setTextAlign(Paint.Align.CENTER);
        channelNumberPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
        channelNumberPaint.setTypeface(numberType);
        channelNumberPaint.setColor(mScalePaintColor);

        satStrengthPaint = new Paint(channelNumberPaint);
        satStrengthPaint.setStyle(Paint.Style.STROKE);
        satStrengthPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.net_stroke_width));

        graphMargin = getResources().getDimensionPixelSize(R.dimen.bar_font_margin);

        netTextPaint = new Paint();
        netTextPaint.setAntiAlias(true);
        netTextPaint.setTypeface(regularType);
        netTextPaint.setTextAlign(Paint.Align.CENTER);
        netTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
    }

    private int getFontHeight(Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds("123", 0, "123".length(), bounds);//sample text
        // -bounds.top is the digits' height above the baseline. It is used to reserve label space.
        return -bounds.top;
    }

    private int getFontWidth(Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds("123", 0, "123".length(), bounds);//sample text
        return bounds.width();
    }


    List<NetworkSample> fakeResults = new ArrayList<>();

    public void generateFakeResults() {
        List<Integer> freqs = ChannelUtils.getFrequencies();
        NetworkSample wr = new NetworkSample("MOJA SIEc", "32:32:32", -58, 5220);
        NetworkSample wr1 = new NetworkSample("Drugi wynik", "21:33:66", -38, 5280);
        NetworkSample wr2 = new NetworkSample("Dalej", "25:33:66", -87, 5620);

        NetworkSample wr3 = new NetworkSample("Vousaczi", "26:33:66", -71, 5680);

        // Each call appends four more samples to fakeResults and to the row lists.
        fakeResults.add(wr);
        fakeResults.add(wr1);
        fakeResults.add(wr2);
        fakeResults.add(wr3);


        //fill for two rows
        for (NetworkSample result : fakeResults) {
            int ch = freqs.indexOf(result.frequency);//index in frequency list; 8 and above go to the lower row
            //check row


            if (ch >= 0) {
                // Grouping follows the same rule as setResultsList: the first 8 indices go to row
                // 0, all others to row 1.
                int rowNumber = Math.min(ch / 8, 1); //getting row
                //add to list
                ArrayList<NetworkSample> listForRow = fakeResultsByRow.get(rowNumber);
                if (listForRow == null) {
                    //we need to make list
                    listForRow = new ArrayList<>();
                    fakeResultsByRow.put(rowNumber, listForRow);
                    listForRow.add(result);
                } else {
                    listForRow.add(result);
                }
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int leftMargin = graphMargin;

        for (int i = 0; i < rows; i++) {

            //save
            canvas.save();

            // Each row is drawn in its own translated space. Restore undoes both this and the
            // left-margin translate made in drawTextScale.
            canvas.translate(0, rowHeight * i);

            //draw in turn: dB scale lines, vertical lines with channel numbers, diagrams
            RowData rData = data[i];
            // The dB scale is drawn before the left-margin translate, so it spans the full width.
            drawHorizontalScale(canvas, 7, rData.rowGraphHeight);
            drawTextScale(canvas, leftMargin, rData);//translate by margin, and draw lines for every channel

            //Restore
            canvas.restore();
            // Called after restore because it applies the row offset and left margin itself.
            drawNetsForRow(canvas, leftMargin, rData, i);
        }

    }

    private void drawTextScale(Canvas canvas, int leftMargin, RowData rData) {
        canvas.translate(leftMargin, 0);

        //draw vertical lines
        scaleLinesPaint.setShader(gradient);

        List<Integer> channelNumbers = ChannelUtils.getChannelNumbers();

        //draw vertical lines:
        for (int i = 1; i < rData.size + 1; i++) {
            float xCenter = rData.xCenter[i - 1];
            canvas.drawLine(xCenter, 0, xCenter, rData.rowGraphHeight, scaleLinesPaint);
            int rowLabelHeight = rowHeight - graphMargin;
            // Only in double-line mode: every other label, at indices 0, 2, 4..., is raised by one
            // font height plus margin.
            if (i % 2 != 0 && rData.doubleScale) {
                rowLabelHeight -= satNumberFontHeight + graphMargin * 1;
            }
            // Margin is the row's offset into the channel list, 0 or 8. Without it the lower row
            // would show the upper row's numbers.
            canvas.drawText(String.valueOf(channelNumbers.get(i - 1 + rData.margin)), xCenter, rowLabelHeight, channelNumberPaint);
        }


        //re-set  lines to plain color
        scaleLinesPaint.setShader(null);
    }

    /**
     * Draws nets (discoveredNetworks) for given row.
     *
     * @param canvas        Canvas
     * @param leftMargin    left margin
     * @param rData         row metadas
     * @param curentRowNumb current row number
     */
    private void drawNetsForRow(Canvas canvas, int leftMargin, RowData rData, int curentRowNumb) {
        List<Integer> frequencies = ChannelUtils.getFrequencies();
        List<ScanResult> resultsList = resultsByRow.get(curentRowNumb);
        if (resultsList != null) {
            canvas.save();
            canvas.translate(leftMargin, rowHeight * curentRowNumb);

            for (int i = 0; i < resultsList.size(); i++) {
                ScanResult sc = resultsList.get(i);

                int chanNumb = frequencies.indexOf(sc.frequency);
                if (chanNumb < 0) {
                    continue;       //channel not found
                }
                //get proper channel
                int curentChanNumb = (chanNumb >= 8) ?
                        chanNumb - 8 : chanNumb;

                //now draw...
                int rowBottom = rData.rowGraphHeight;
                float xStart = rData.xStart[curentChanNumb];
                float xCenter = rData.xCenter[curentChanNumb];
                float xEnd = rData.xEnd[curentChanNumb];

                // This maps -30 dBm to the top of the graph (y = 0) and -100 dBm to the bottom.
                // For example, -58 gives 28 / 70 = 0.4 of rowBottom.
                float y = ((Math.abs(sc.level) - 30) / 70f) * rowBottom; //zero in peak

                //build the curve
                float curvePoint = (xCenter - xStart) * 0.25f;
                path.moveTo(xStart, rowBottom); //start from bottom-left corner
                path.quadTo(xStart + curvePoint, y, xCenter, y);//rising half
                path.quadTo(xEnd - curvePoint, y, xEnd, rowBottom);

                //Draw now
                int colorToPaint = (discoveredNetworks != null && discoveredNetworks.get(sc.BSSID) != null) ? discoveredNetworks.get(sc.BSSID).getColor() : Color.GREEN;

                satStrengthPaint.setColor(colorToPaint);
                satStrengthPaint.setStyle(Paint.Style.FILL);
                satStrengthPaint.setAntiAlias(false);
                // This must follow setColor, because setColor replaces the alpha with the colour's
                // own. The fill is drawn translucent, then setColor on the stroke restores the
                // colour's full alpha.
                satStrengthPaint.setAlpha(35);
                canvas.drawPath(path, satStrengthPaint);

                //OUTTER LINE
                satStrengthPaint.setColor(colorToPaint);
                satStrengthPaint.setStyle(Paint.Style.STROKE);
                satStrengthPaint.setAntiAlias(true);
                canvas.drawPath(path, satStrengthPaint);

                // Path is one shared field reused for every net. It must be reset after both
                // draws, or the next curve would be appended to this one.
                path.reset();
                netTextPaint.setColor(colorToPaint);

                //draw net name if enabled
                if (showNetNames) {
                    canvas.drawText(sc.SSID, xCenter, y - graphMargin /*some margin*/, netTextPaint);
                }
            }
            //Restore
            canvas.restore();
        }

    }


    /**
     * Set Result List for draw
     *
     * @param results            scan results to draw
     * @param discoveredNetworks known networks by BSSID, whose colors the curves are drawn in
     */
    public void setResultsList(List<ScanResult> results, HashMap<String, WifiEntry> discoveredNetworks) {
        List<Integer> frequencies = ChannelUtils.getFrequencies();
        this.discoveredNetworks = discoveredNetworks;
        //now fill with new values
        resultsByRow.clear(); //clear old ones

        for (ScanResult result : results) {
            int ch = frequencies.indexOf(result.frequency);//index in frequency list; 8 and above go to the lower row
            //check row


            if (ch < 0) {
                continue; //frequency not on the list
            }
            // The row is capped at 1, so every index from 8 upward lands in the lower row.
            int rowNumber = Math.min(ch / 8, 1); //getting row
            //add to list
            ArrayList<ScanResult> listForRow = resultsByRow.get(rowNumber);
            if (listForRow == null) {
                //we need to make list
                listForRow = new ArrayList<>();
                resultsByRow.put(rowNumber, listForRow);
                listForRow.add(result);
            } else {
                listForRow.add(result);
            }
        }

        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }


    private void drawHorizontalScale(Canvas canvas, int lines, int graphHeight) {
        float xStep = (float) graphHeight / (float) lines;
        // With 7 lines this is 10 dB per step. Labels at i = 1..6 read -40 to -90. Together with
        // the top (-30) and the bottom line (-100), this matches the y mapping in drawNetsForRow.
        int ySText = 70 / lines;
        scaleTextPaint.setTextAlign(Paint.Align.RIGHT);
        scaleTextPaint.setAlpha(180);

        for (int i = 0; i < lines; i++) {
            int alpha = i * 12;
            int color = Color.argb(alpha, Color.red(mScalePaintColor), Color.green(mScalePaintColor), Color.blue(mScalePaintColor));
            scaleLinesPaint.setColor(color);

            if (i != 0) {
                //paint scale line
                canvas.drawLine(0, i * xStep, width, i * xStep, scaleLinesPaint);
                //paint scale text
                String ysVvalue = getContext().getString(R.string.dash) + Integer.toString(ySText * (3 + i));
                // The variable named xStep is the vertical spacing between lines.
                canvas.drawText(ysVvalue, width - 2, i * xStep - 2, scaleTextPaint);
            }
        }

        scaleLinesPaint.setColor(mScalePaintColor);
        //draw bottom line
        canvas.drawRect(0, lines * xStep, width, lines * xStep + 1, scaleLinesPaint);

        //draw channels label
        scaleTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(getContext().getString(R.string.channels), graphMargin, lines * xStep - graphMargin, scaleTextPaint);

        //and dBm right end of graph
        String dBm = getContext().getString(R.string.dbm);
        Rect textBounds = new Rect();
        scaleTextPaint.getTextBounds(dBm, 0, dBm.length(), textBounds);
        int txtWidth = textBounds.width();

        //rotate and translate...
        canvas.save();
        // After the -90 rotation, text runs upward from the origin. Shifting down by the text
        // width plus margin makes the label end graphMargin below the top.
        canvas.translate(width - graphMargin, txtWidth + graphMargin); //right edge, text width + margin from top
        canvas.rotate(-90);
        //draw
        canvas.drawText(dBm, 0, 0, scaleTextPaint);
        //restore
        canvas.restore();

    }


    private void refreshGradient() {
        // The gradient is built over the full view height, so it must be rebuilt whenever the
        // height changes. Vertical lines fade from transparent at the top toward grey.
        gradient = new LinearGradient(0, 0, 0, height, Color.parseColor("#00696969"), Color.parseColor("#AA696969"), Shader.TileMode.CLAMP);
    }


    /**
     * Computes row layout: pixel positions of every channel and graph height.
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        refreshGradient();
        //determine rows number
        rows = 2; //allways two rows
        rowHeight = height / rows;

        int correctWidth = width - graphMargin * 2; // available area for horizontal graph

        int maxChanels = ChannelUtils.getChannelCount();
        int div = maxChanels - 8; //number of channels in the lower row

        List<Integer> numbers = ChannelUtils.getFrequencies();

        //upper row holds the first 8 channels, lower row the rest

        data = new RowData[rows]; //every row

        for (int i = 0; i < rows; i++) {
            int startFreq, stopFreq;
            int from, to;
            RowData rd;


            if (i == 0) {
                startFreq = numbers.get(0).intValue() - marginFreq;
                stopFreq = numbers.get(7).intValue() + marginFreq;
                rd = new RowData(8, 0); //full row
                from = 0;
                to = 8;
            } else {
                // The lower row needs at least 9 frequencies, because index 8 must exist. It holds
                // every channel from index 8 to the end.
                startFreq = numbers.get(8).intValue() - marginFreq;
                stopFreq = numbers.get(maxChanels - 1).intValue() + marginFreq;
                rd = new RowData(div, 8); //creates new RowData for div channels, 8 starting col.
                from = 8;
                to = maxChanels; //from and to for forwarding
            }
            //From and to locates proper array to fill rd...

            float rangeFre = (stopFreq - startFreq);
            // Pixels per MHz. Each row is scaled so that its first channel minus marginFreq sits
            // at x = 0. For example, a 600 px wide area and a 160 MHz span give 3.75 px per MHz.
            float step = (float) correctWidth / rangeFre; //how many pixels for single freq


            //for every channel set xStart, xStop and xCenter
            int size_of_rd_row = -1; //we use preincrement there
            for (int number = from; number < to; number++) {
                size_of_rd_row++;
                Integer freq = numbers.get(number);

                // A curve spans 2 * marginFreq = 20 MHz. Its xStart is (freq - first freq) * step,
                // so the row's first channel starts exactly at 0.
                rd.xStart[size_of_rd_row] = (freq.intValue() - startFreq - marginFreq) * step;
                rd.xCenter[size_of_rd_row] = (freq.intValue() - startFreq) * step;
                rd.xEnd[size_of_rd_row] = (freq.intValue() - startFreq + marginFreq) * step;

            }
            //if channel numbers don't fit, draw them on two lines
            float doubleShowNumbersLimit = 20 * step;

            if (getFontWidth(channelNumberPaint) > doubleShowNumbersLimit - 5) {
                rd.doubleScale = true;
                // Double-line labels take one more font height and margin from the graph. Both
                // branches leave room below the graph for the channel numbers.
                rd.rowGraphHeight = rowHeight - satNumberFontHeight * 2 - graphMargin * 3;
            } else {
                rd.rowGraphHeight = rowHeight - satNumberFontHeight - graphMargin * 2;
            }

            //add metadata
            data[i] = rd;
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }


    public static class RowData {
        public float[] xStart;
        public float[] xCenter;
        public float[] xEnd;
        public int rowGraphHeight;
        public boolean doubleScale = false;
        public int size;
        public int margin;

        public RowData(int s, int m) {
            xStart = new float[s];
            xCenter = new float[s];
            xEnd = new float[s];
            this.size = s;
            margin = m;
        }
    }


}

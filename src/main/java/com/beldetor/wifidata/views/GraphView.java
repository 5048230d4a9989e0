package com.beldetor.wifidata.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;

import com.beldetor.fonts.FontManager;
import com.beldetor.wifidata.R;
import com.beldetor.wifidata.WifiEntry;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Graph of signal strength of discovered networks over the last 30 seconds
 */
public class GraphView extends View {

	private boolean isSelected = false;
	private boolean drawOnlySelected = false;

   	private List<WifiEntry> discoveredNetworks;

	private int width, height;
	private Canvas tempBmpCanvas;

	private Bitmap tempBmp;
	private Bitmap mainBmp;
	private Canvas mainBmpCanvas;

	private Paint scaleLinesPaint;
	private Paint scaleTextPaint;
	private Paint channelNumberPaint;
	private Paint netSignalPaint;
	private Paint netTextPaint;
	private Paint paintBase;
	private Typeface regularType;

	private float netMeasureRadius;

	private AsyncTask<String, Void,Bitmap> bitmapAsyncTask;
	private LinearGradient gradient;

	/**
	 * -1 means "no previous frame", so the next onDraw scrolls the old plot fully away and redraws
	 * each network's whole 30 s history.
	 */
	long lastDrawTimestamp = -1;

	private Path signalPath;
	private String selectedBssid;

	Timer timer;

	int delay = 0, period = 1000;

	private int mScalePaintColor = Color.WHITE;
	private int graphMargin;
	private int graphHeight;


	public GraphView(Context context) {
		super(context);

		prepareStrokes(context);
		satNumberFontHeight = getFontHeight(channelNumberPaint);
		signalPath = new Path();

		// Starts the once-per-second repaint timer; stopDrawing must be called to end it.
		startDrawing();
	}

	public void setDrawOnlySelected(boolean drawOnlySelected) {
		this.drawOnlySelected = drawOnlySelected;

		// Forces a full redraw so networks hidden or shown by this flag are repainted from their
		// complete history.
		lastDrawTimestamp = -1;

		postInvalidate();
	}

	public void stopDrawing()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	public void startDrawing()
	{
		// Cancels any running timer so only one keeps posting repaints.
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}

		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread, so it must post the invalidate rather than call
				// invalidate directly.
				GraphView.this.postInvalidate();
			}
		}, delay, period);
	}

	/**
	 * Sets selected BSSID so graph know which one need to be selected :)
	 * @param selectedBssid BSSID of selected AP
	 */
	public void setSelectedBssid(String selectedBssid) {
		this.selectedBssid = selectedBssid;

		isSelected = true;
		lastDrawTimestamp = -1;

		postInvalidate();
	}

	/**
	 * Send info to view that nothing is selected
	 */
	public void setDeselected() {
		isSelected = false;
		lastDrawTimestamp = -1;

		postInvalidate();
	}

	/**
	 * Sets view scale tint
	 *
	 * @param newColor new color of view
	 */
	public void setScalePaintColor(final int newColor) {
		mScalePaintColor = newColor;

		//propagate new color to all paints
		paintBase.setColor(mScalePaintColor);
		scaleLinesPaint.setColor(mScalePaintColor);
		scaleTextPaint.setColor(mScalePaintColor);
		channelNumberPaint.setColor(mScalePaintColor);
		netSignalPaint.setColor(mScalePaintColor);
		netTextPaint.setColor(mScalePaintColor);
	}

	private void prepareStrokes(final Context context)
	{
		paintBase = new Paint();
		paintBase.setAntiAlias(true);
		paintBase.setStyle(Paint.Style.FILL);
		paintBase.setColor(mScalePaintColor);

		scaleLinesPaint = new Paint();
		scaleLinesPaint.setAntiAlias(true);
		scaleLinesPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.scale_line_width));
		scaleLinesPaint.setStyle(Paint.Style.STROKE);
		scaleLinesPaint.setColor(mScalePaintColor);

		FontManager fontManager = FontManager.getInstance();
		regularType = fontManager.getRegularTypeface();
		final Typeface boldType = fontManager.getBoldTypeface();

		scaleTextPaint = new Paint(paintBase);
		scaleTextPaint.setColor(mScalePaintColor);
		scaleTextPaint.setTextAlign(Paint.Align.RIGHT);
		scaleTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.scale_text_size));

		scaleTextPaint.setTypeface(regularType);

		channelNumberPaint = new Paint(paintBase);
		channelNumberPaint.setTextAlign(Paint.Align.CENTER);
		channelNumberPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
		channelNumberPaint.setTypeface(boldType);

		//net paint
		netSignalPaint = new Paint(channelNumberPaint);
		netSignalPaint.setStyle(Paint.Style.STROKE);
		netSignalPaint.setAntiAlias(true);
		netSignalPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.net_stroke_width));

		netMeasureRadius = getResources().getDimensionPixelSize(R.dimen.net_signal_circle_radius);
		graphMargin = getResources().getDimensionPixelSize(R.dimen.bar_font_margin);

		netTextPaint = new Paint();
		netTextPaint.setAntiAlias(true);
		netTextPaint.setTypeface(regularType);
		netTextPaint.setTextAlign(Paint.Align.CENTER);
		netTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bar_font_size));
	}

	private	int	satNumberFontHeight;

	private int getFontHeight(final Paint paint)
	{
		Rect rect = new Rect();
		paint.getTextBounds("123", 0, 3, rect);
		// The top of the text bounds is negative (above the baseline), so negating it gives the
		// digit height in pixels.
		return -rect.top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//do nothing if we dont have bitmap yet
		if(mainBmp == null)
			return;

		final int barHeight = graphHeight;

		final int fullChartLineDrawWidth = width - graphMargin * 2;
		final int chartBarsLeft = graphMargin;

		// Six 5-second columns span the 30 s window, labelled 30 down to 0. Integer division can
		// leave a few pixels unused at the right.
		final int barFullDistance = fullChartLineDrawWidth / 6;

		canvas.save();
		canvas.translate(chartBarsLeft, 0);

		// The gradient is only for the vertical lines; it is cleared afterwards so the horizontal
		// scale uses plain colors.
		scaleLinesPaint.setShader(gradient);

		//draw vertical lines
		for (int i = 0; i <= 6; i++) {
			final int lineX = i * barFullDistance;
			canvas.drawLine(lineX, 0, lineX, barHeight, scaleLinesPaint);
			canvas.drawText(String.valueOf(30 - i * 5), lineX, height - graphMargin, channelNumberPaint);
		}

		//now remove this shader
		scaleLinesPaint.setShader(null);

		canvas.restore();

		//draw horizontal scale
		drawHorizontalScale(canvas, 7, barHeight);

		//we can draw data
		canvas.save();
		canvas.translate(chartBarsLeft, 0);

		long currentTime = System.currentTimeMillis();

		// Elapsed time as a fraction of the 30 s window, e.g. 500 ms gives 0.5/30 ≈ 0.0167, which
		// is 10 px on a 600 px chart. With lastDrawTimestamp at -1 the shift is huge and the old
		// plot scrolls entirely off.
		float shiftBySec = (currentTime - lastDrawTimestamp) / 1000f / 30f;
		float shiftInPx = shiftBySec * fullChartLineDrawWidth;

		//draw bitmap to temp canvas
		tempBmp.eraseColor(Color.TRANSPARENT);
		// A bitmap cannot be drawn onto itself, so the plot is copied to tempBmp and then drawn
		// back shifted left by the elapsed time.
		tempBmpCanvas.drawBitmap(mainBmp, 0, 0, null);

		//clear main bitmap and draw it
		mainBmp.eraseColor(Color.TRANSPARENT);

		mainBmpCanvas.drawBitmap(tempBmp, -shiftInPx, 0, null);

		//draw last part of each function
		if(discoveredNetworks != null) {
			int indexDraw = -1;
			for (int i = 0; i < discoveredNetworks.size(); i++) {
				WifiEntry net = discoveredNetworks.get(i);

				// If several entries share the BSSID, only the last match is kept.
				if (isSelected && net.getScanResult().BSSID.equals(selectedBssid))
					indexDraw = i;

				// With drawOnlySelected and a selection, nothing is added to the bitmap; the
				// selected network is drawn straight to the screen below, every frame.
				if (!drawOnlySelected || !isSelected) {
					drawLastPartOfFunction(mainBmpCanvas, net, barHeight, fullChartLineDrawWidth, currentTime);
				}
			}

			//draw presentation bitmap to screen
			canvas.drawBitmap(mainBmp, 0, 0, null);

			if (isSelected && indexDraw >= 0)
				drawFunction(canvas, this.discoveredNetworks.get(indexDraw), barHeight, fullChartLineDrawWidth, currentTime);

			lastDrawTimestamp = currentTime;
		}

		canvas.restore();

	}

	private void drawLastPartOfFunction(final Canvas canvas, WifiEntry entry, final int viewHeight, final int w, final long currentTimestamp) {
		final List<WifiEntry.Sample> samples = entry.getSamples();

		final int lineColor = entry.getColor();
		netSignalPaint.setColor(lineColor);

		int size = samples.size();

		//special case when only one value is received
		if(size == 1)
		{
			WifiEntry.Sample spl = samples.get(0);

			// A single sample is drawn as a 1 px dot, and its y is not clamped to the chart.
			float millis = currentTimestamp - spl.timestamp;
			float secs = millis / 1000f;

			float x = w - secs / 30f * w;
			// Maps -30 dBm to the top and -100 dBm to the bottom, e.g. -65 dBm gives (65 - 30) /
			// 70 = 0.5, mid-height.
			float val = (Math.abs(spl.level) - 30f) / 70f;
			float y = viewHeight * val;

			canvas.drawCircle(x, y, 1f, netSignalPaint);
			return;
		}

		boolean hasStarted = true;

		//draw list backwards, starting from the newest sample
		for (int i = size - 1; i >= 0; i--)
		{
			WifiEntry.Sample spl = samples.get(i);
			float val = 0f;

			val = (Math.abs(spl.level) - 30f) / 70f;

			float y = viewHeight * val;

			//we have poor condition here, mark it on graph
			if(spl.level == -1)
			{
				//mark total failure with dot at the bottom
				y = viewHeight;
			}
			else
			{
				//check upper bound; we cannot go there
				if(y > viewHeight)
					y = viewHeight;
			}

			final float millis = currentTimestamp - spl.timestamp;
			final float secs = millis / 1000f;

			// Age maps right to left, e.g. a sample 15 s old on a 600 px chart gives x = 600 - 0.5
			// * 600 = 300.
			float x = w - secs / 30f * w;

			//check if we have outer bounds
			if(secs > 30f && !hasStarted)
			{
				//draw to the left edge
				signalPath.lineTo(0, y);
				break;
			}
			//draw it
			canvas.drawCircle(x, y, netMeasureRadius, netSignalPaint);

			if(hasStarted) {
				signalPath.moveTo(x, y);
				hasStarted = false;
			} else
				signalPath.lineTo(x, y);

			// Older samples are already on the scrolled bitmap; drawing stops after the first one
			// older than the previous frame, which joins the new segment to them.
			if (spl.timestamp < lastDrawTimestamp) {
				break;
			}
		}

		canvas.drawPath(signalPath, netSignalPaint);

		// signalPath is shared by all networks and must be emptied after each one.
		signalPath.rewind();
	}

	private void drawFunction(final Canvas canvas, WifiEntry entry, final int viewHeight, final int w, final long currentTimestamp) {
		final List<WifiEntry.Sample> samples = entry.getSamples();

		float lastX = 0;

		final int lineColor = entry.getColor();
		netSignalPaint.setColor(lineColor);

		int size = samples.size();

		//special case when only one value is received
		if(size == 1)
		{
			WifiEntry.Sample spl = samples.get(0);

			float millis = currentTimestamp - spl.timestamp;
			float secs = millis / 1000f;

			float x = w - secs / 30f * w;
			float val = (Math.abs(spl.level) - 30f) / 70f;
			float y = viewHeight * val;

			canvas.drawCircle(x, y, 1f, netSignalPaint);
			return;
		}

		boolean hasStarted = true;

		//draw list backwards, starting from the newest sample
		for (int i = size - 1; i >= 0; i--)
		{
			WifiEntry.Sample spl = samples.get(i);

			// Collapses runs of -1 samples: a -1 with -1 on both sides is skipped, keeping only
			// the run's ends. i + 1 is valid here because hasStarted is false only after the
			// newest sample.
			if(!hasStarted && i - 1 >= 0 && spl.level == -1) {
				if (samples.get(i + 1).level == -1 && samples.get(i - 1).level == -1) {
					//skip drawing this one (it was excess)
					continue;
				}
			}

			float val = 0f;

			val = (Math.abs(spl.level) - 30f) / 70f;

			float y = viewHeight * val;

			//we have poor condition here, mark it on graph
			if(spl.level == -1)
			{
				//mark total failure with dot at the bottom
				y = viewHeight;
			}
			else
			{
				//check upper bound; we cannot go there
				if(y > viewHeight)
					y = viewHeight;
			}

			final float millis = currentTimestamp - spl.timestamp;
			final float secs = millis / 1000f;

			float x = w - secs / 30f * w;

			//check if we have outer bounds
			if(secs > 30f && !hasStarted)
			{
				//draw to the left edge
				lastX = 0;

				signalPath.lineTo(lastX, y);
				break;
			}
			//draw it
			canvas.drawCircle(x, y, netMeasureRadius, netSignalPaint);

			if(hasStarted) {
				signalPath.moveTo(x, y);
				hasStarted = false;
			} else
				signalPath.lineTo(x, y);

			lastX = x;
		}


		//draw samples
		canvas.drawPath(signalPath, netSignalPaint);

		//if selected draw fill color for net
		if(isSelected) {
			if(entry.getScanResult().BSSID.equals(selectedBssid) && samples.size() > 0) {
				// Closes the curve down to the bottom and across to the newest sample's x, so the
				// fill covers the area under the line.
				signalPath.lineTo(lastX, viewHeight);

				WifiEntry.Sample nextSpl = samples.get(samples.size() - 1);

				float millis2 = currentTimestamp - nextSpl.timestamp;
				float secs2 = millis2 / 1000f;

				float x = w - secs2 / 30f * w;

				//End of last sample
				lastX = x;

				signalPath.lineTo(lastX, viewHeight);

				//fill shape
				netSignalPaint.setAntiAlias(false);
				netSignalPaint.setStyle(Paint.Style.FILL);
				// The reduced alpha lasts only until the next setColor, which replaces the whole
				// ARGB value.
				netSignalPaint.setAlpha(150);
				canvas.drawPath(signalPath, netSignalPaint);
				netSignalPaint.setAntiAlias(true);
				netSignalPaint.setStyle(Paint.Style.STROKE);
			}
		}

		signalPath.rewind();
	}

	public void setResultsList(List<WifiEntry> discoveredNetworks)
	{
		this.discoveredNetworks = discoveredNetworks;
	}

	/**
	 * Draws horizontal scale on canvas
	 *
	 * @param canvas
	 *            canvas instance to draw on
	 * @param splitBy
	 *            split count for horizontal scale
	 *
	 * @param height
	 *            height of this scale
	 */
	private void drawHorizontalScale(final Canvas canvas, final int splitBy, final int height) {
		final float splitHeight = (float) height / splitBy;
		// With splitBy 7 each band is 10 dB, labelled -30 at the top to -90.
		final int splitValue = 70 / splitBy;

		scaleTextPaint.setTextAlign(Paint.Align.RIGHT);
		scaleTextPaint.setAlpha(180);

		for (int i = 0; i < splitBy; i++) {
			// Alpha grows 12 per line, from invisible at the top to 72 at the lowest line.
			final int lineColor = Color.argb(i * 12, Color.red(mScalePaintColor),
					Color.green(mScalePaintColor), Color.blue(mScalePaintColor));
			scaleLinesPaint.setColor(lineColor);
			canvas.drawLine(0, splitHeight * i, width, splitHeight * i, scaleLinesPaint);

			canvas.drawText(getContext().getString(R.string.dash) + Integer.toString((i + 3) * splitValue), width - 2, (i) * splitHeight - 2, scaleTextPaint);
		}

		scaleLinesPaint.setColor(mScalePaintColor);

		// A 1 px filled rectangle draws the bottom base line at full scale color.
		canvas.drawRect(0, splitHeight * splitBy, width, 1 + splitBy * splitHeight, scaleLinesPaint);

		scaleTextPaint.setTextAlign(Paint.Align.LEFT);

		canvas.drawText(getContext().getString(R.string.time_s), graphMargin, (splitBy) * splitHeight - graphMargin, scaleTextPaint);

		//draw dbm vertical string
		String dBm = getContext().getString(R.string.dbm);
		Rect bounds = new Rect();
		scaleTextPaint.getTextBounds(dBm, 0, dBm.length(), bounds);
		float textW = bounds.width();

		canvas.save();
		// After the -90° rotation the text reads bottom to top. Offsetting by its width keeps it
		// inside the view near the top right.
		canvas.translate(width - graphMargin, textW + graphMargin);

		canvas.rotate(-90);

		canvas.drawText(dBm, 0, 0, scaleTextPaint);

		canvas.restore();
	}



	private void refreshGradient()
	{
		gradient = new LinearGradient(0, 0, 0, height, Color.parseColor("#00696969"),
				Color.parseColor("#aa696969"), Shader.TileMode.CLAMP);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;

		refreshGradient();

		graphHeight = height - satNumberFontHeight - graphMargin * 2;

		// A cancelled task never reaches onPostExecute, so a bitmap of the old size is not
		// applied.
		if (bitmapAsyncTask != null && bitmapAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
			bitmapAsyncTask.cancel(true);

		if (mainBmp != null) {
			mainBmp.recycle();
			// onDraw skips drawing until the background task delivers a bitmap of the new size.
			mainBmp = null;
		}

		bitmapAsyncTask = new BitmapRenderTask();
		bitmapAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		if(tempBmp != null)
		{
			tempBmp.recycle();
			tempBmp = null;
		}

		tempBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		tempBmpCanvas = new Canvas(tempBmp);

		//force to redraw last part of functions
		lastDrawTimestamp = -1l;

		super.onSizeChanged(w, h, oldw, oldh);
	}

	//Creates the drawing bitmap in background
	class BitmapRenderTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... args) {
			// Create empty bitmap of view size
			Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			newBmp.setDensity(Bitmap.DENSITY_NONE);
			return newBmp;
		}

		@Override
		protected void onPostExecute(final Bitmap bmp) {
			// ... when finished, get bitmap and apply it on view
			applyBitmap(bmp);
		}

		protected void applyBitmap(Bitmap newBmp) {
			// Runs on the UI thread from onPostExecute, so the fields onDraw reads are set on the
			// drawing thread.
			mainBmp = newBmp;

			//create new canvas
			mainBmpCanvas = new Canvas(mainBmp);

			//now it is space to invalidate view
			postInvalidate();
		}
	}
}

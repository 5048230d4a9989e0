/*
 * Shows the Wi-Fi state as a colored label plus a caption and toggles Wi-Fi when tapped. Each
 * click on the settings element, the label or the caption asks WifiManager to flip its current
 * enabled state. The view never reads the state itself; callers must call one of the three setters
 * to update both text views.
 */
package com.beldetor.wifidata.views;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetor.wifidata.R;

public class StatusView extends LinearLayout implements View.OnClickListener {
	private TextView statusView;
	private TextView statusCaption;

	public StatusView(Context context) {
		super(context);

		final View v = View.inflate(context, R.layout.view_status, this);

		//setup ui
		statusView = (TextView) v.findViewById(R.id.gps_settings_status);
		statusCaption = (TextView) v.findViewById(R.id.gps_status_caption);

		// All three listeners go to this view, so tapping any of them runs the same toggle.
		v.findViewById(R.id.android_root_settings).setOnClickListener(this);
		statusView.setOnClickListener(this);
		statusCaption.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The toggle does not change the labels; they stay as they are until a setter is called.
		WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if(wifiManager.isWifiEnabled())
			wifiManager.setWifiEnabled(false);
		else
			wifiManager.setWifiEnabled(true);
	}

	public void setWiFiTurnedOff()
	{
		statusView.setBackgroundColor(Color.RED);
		statusView.setText(getResources().getString(R.string.off));
		statusCaption.setText(getResources().getString(R.string.off));
	}

	public void setWiFiWaiting()
	{
		statusView.setBackgroundColor(Color.YELLOW);
		statusView.setText(getResources().getString(R.string.wait));
		statusCaption.setText(getResources().getString(R.string.wait));
	}

	public void setWiFiTurnedOn()
	{
		statusView.setBackgroundColor(Color.GREEN);
		statusView.setText(getResources().getString(R.string.on));
		statusCaption.setText(getResources().getString(R.string.on));
	}
}

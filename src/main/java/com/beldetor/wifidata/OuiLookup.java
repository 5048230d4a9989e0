package com.beldetor.wifidata;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Maps the hardware-address prefixes from R.raw.vendors to vendor names. Every new instance
 * reloads the table.
 */
public class OuiLookup {

    private static HashMap<String, String> vendors;

    public OuiLookup() {
        AsyncTask<Void, Void, Void> task = new LoadVendorsTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Each line of the raw resource holds "<prefix>,<vendor>".
    private static synchronized void loadVendors() {
        // vendors is assigned before it is filled. lookupVendor shares this class lock, so it
        // waits until loading finishes.
        vendors = new HashMap<String, String>();
        InputStream is = App.getAppContext().getResources()
                .openRawResource(R.raw.vendors);
        String inputLine = "";
        // The reader, and with it the resource stream, is closed when reading ends or fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            while ((inputLine = reader.readLine()) != null) {
                String[] lineArray = inputLine.split(",");
                // Lines without exactly one comma are skipped.
                if (lineArray.length == 2) {
                    vendors.put(lineArray[0], lineArray[1]);
                }
            }
        } catch (IOException e) {
            // A read error keeps the entries loaded so far, and the broadcast is still sent.
            e.printStackTrace();
        }
    }

    // Looks up the vendor by the first three octets of the address, without colons.
    public static synchronized String lookupVendor(String mac) {
        if (vendors != null) {
            // mac must be at least 8 characters long, or substring throws. "00:1A:2B:3C:4D:5E"
            // becomes the key "001A2B", and the match is case-sensitive.
            return vendors.get(mac.substring(0, 8).replace(":", ""));
        }
        return null;
    }

    public static class LoadVendorsTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            loadVendors();
            return null;
        }

        protected void onPostExecute(Void result) {
            onVendorsLoaded(result);
        }

        /**
         * Runs after the load ends and announces it with the "com.beldetor.oui" broadcast.
         */
        protected void onVendorsLoaded(Void result) {
            super.onPostExecute(result);
            Intent intent = new Intent();
            intent.setAction("com.beldetor.oui");
            App.getAppContext().sendBroadcast(intent);
        }

    }


}

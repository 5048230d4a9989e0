/*
 * Parses a line-based description into a location flag, an optional connection and a list of
 * scans, then replays them through WifiDevice. Each line is a key, a colon and fields split on a
 * bar. A network line adds to the most recent scan line, so a scan line must come before it.
 */
package com.beldetor.wifidata.device;

import android.net.wifi.ScanResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Wi-Fi surroundings of the device, read from a file (the format is in the
 * README): whether location is on, the connection or none, and the networks of each successive
 * scan. apply() and play() hand them to WifiDevice, which sends the broadcasts a device sends.
 */
public final class WifiEnvironment {

    public boolean locationOn = true;

    /** SSID, BSSID, IP, gateway, netmask, DNS 1, DNS 2, link speed, lease; null for none. */
    public String[] connection;

    public final List<List<ScanResult>> scans = new ArrayList<>();

    public static WifiEnvironment read(Path file) throws IOException {
        WifiEnvironment environment = new WifiEnvironment();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int colon = line.indexOf(':');
            String key = line.substring(0, colon).strip();
            String[] fields = line.substring(colon + 1).strip().split("\\s*\\|\\s*");
            switch (key) {
                case "location":
                    environment.locationOn = fields[0].equals("on");
                    break;
                case "connection":
                    environment.connection = fields[0].equals("none") ? null : fields;
                    break;
                case "scan":
                    environment.scans.add(new ArrayList<>());
                    break;
                case "network":
                    ScanResult result = WifiDevice.network(fields[0], fields[1], fields[2],
                            Integer.parseInt(fields[3]), Integer.parseInt(fields[4]));
                    result.channelWidth = channelWidth(Integer.parseInt(fields[5]));
                    environment.scans.get(environment.scans.size() - 1).add(result);
                    break;
                default:
                    throw new IOException("Unknown line: " + line);
            }
        }
        return environment;
    }

    /** ScanResult's constant for a channel width in MHz. */
    private static int channelWidth(int megahertz) {
        switch (megahertz) {
            case 40:
                return ScanResult.CHANNEL_WIDTH_40MHZ;
            case 80:
                return ScanResult.CHANNEL_WIDTH_80MHZ;
            case 160:
                return ScanResult.CHANNEL_WIDTH_160MHZ;
            default:
                return ScanResult.CHANNEL_WIDTH_20MHZ;
        }
    }

    /** Location and the connection, as the device has them before the app starts. */
    public void apply() {
        WifiDevice.setLocationOn(locationOn);
        if (connection != null) {
            WifiDevice.connect(connection[0], connection[1], connection[2], connection[3],
                    connection[4], connection[5], connection[6], Integer.parseInt(connection[7]),
                    Integer.parseInt(connection[8]));
        }
    }

    /** Each scan, the given time apart. */
    public void play(long scanInterval) {
        for (List<ScanResult> scan : scans) {
            WifiDevice.scan(scanInterval, scan.toArray(new ScanResult[0]));
        }
    }
}

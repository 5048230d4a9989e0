/*
 * Serves GET /json/ on the loopback address. The caller's IPv4 address is matched against the
 * inclusive start and end columns of each CSV row, in table order. The next columns fill KEYS in
 * order, with in_eu, latitude and longitude left unquoted. A caller that is not IPv4 gets -1 from
 * toLong and so matches no row.
 */
package com.beldetor.wifidata.geoip;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GeoIP service, on 127.0.0.1: a GET of /json/ answers the place of the caller's
 * address, looked up in a table of address ranges (stubs/geoip/ranges.csv), as the JSON the
 * lookup reads; an address in no range gets {"error": true, "reason": ...}.
 *
 * Run alone: java com.beldetor.wifidata.geoip.GeoIpServer PORT TABLE
 */
public class GeoIpServer {

    private static final String[] KEYS = {"city", "region", "region_code", "country",
            "country_name", "continent_code", "in_eu", "postal", "latitude", "longitude",
            "timezone", "utc_offset", "country_calling_code", "currency", "currency_name",
            "languages", "asn", "org"};

    /** Columns that the JSON carries as numbers or booleans rather than strings. */
    private static final List<String> BARE = List.of("in_eu", "latitude", "longitude");

    private final List<String[]> ranges = new ArrayList<>();

    private final HttpServer server;

    public GeoIpServer(int port, Path table) throws IOException {
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                ranges.add(line.split(",", -1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json/", this::answer);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The lookup's address: http://127.0.0.1:PORT/json/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/json/";
    }

    private void answer(HttpExchange exchange) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        byte[] body = lookup(address).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String lookup(String address) {
        long value = toLong(address);
        for (String[] range : ranges) {
            if (value >= 0 && toLong(range[0]) <= value && value <= toLong(range[1])) {
                StringBuilder json = new StringBuilder("{\"ip\": \"" + address + "\"");
                for (int i = 0; i < KEYS.length; i++) {
                    String field = range[i + 2];
                    json.append(", \"").append(KEYS[i]).append("\": ")
                            .append(BARE.contains(KEYS[i]) ? field : "\"" + field + "\"");
                }
                return json.append('}').toString();
            }
        }
        return "{\"ip\": \"" + address + "\", \"error\": true, \"reason\": \"Unknown address\"}";
    }

    /** An IPv4 address as a number; -1 for any other address. */
    private static long toLong(String address) {
        String[] parts = address.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    public static void main(String[] args) throws IOException {
        GeoIpServer server = new GeoIpServer(Integer.parseInt(args[0]), Path.of(args[1]));
        server.start();
        System.out.println("GeoIP stand-in at " + server.url());
    }
}

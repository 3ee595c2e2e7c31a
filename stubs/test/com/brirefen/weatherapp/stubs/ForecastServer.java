// Test-side stand-in for the National Weather Service's forecast server: answers
// MapClick.php?lat=..&lon=..&FcstType=dwml with a DWML document for the nearest covered place of
// stubs/places.csv within 50 km (else HTTP 404), and /icons/NAME.png with a solid-colour PNG, one
// colour a name. Start it alone from the project's root with a port as the only argument.
package com.brirefen.weatherapp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ForecastServer {
	private static final String LAYOUT = "k-p12h-n14-1";
	private static final int DAYS = 4;

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/MapClick.php", ForecastServer::forecast);
		server.createContext("/icons/", ForecastServer::icon);
		server.start();
		return server;
	}

	/** Starts one server for this JVM on a free port and points weather.api at it. */
	public static synchronized void startOnce() throws IOException {
		if (System.getProperty("weather.api") == null) {
			int port = start(0).getAddress().getPort();
			System.setProperty("weather.api", "http://127.0.0.1:" + port + "/MapClick.php?");
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("weather.api=http://127.0.0.1:" + args[0] + "/MapClick.php?");
	}

	private static void forecast(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		Places place = null;
		try {
			double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
			place = Places.nearest(lat, lon, true);
			if (place != null && place.km(lat, lon) > 50) {
				place = null;
			}
		} catch (RuntimeException e) {
			// no point given: answered as not covered
		}
		if (place == null) {
			send(exchange, 404, "text/plain", "No forecast is available for this point.\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String icons = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
		send(exchange, 200, "application/xml", dwml(place, icons).getBytes(StandardCharsets.UTF_8));
	}

	/** weather: today's temp, humidity, wind, summary, icon; then summary, icon, max, min a day from today. */
	static String dwml(Places place, String icons) {
		String[] w = place.weather;
		StringBuilder times = new StringBuilder(), max = new StringBuilder(), min = new StringBuilder();
		StringBuilder summaries = new StringBuilder(), links = new StringBuilder();
		LocalDate today = LocalDate.now();
		for (int period = 0; period < 2 * DAYS; period++) {
			LocalDate date = today.plusDays(period / 2);
			boolean night = period % 2 == 1;
			String name = period < 2 ? (night ? "Tonight" : "Today")
					: date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US) + (night ? " Night" : "");
			times.append("<start-valid-time period-name=\"").append(name).append("\">").append(date)
					.append(night ? "T18:00:00" : "T06:00:00").append("</start-valid-time>\n");
			int day = 5 + 4 * (period / 2);
			summaries.append("<weather-conditions weather-summary=\"").append(w[day]).append("\"/>\n");
			links.append("<icon-link>").append(icons).append(w[day + 1]).append(".png</icon-link>\n");
			if (!night) {
				max.append("<value>").append(w[day + 2]).append("</value>");
				min.append("<value>").append(w[day + 3]).append("</value>");
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<dwml version=\"1.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n"
				+ "<data type=\"forecast\">\n"
				+ "<location><location-key>point1</location-key><point latitude=\"" + place.latitude
				+ "\" longitude=\"" + place.longitude + "\"/></location>\n"
				+ "<time-layout time-coordinate=\"local\" summarization=\"12hourly\">\n<layout-key>" + LAYOUT
				+ "</layout-key>\n" + times + "</time-layout>\n"
				+ "<parameters applicable-location=\"point1\">\n"
				+ "<temperature type=\"maximum\" units=\"Fahrenheit\"><name>Daily Maximum Temperature</name>" + max
				+ "</temperature>\n"
				+ "<temperature type=\"minimum\" units=\"Fahrenheit\"><name>Daily Minimum Temperature</name>" + min
				+ "</temperature>\n"
				+ "<weather time-layout=\"" + LAYOUT + "\">\n<name>Weather Type, Coverage, Intensity</name>\n"
				+ summaries + "</weather>\n"
				+ "<conditions-icon type=\"forecast-NWS\" time-layout=\"" + LAYOUT + "\">\n<name>Conditions Icons</name>\n"
				+ links + "</conditions-icon>\n"
				+ "</parameters>\n</data>\n"
				+ "<data type=\"current observations\">\n"
				+ "<location><location-key>point1</location-key><area-description>" + place.name
				+ "</area-description></location>\n"
				+ "<parameters applicable-location=\"point1\">\n"
				+ "<temperature type=\"apparent\" units=\"Fahrenheit\"><value>" + w[0] + "</value></temperature>\n"
				+ "<humidity type=\"relative\"><value>" + w[1] + "</value></humidity>\n"
				+ "<weather><name>Weather Type, Coverage, Intensity</name>\n<weather-conditions weather-summary=\""
				+ w[3] + "\"/>\n</weather>\n"
				+ "<conditions-icon type=\"forecast-NWS\"><name>Conditions Icon</name><icon-link>" + icons + w[4]
				+ ".png</icon-link></conditions-icon>\n"
				+ "<wind-speed type=\"gust\" units=\"knots\"><value>NA</value></wind-speed>\n"
				+ "<wind-speed type=\"sustained\" units=\"knots\"><value>" + w[2] + "</value></wind-speed>\n"
				+ "</parameters>\n</data>\n</dwml>\n";
	}

	private static void icon(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = java.awt.Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.7f, 0.9f);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

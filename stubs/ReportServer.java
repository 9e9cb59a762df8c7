import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Stand-in for the studio's lyrics report server, run on its own on this machine:
 *   java stubs/ReportServer.java [port] [file]   (defaults 8765 and reports.txt)
 * The app's report_url string points at http://localhost:8765/report. Each POST on /report is
 * printed, appended to the file and answered with 200.
 */
public class ReportServer
{
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		Path file = Paths.get(args.length > 1 ? args[1] : "reports.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

		server.createContext("/report", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod()))
				exchange.sendResponseHeaders(405, -1);
			else
			{
				String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				System.out.println(report);
				Files.write(file, (report + "\n----\n").getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				exchange.sendResponseHeaders(200, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("Report server listening on port " + port);
	}
}

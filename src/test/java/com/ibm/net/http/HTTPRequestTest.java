/*
 * Drives HTTPRequest and HTTPReply against plain ServerSockets on the loopback address. Each
 * socket answers one connection from a background task with a fixed reply. The tests check the
 * bytes of a sent request, that reply headers are found whatever their case, and that a 302 is
 * followed to the port in its Location. The install folder and tools factory are set up once
 * before all tests.
 */
package com.ibm.net.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** HTTPRequest and HTTPReply against a one-shot HTTP server on a free local port. */
class HTTPRequestTest {

	@BeforeAll
	static void install() throws Exception {
		InstallFolder.fresh();
		new ToolsImplFactory();
	}

	/** Serves one connection: reads the request up to the end of its body, answers, closes. */
	private static CompletableFuture<String> serveOnce(ServerSocket server, String body, String reply) {
		return CompletableFuture.supplyAsync(() -> {
			try (Socket socket = server.accept()) {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream request = new ByteArrayOutputStream();
				String text = "";
				// Reads one byte at a time until a blank line has been seen and the text ends with
				// the expected body. With an empty body, endsWith is always true, so reading stops
				// at the first blank line.
				while (!(text.matches("(?s).*\r?\n\r?\n.*") && text.endsWith(body))) {
					request.write(in.read());
					// ISO-8859-1 maps each byte to one char, so the text matches the received
					// bytes exactly.
					text = request.toString(StandardCharsets.ISO_8859_1);
				}
				socket.getOutputStream().write(reply.getBytes(StandardCharsets.ISO_8859_1));
				return text;
			} catch (Exception e) {
				// The supplier cannot throw checked exceptions, so a failure completes the future
				// exceptionally instead.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void requestHeaderLinesEndInCrlfBetweenRequestLineAndBody() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture<String> sent = serveOnce(server, "{a=1}", "HTTP/1.0 200 OK\r\n\r\n");
			// Two header lines joined by Mime.CRLF. The request must add Content-length: 5 for the
			// 5-character body.
			Mime mime = new Mime("User-Agent: UC/1.0" + Mime.CRLF + "Cookie: fu=x;");
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/SurfinService/mycomputer";
			new HTTPRequest(url, mime, "POST", "{a=1}").send().getContent();

			String text = sent.get(10, TimeUnit.SECONDS);
			// Splits off the request line, leaving the header block, a blank line and the body.
			String[] requestLineAndRest = text.split("\r?\n", 2);
			assertEquals("POST /SurfinService/mycomputer HTTP/1.0", requestLineAndRest[0]);
			// The last header line must end in CRLF, and the blank line after it may be CRLF or a
			// bare LF.
			String[] blockAndBody = requestLineAndRest[1].split("\r\n\r?\n", 2);
			// Compared as a set because header order is not fixed. Limit -1 keeps trailing empty
			// strings, so a stray empty line fails the check.
			Set<String> lines = new HashSet<>(Arrays.asList(blockAndBody[0].split("\r\n", -1)));
			assertEquals(Set.of("User-Agent: UC/1.0", "Cookie: fu=x;", "Content-length: 5"), lines);
			assertEquals("{a=1}", blockAndBody[1]);
		}
	}

	@Test
	void replyHeadersAreFoundWhateverTheirCase() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Header names are in mixed case and the headers end with bare LF lines. The future is
			// not awaited, because the reply itself shows the exchange happened.
			serveOnce(server, "", "HTTP/1.0 200 OK\r\nCONTENT-LENGTH: 5\r\nss-filelists: h . . B /p f 1 system\r\n"
					+ "action: BACKLEVEL\n\nhello");
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/SurfinService/hello";
			HTTPReply reply = new HTTPRequest(url, new Mime(), "POST", "").send();

			assertEquals("200", reply.getCode());
			Mime mime = reply.getMime();
			// Asked for as Content-length but sent as CONTENT-LENGTH.
			assertEquals("5", mime.getProperty("Content-length"));
			assertEquals("h . . B /p f 1 system", mime.getProperty("SS-FileLists", ""));
			assertTrue(mime.containsKey("Action"));
			assertEquals("hello", reply.getContent());
		}
	}

	@Test
	void aRedirectIsFollowedToThePortOfItsLocation() throws Exception {
		try (ServerSocket first = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				ServerSocket moved = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The first server only redirects. Getting the 200 and its body means a second
			// connection was made to the moved server's port.
			serveOnce(first, "", "HTTP/1.0 302 Found\r\nLocation: http://127.0.0.1:" + moved.getLocalPort()
					+ "/SurfinService/hello\r\n\r\n");
			serveOnce(moved, "", "HTTP/1.0 200 OK\r\n\r\nmoved");
			String url = "http://127.0.0.1:" + first.getLocalPort() + "/SurfinService/hello";
			HTTPReply reply = new HTTPRequest(url, new Mime(), "POST", "").send();

			assertEquals("200", reply.getCode());
			assertEquals("moved", reply.getContent());
		}
	}
}

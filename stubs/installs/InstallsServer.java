// Stand-in for the install analytics server behind https://api.installs.example/v1/analytics/installs,
// which can't be had here. stubs/hosts points that name at 127.0.0.1 and stubs/installs.p12 holds
// its self-signed key. Start it by hand with `java stubs/installs/InstallsServer.java` from the
// project's root, or in-process with start() and stop().
package installs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class InstallsServer {
  public static final String KEY_PASSWORD = "pelvedex";
  /** Every posted body, in order; install n answers {"id": n}. */
  public static final List<String> received = new CopyOnWriteArrayList<>();
  private static HttpsServer server;

  private InstallsServer() {
  }

  public static synchronized void start() throws Exception {
    char[] password = KEY_PASSWORD.toCharArray();
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream("stubs/installs.p12")) {
      keyStore.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(
        KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, password);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keyManagers.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/v1/analytics/installs", exchange -> {
      if (!"POST".equals(exchange.getRequestMethod())) {
        exchange.sendResponseHeaders(405, -1);
        exchange.close();
        return;
      }
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      received.add(body);
      System.out.println("install " + received.size() + " posted: " + body);
      byte[] answer = ("{\"id\": " + received.size() + "}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, answer.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(answer);
      }
    });
    server.start();
  }

  public static synchronized void stop() {
    server.stop(0);
    server = null;
  }

  public static void main(String[] args) throws Exception {
    start();
    System.out.println("install server listening on https://127.0.0.1:443");
  }
}

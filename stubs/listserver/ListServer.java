/*
 * Serves a folder's files over the JDK HTTP server: a missing path gives 404, a read or encryption
 * failure 500 with the exception text, and names starting sc go out encrypted.
 */
package listserver;

import com.sun.net.httpserver.HttpServer;
import com.weldabex.sportstv.AppConfig;
import com.weldabex.sportstv.DataModelWrapper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's list server: serves a folder over HTTP at the host and port of the native
 * TEMP setting (this machine's loopback by default). Event files (names beginning with "sc") are
 * kept readable in the folder and served AES/CBC-encrypted with the app's KEY and VECTOR.
 */
public class ListServer {
    private final HttpServer server;

    public ListServer(final File folder) throws IOException {
        final DataModelWrapper model = new DataModelWrapper();
        URL temp = new URL(model.getStrConfig("TEMP"));
        server = HttpServer.create(new InetSocketAddress(temp.getHost(), temp.getPort()), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = "Not found".getBytes(StandardCharsets.UTF_8);
            int code = 404;
            try {
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    if (file.getName().startsWith("sc")) {
                        body = AppConfig.cipher(Cipher.ENCRYPT_MODE, model.getStrConfig("KEY"), model.getStrConfig("VECTOR")).doFinal(body);
                    }
                    code = 200;
                }
            } catch (Exception e) {
                body = e.toString().getBytes(StandardCharsets.UTF_8);
                code = 500;
            }
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}

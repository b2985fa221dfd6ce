/*
 * Checks that the OkHttpClient behind ApiClient's Retrofit instance hands back a gzipped body
 * already unzipped. A local HttpServer on a free loopback port answers every path with the JSON
 * gzipped. The test reads the client out of the private retrofit field by reflection, calls the
 * server, and compares the body text with the original JSON. The server is stopped in finally, so
 * a failed assertion does not leave it running.
 */
package com.draleto.fanli.app.http;

import static org.junit.Assert.assertEquals;

import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.http.client.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * The API client's HTTP rules, through the client the app's requests use.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    @Test
    public void aGzippedAnswerReachesTheCallerUnzipped() throws Exception {
        final String json = "{\"code\":\"0000\",\"msg\":\"ok\"}";
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built; backlog 0 asks for the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // The gzip stream is closed before size() is read, so its trailer has been written and
            // the length sent in the headers matches the bytes written after it.
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(json.getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, zipped.size());
            ex.getResponseBody().write(zipped.toByteArray());
            ex.close();
        });
        server.start();
        try {
            // Renaming the private retrofit field breaks this line with NoSuchFieldException, and
            // the cast assumes Retrofit was built over an OkHttpClient.
            Field retrofit = ApiClient.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            OkHttpClient client = (OkHttpClient) ((Retrofit) retrofit.get(ApiClient.getInstance())).callFactory();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/appuserinfo/selectUserInfo";
            // The request sets no encoding header of its own, so the equality holds only if the
            // client decodes the gzip body before string() reads it.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(json, response.body().string());
            }
        } finally {
            server.stop(0);
        }
    }
}

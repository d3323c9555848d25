/*
 * Sends form-encoded POSTs to serverUrl, each on a fresh background thread, and parses the JSON
 * answer with Jackson. It then posts either the parsed object or a failure message back to the
 * main thread for the registered splash screen. post does the HTTP work and turns every failure
 * into an IOException whose message is meant for display: the connection-error text, the server's
 * message field, or a generic server-error text. onSplash drops the result if no splash screen is
 * registered when it runs.
 */
package telsavio.apps.eschoolshelves.AppUtils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import telsavio.apps.eschoolshelves.ApplicationDomainServicePackage.Objects.TelsavioAppDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.GetEBookConfigResponse;
import telsavio.apps.eschoolshelves.Main;
import telsavio.apps.eschoolshelves.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls the content server off the main thread and hands each answer, or the failure's message, to
 * the splash screen on the main thread.
 */
public class WebServicesHandleClass {
    /**
     * The content server's address: the one place it is set.
     */
    public static String serverUrl = "http://127.0.0.1:8484/";
    private final Main main;
    /**
     * Ignoring unknown properties lets the server add fields without breaking the parsing of
     * either answer.
     */
    private final ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Bound to the main looper, so the UI callbacks run on the main thread whichever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebServicesHandleClass(Main main) {
        this.main = main;
    }

    public void getEBookConfig(String userHashId, String studentHashId, String authToken, String ebookNewName, boolean isTest) {
        // Null values are left out, each kept field ends in &, and isTest closes the form; for
        // example, userHashId "a b" with the rest null gives userHashId=a%20b&isTest=false.
        String form = field("userHashId", userHashId) + field("studentHashId", studentHashId)
                + field("authToken", authToken) + field("ebookNewName", ebookNewName) + "isTest=" + isTest;
        // Each call starts its own thread, so two calls may answer in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A body that is not valid JSON for the type makes Jackson throw an
                    // IOException, which reaches the failure branch with Jackson's message.
                    GetEBookConfigResponse response = objectMapper.readValue(post("ebook-config", form), GetEBookConfigResponse.class);
                    onSplash(new Runnable() {
                        @Override
                        public void run() {
                            main.getSplashActivity().fillAllFieldsBeforeInsert(response);
                        }
                    });
                } catch (IOException e) {
                    onSplash(new Runnable() {
                        @Override
                        public void run() {
                            main.getSplashActivity().onGetEBookConfigFailure(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public void postGetApplicationDomainService() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The empty form still makes a POST, with an empty body.
                    TelsavioAppDto telsavioAppDto = objectMapper.readValue(post("application-domain", ""), TelsavioAppDto.class);
                    onSplash(new Runnable() {
                        @Override
                        public void run() {
                            main.getSplashActivity().checkForUpgrade(telsavioAppDto);
                        }
                    });
                } catch (IOException e) {
                    onSplash(new Runnable() {
                        @Override
                        public void run() {
                            main.getSplashActivity().handleCheckForUpgradeFailure(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs the call on the main thread, if a splash screen is registered then.
     */
    private void onSplash(Runnable call) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs, not when the answer arrived, so a splash
                // screen that left in the meantime gets nothing.
                if (main.getSplashActivity() != null) {
                    call.run();
                }
            }
        });
    }

    /**
     * Posts the form and returns the answer's body stream. An error answer throws with the server's
     * message; no answer at all throws with the connection-error text.
     */
    private InputStream post(String path, String form) throws IOException {
        HttpURLConnection connection;
        int status;
        try {
            connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
        } catch (IOException e) {
            // Any I/O failure up to reading the status, timeouts included, becomes the
            // connection-error text, with the original exception kept as the cause.
            throw new IOException(main.getString(R.string.internet_connection_error), e);
        }
        // Only 200 counts as success; any other code, even another 2xx, is treated as an error.
        if (status != HttpURLConnection.HTTP_OK) {
            String message = main.getString(R.string.server_error);
            InputStream error = connection.getErrorStream();
            if (error != null) {
                // An error body that is not JSON makes readTree throw, so Jackson's message is
                // shown instead of the server-error text.
                JsonNode body = objectMapper.readTree(error);
                if (body.hasNonNull("message")) {
                    message = body.get("message").asText();
                }
            }
            throw new IOException(message);
        }
        return connection.getInputStream();
    }

    private static String field(String name, String value) {
        // Only the value is percent-encoded; the name is used as given.
        return value == null ? "" : name + "=" + Uri.encode(value) + "&";
    }
}

package com.galbera.findmedecor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galbera.findmedecor.Misc.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: each test runs under Robolectric against the backend stand-in, reloaded from its
 * seed so that every test starts from the same data. The stand-in is loaded by the system class loader, so
 * one server serves every Robolectric sandbox of the run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    private static Method lastRequest;

    @Before
    public void startBackend() throws Exception {
        // A spinner reports a selection only when it changes, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("backendstub.BackendServer");
        server.getMethod("start", String.class).invoke(null, System.getProperty("backend.seed", "stubs/backend/seed.json"));
        lastRequest = server.getMethod("lastRequest", String.class);
    }

    /** Runs the main looper, where the app's responses arrive, until cond holds; fails after 10 s. */
    protected static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the seed user in on the backend and stores the login as LoginActivity does. */
    protected static void logIn() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://app-server.example/api/v1/users/sign_in.json").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("email=client%40example.com&password=secret123".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        Utils.set_auth_token(RuntimeEnvironment.getApplication(), answer.getString("auth_token"));
        Utils.set_user_uuid(RuntimeEnvironment.getApplication(), answer.getString("user_uuid"));
        Utils.set_user_emailId(RuntimeEnvironment.getApplication(), answer.getString("email"));
    }

    /** The backend's seed data, to change and hand to reloadBackend. */
    protected static JSONObject seed() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))), StandardCharsets.UTF_8));
    }

    /** Reloads the backend with that data; a table changed into an object makes its endpoints answer 500. */
    protected static void reloadBackend(JSONObject seed) throws Exception {
        File changed = File.createTempFile("seed", ".json");
        changed.deleteOnExit();
        Files.write(changed.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        ClassLoader.getSystemClassLoader().loadClass("backendstub.BackendServer").getMethod("start", String.class).invoke(null, changed.getPath());
    }

    /** The form parameters the backend last got on that path, e.g. "profile_search/profilelisting.json". */
    @SuppressWarnings("unchecked")
    protected static Map<String, String> lastRequest(String path) throws Exception {
        return (Map<String, String>) lastRequest.invoke(null, path);
    }
}

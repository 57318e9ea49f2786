package com.jalrivo.forestdepartment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Steps the tests share: the server stand-in, a signed-in employee, and waiting for Volley. */
final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in, brought back to its seed; Picasso starts afresh too, as in a new app process. */
    static StubServer server() {
        try {
            java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /** Stores the session of a seed employee, as signing in would. */
    static StoreData signIn(StubServer server, String employeeId) throws Exception {
        JSONObject employee = server.employee(employeeId);
        StoreData storeData = new StoreData(context());
        storeData.setUserid(employeeId);
        storeData.setUsertoken(employee.getString("token"));
        storeData.setRole(employee.getString("role"));
        storeData.setOrganization_id(employee.getString("organization_id"));
        return storeData;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A real 40x30 JPEG photo file in the app's pictures folder. */
    static File photo(String name) throws IOException {
        File file = new File(context().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Volley's request threads alive now: a stopped queue ends its own. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    /** Waits until Volley's request threads are back to that count, and checks that they are. */
    static void assertVolleyThreadsBackTo(long count) throws InterruptedException {
        waitFor(() -> volleyThreads() == count);
        org.junit.Assert.assertEquals("Volley request threads left running", count, volleyThreads());
    }

    /** Runs the main looper, and the clock, until the condition holds (Volley and Picasso deliver there), 20 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

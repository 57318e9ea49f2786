package com.jalrivo.forestdepartment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

/** Steps the tests share: the server stand-in, a signed-in employee, and waiting for Volley. */
final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in, brought back to its seed. */
    static StubServer server() {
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

    /** Runs the main looper until the condition holds (Volley and Picasso deliver there), 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.quavenor.michelia;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.quavenor.michelia.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's code under Robolectric against the replacement backend, started once per class loader. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("michelia.baseUrl", "http://127.0.0.1:" + server.port() + "/");
            System.setProperty("michelia.aboutUrl", "http://127.0.0.1:" + server.port() + "/files/about.html");
        }
    }

    /** Stops what a test left running (countdowns, late replies), so nothing of it reaches the next test's views. */
    @After
    public void stopBackgroundWork() {
        Schedulers.shutdown();
        Schedulers.start();
    }

    /** Idles the main looper until the condition holds (replies arrive on background threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Records each range the list's adapter announces as inserted, as "start+count". */
    protected static List<String> insertions(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                l.add(start + "+" + count);
            }
        });
        return l;
    }
}

/*
 * Tests that SignatureGuard queues a delayed task on the main looper only when the package's
 * signing certificate differs from the one it expects.
 */
package com.albetix.xoei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureGuardTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Milliseconds until the main looper's next queued task; negative when nothing is queued.
     */
    private long delay() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void exitIsScheduledOnlyForAForeignSignature() throws Exception {
        SignatureGuard.checkSignature(app);
        assertTrue(delay() < 0);
        // Swaps the installed signature for a different one so the next check sees a foreign
        // certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
            .signatures = new Signature[] {new Signature("0102")};
        // Join ensures the check has finished before asserting.
        Thread thread = new Thread(() -> SignatureGuard.checkSignature(app));
        thread.start();
        thread.join();
        assertTrue(delay() >= 2000 && delay() <= 6000);
    }
}

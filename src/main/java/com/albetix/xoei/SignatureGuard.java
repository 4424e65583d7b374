/*
 * Compares the app's first signing certificate, through the hash code of its character form,
 * against a fixed integer, and when they differ schedules a process exit on the main thread.
 */
package com.albetix.xoei;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureGuard {

    // Exits the process after a random delay of 2-6 seconds if the signing certificate's hash doesn't match the expected one.
    public static void checkSignature(Context context) {
        Signature[] sigArray = null;
        // Any lookup failure is swallowed, leaving sigArray null so no exit is scheduled.
        try {
            sigArray = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 
                PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) { }

        if (sigArray != null && sigArray[0] != null) {
            String currentHash = sigArray[0].toCharsString();
            // Only a mismatch triggers the exit; a null string skips it.
            if (currentHash != null && currentHash.hashCode() != Integer.valueOf("386333006").intValue()) {
                Handler handler = new Handler(Looper.getMainLooper());
                // For example, nextInt returning 3 gives 5, posted as 5000 ms.
                int randomDelay = new Random().nextInt(5) + 2;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, randomDelay * 1000);
            }
        }
    }
}

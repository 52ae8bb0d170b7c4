/*
 * Alternates advancing the main looper by 20 ms of virtual time with sleeping 10 ms of real time,
 * for up to 500 rounds, so posted callbacks run while background threads make progress.
 */
package com.brarivo.bestvideo.downloadhd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while the app's requests finish on their own threads.
 */
public class Async {
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        // Reached after about 5 s of real sleep; callers either assert on the result or ignore it
        // on purpose.
        return false;
    }
}

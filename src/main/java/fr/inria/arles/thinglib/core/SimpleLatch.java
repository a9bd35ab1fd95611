package fr.inria.arles.thinglib.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SimpleLatch {
    /* This countdown latch makes it possible to block execution
     * until communication with the daemon has completed. */
    protected CountDownLatch mCountdownLatch;
    /* True if the latch is locked. */
    protected boolean mLatched = true;

    public void grab() {
        mCountdownLatch = new CountDownLatch(1);
    }

    public void release() {
        mCountdownLatch.countDown();
    }

    public synchronized boolean await(final long t) {
        try {
            return mCountdownLatch.await(t, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        return false;
    }
}

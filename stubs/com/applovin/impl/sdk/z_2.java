// Stand-in for the runnable of an ad SDK that the no-ads text runs after a 5-second press; the SDK
// is not served here, so the press does nothing.
package com.applovin.impl.sdk;

public final class z_2 implements Runnable {
    public z_2(int kind) {
    }

    @Override
    public void run() {
    }
}

package com.obdarel.testing;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host part (META-INF/services): starts the stand-in server and sets obdarel.baseUrl before Robolectric creates the
 * application of each test, since ObdaRelApplication.onCreate already reaches the attribution server
 * (SmartManager.init); a start in @Before would come too late for the first test.
 */
public final class StandInServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // This runs for every test, so starting the server only once per JVM is left to
        // StandInServer.start.
        StandIn.INSTANCE.start();
    }
}

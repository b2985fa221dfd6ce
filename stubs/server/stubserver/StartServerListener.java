/*
 * Starts BackendServer when JUnit reports a run starting.
 */
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Stand-in backend: a JUnit listener (surefire's "listener" property) that starts {@link BackendServer}
 * once per JVM, before the first test or the start command runs.
 */
public class StartServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        BackendServer.start();
    }
}

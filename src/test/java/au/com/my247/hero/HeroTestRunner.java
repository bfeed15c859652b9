/*
 * JUnit runner for the Robolectric tests. Its constructor starts DealsServer before any test of
 * the class runs. Its class-loader configuration leaves two packages to the JVM's ordinary loading
 * instead of Robolectric's instrumenting loader.
 */
package au.com.my247.hero;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.DealsServer;

/**
 * Runs the app under Robolectric with the deals backend stand-in started once per JVM.
 * httpclient and the stand-in server stay outside the sandbox: android-all's legacy
 * org.apache.http classes would break https, and the server's state must be one for all tests.
 */
public class HeroTestRunner extends RobolectricTestRunner {

	public HeroTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		DealsServer.startOnce();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Built on the default configuration, so every other package is still loaded and
		// instrumented as usual.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.doNotAcquirePackage("backend")
				.build();
	}
}

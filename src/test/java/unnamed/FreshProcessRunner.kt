/*
 * Gives every test method an instrumentation configuration that differs from all others, so
 * Robolectric builds a new sandbox for each method instead of reusing one.
 */
package unnamed

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Test host: Android runs each start of the app in a fresh process. Robolectric shares one sandbox (class loader)
 * among the tests of a configuration, so the app's singletons would outlive a test while the next one gets a new
 * MainApplication. This runner gives each test method a sandbox of its own, in which the app's classes and their
 * static state begin as in a new process (surefire also gives each test class a JVM of its own).
 */
class FreshProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    /**
     * The class name is made unique with the method name, so no two methods' configurations are
     * equal; Robolectric reuses a sandbox only for an equal configuration.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("fresh.process.for." + method.name)
            .build()
}

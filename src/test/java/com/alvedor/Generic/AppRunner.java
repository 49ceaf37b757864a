package com.alvedor.Generic;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each of the app's runs (the start, a job behind it) in a Robolectric sandbox of its own, as
 * a fresh process of the app: the engine, the app's controllers and the replacement server are
 * singletons, and a run must not meet the requests that an earlier one left. The extra
 * instrumented package holds no class and only sets the sandbox apart.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("com.alvedor.Generic.run." + method.getDeclaringClass().getSimpleName()
                        + "." + method.getName())
                .build();
    }
}

/*
 * Starts the local server and publishes its address as the obdarel.baseUrl system property. It
 * then builds a Robolectric Android sandbox step by step and runs StartScreens.run inside it. The
 * configuration, manifest and SDK are resolved as for a test method, and the config's shadows are
 * instrumented and mapped. A class handler is installed before anything runs on the sandbox's main
 * thread. A failure on that thread is carried back through a one-element array and rethrown, and
 * main turns it into exit status 1 after stopping the server.
 */
package com.obdarel.start;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Properties;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AndroidSdkShadowMatcher;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.config.AndroidConfigurer;
import org.robolectric.interceptors.AndroidInterceptors;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.DefaultManifestFactory;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassHandler;
import org.robolectric.internal.bytecode.ClassHandlerBuilder;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowMap;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.MethodHandleDecorator;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.SdkPicker;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration;
import org.robolectric.util.inject.Injector;
import server.StandInServer;

/**
 * The start command (README "Start"): launches the app the way Android would, in a Robolectric
 * sandbox built as RobolectricTestRunner builds one, but outside JUnit.
 *
 * <p>It starts the stand-in server and points {@code obdarel.baseUrl} at it, sets up the
 * application state from the merged manifest (the real ObdaRelApplication), then hands over to
 * {@link StartScreens#run()} on the sandbox's main thread, which launches the MAIN/LAUNCHER activity
 * and follows each activity the app starts.
 */
public final class Start {

  private Start() {}

  public static void main(String[] args) throws Exception {
    String server = StandInServer.start();
    System.setProperty("obdarel.baseUrl", server);
    System.out.println("stand-in server: " + server);
    // Screenshots use Robolectric's native graphics where its native runtime ships for this
    // platform; elsewhere StartScreens draws the view tree itself.
    if (System.getProperty("robolectric.graphicsMode") == null && nativeRuntimeAvailable()) {
      // This is set before run, whose injector is bound to the system properties, so the
      // configuration it resolves picks native graphics.
      System.setProperty("robolectric.graphicsMode", GraphicsMode.Mode.NATIVE.name());
    }

    int status = 0;
    try {
      run();
    } catch (Throwable t) {
      // An exception from StartScreens.run arrives wrapped by the reflective invoke, so one level
      // is unwrapped to print the app's own error.
      Throwable cause = t instanceof InvocationTargetException ? t.getCause() : t;
      System.out.println("start failed: " + cause);
      cause.printStackTrace(System.out);
      status = 1;
    } finally {
      // Stopped on success and failure alike, before System.exit below.
      StandInServer.stop();
    }
    // Robolectric leaves non-daemon threads behind.
    System.exit(status);
  }

  private static void run() throws Exception {
    // Binding the system properties lets Robolectric's configuration read properties such as the
    // graphics mode set in main.
    Injector injector = new Injector.Builder().bind(Properties.class, System.getProperties()).build();

    // StartScreens.run is passed where a test method would be, so Config and mode settings resolve
    // as they would for a test.
    Configuration configuration =
        injector
            .getInstance(ConfigurationStrategy.class)
            .getConfig(StartScreens.class, StartScreens.class.getMethod("run"));
    Config config = configuration.get(Config.class);
    AndroidManifest manifest =
        RobolectricTestRunner.createAndroidManifest(
            new DefaultManifestFactory(buildSystemApiProperties()).identify(config));
    // Only the first of the selected SDKs is used.
    Sdk sdk = injector.getInstance(SdkPicker.class).selectSdks(configuration, manifest).get(0);
    sdk.verifySupportedSdk(StartScreens.class.getName());

    // The same interceptors go into both the instrumentation and the class handler, so the calls
    // rewritten in one are the calls handled by the other.
    Interceptors interceptors = new Interceptors(AndroidInterceptors.all());
    AndroidConfigurer androidConfigurer = injector.getInstance(AndroidConfigurer.class);
    InstrumentationConfiguration.Builder instrumentation =
        new InstrumentationConfiguration.Builder(InstrumentationConfiguration.newBuilder().build());
    // the shadows robolectric.properties adds for every test (e.g. the signed package manager)
    Class<?>[] shadows = config.shadows();
    for (Class<?> shadow : shadows) {
      // A shadow takes effect only on an instrumented class, so each config shadow's target class
      // is added here.
      instrumentation.addInstrumentedClass(ShadowMap.obtainShadowInfo(shadow).shadowedClassName);
    }
    androidConfigurer.configure(instrumentation, interceptors);
    androidConfigurer.withConfig(instrumentation, config);

    SQLiteMode.Mode sqliteMode = configuration.get(SQLiteMode.Mode.class);
    AndroidSandbox sandbox =
        injector
            .getInstance(SandboxManager.class)
            .getAndroidSandbox(
                instrumentation.build(),
                sdk,
                configuration.get(ResourcesMode.Mode.class),
                configuration.get(LooperMode.Mode.class),
                sqliteMode,
                configuration.get(GraphicsMode.Mode.class));
    sandbox.updateModes(sqliteMode);
    // ConfigurationRegistry.get reads this registry inside the sandbox; StartScreens uses it to
    // choose between native and outline screenshots.
    sandbox.updateConfigurationRegistry(configuration);

    // The shadow map and class handler, as SandboxTestRunner.configureSandbox sets them.
    ShadowMap shadowMap =
        injector.getInstance(ShadowProviders.class).getBaseShadowMap().newBuilder().addShadowClasses(shadows).build();
    sandbox.replaceShadowMap(shadowMap);
    ClassHandler classHandler =
        injector
            .getInstance(ClassHandlerBuilder.class)
            .build(
                shadowMap,
                new AndroidSdkShadowMatcher(sdk.getApiLevel()),
                interceptors,
                Arrays.asList(injector.getInstance(MethodHandleDecorator[].class)));
    sandbox.configure(classHandler, interceptors);

    System.out.println(
        "sandbox: SDK " + sdk.getApiLevel() + ", graphics " + configuration.get(GraphicsMode.Mode.class)
            + ", manifest " + manifest.getPackageName());
    // A lambda cannot assign a local variable, so the error from the main thread is kept in this
    // array slot.
    Throwable[] failure = new Throwable[1];
    sandbox.runOnMainThreadWithClassLoader(
        () -> {
          try {
            // Creates the application from the merged manifest, with Start as the name a test
            // would have.
            sandbox.getTestEnvironment().setUpApplicationState("Start", configuration, manifest);
            // Loading through the sandbox's class loader makes StartScreens and the Android
            // classes it uses the instrumented ones; calling StartScreens.run directly would use
            // the plain classes.
            sandbox.bootstrappedClass(StartScreens.class).getMethod("run").invoke(null);
          } catch (Throwable t) {
            failure[0] = t;
          }
        });
    if (failure[0] != null) {
      // Exceptions are rethrown as they are and Errors are wrapped, since run declares only
      // Exception.
      throw failure[0] instanceof Exception ? (Exception) failure[0] : new RuntimeException(failure[0]);
    }
  }

  /**
   * Empty when the resource is absent, leaving the manifest factory with no properties.
   */
  private static Properties buildSystemApiProperties() throws Exception {
    Properties properties = new Properties();
    try (InputStream in = Start.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
      if (in != null) {
        properties.load(in);
      }
    }
    return properties;
  }

  private static boolean nativeRuntimeAvailable() {
    // Maps the JVM's names to the runtime's folder layout: for example, Linux on amd64 looks for
    // native/linux/x86_64/librobolectric-nativeruntime.so, and unrecognised names pass through
    // lowercased.
    String os = System.getProperty("os.name").toLowerCase();
    String arch = System.getProperty("os.arch").toLowerCase();
    String dir =
        os.contains("linux") ? "linux" : os.contains("mac") ? "mac" : os.contains("win") ? "windows" : os;
    String cpu = arch.equals("amd64") || arch.equals("x86_64") ? "x86_64" : arch.equals("aarch64") ? "aarch64" : arch;
    String lib = dir.equals("windows") ? "robolectric-nativeruntime.dll" : dir.equals("mac") ? "librobolectric-nativeruntime.dylib" : "librobolectric-nativeruntime.so";
    return Start.class.getClassLoader().getResource("native/" + dir + "/" + cpu + "/" + lib) != null;
  }
}

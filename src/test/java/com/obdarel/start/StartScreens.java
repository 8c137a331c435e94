package com.obdarel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * Runs on the sandbox's main thread after the application state is set up (see {@link Start}).
 * Launches the manifest's MAIN/LAUNCHER activity and then does what Android would: each activity
 * the current one starts is launched in turn, the main looper idled between steps. Each screen is
 * printed (activity name and visible texts) and drawn to target/screens/. It stops when no new
 * activity is started within {@link #QUIET} of looper time.
 */
public final class StartScreens {

  /** Looper time without a new activity after which the start ends. */
  static final Duration QUIET = Duration.ofSeconds(5);

  /** One idle step: the looper clock moves on this much, and background threads get real time. */
  static final Duration STEP = Duration.ofMillis(100);

  private StartScreens() {}

  public static void run() throws Throwable {
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric starts no manifest ContentProvider; ProcessLifecycleOwner needs this one.
    Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
    System.out.println("application: " + app.getClass().getName());

    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
    if (found.isEmpty()) {
      System.out.println("no MAIN/LAUNCHER activity in the manifest");
      return;
    }
    // The match is written into the intent as an explicit component so launch can load the class
    // by name. Only the first match is used.
    launcher.setClassName(app.getPackageName(), found.get(0).activityInfo.name);

    File screens = new File("target/screens");
    screens.mkdirs();
    // Files from an earlier run are removed so the folder holds only this run's screens.
    for (File old : screens.listFiles()) {
      old.delete();
    }

    Intent next = launcher;
    ActivityController<? extends Activity> current = null;
    int number = 0;
    while (next != null) {
      number++;
      ActivityController<? extends Activity> launched;
      try {
        // The next activity is built before the previous one is paused and stopped. A launch
        // failure is printed with its number and rethrown, so Start exits with status 1.
        launched = launch(next);
      } catch (Throwable t) {
        System.out.println("\n[" + number + "] " + className(next) + " failed to start: " + t);
        throw t;
      }
      if (current != null) {
        leave(current);
      }
      current = launched;
      // The looper is settled before the screen is printed, so texts set by its startup work show,
      // and the activity it starts becomes the next one.
      next = settle(app);
      show(number, current.get(), screens);
    }
    System.out.println("\nno new screen within " + QUIET.getSeconds() + " s of looper time: done");
  }

  private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
    // The intent must name an explicit component. Otherwise className gives the intent's string
    // form and Class.forName throws.
    Class<? extends Activity> type = Class.forName(className(intent)).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup();
  }

  private static String className(Intent intent) {
    return intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent);
  }

  /** The screen that started the next one is paused and stopped, or destroyed if it finished. */
  private static void leave(ActivityController<? extends Activity> controller) {
    Activity activity = controller.get();
    // Pause comes before stop, as in the activity lifecycle. Destroy is called only when the
    // activity has finished itself.
    controller.pause().stop();
    if (activity.isFinishing()) {
      controller.destroy();
    }
  }

  /**
   * Idles the main looper until the app starts another activity, or until {@link #QUIET} of looper
   * time passes without one. Returns the started intent, or null.
   */
  private static Intent settle(Application app) throws InterruptedException {
    long quiet = 0;
    while (quiet < QUIET.toMillis()) {
      // With a 100 ms STEP and a 5 s QUIET, that is at most 50 idle steps.
      shadowOf(Looper.getMainLooper()).idleFor(STEP);
      Intent started = shadowOf(app).getNextStartedActivity();
      if (started != null) {
        // Let the new intent's sender finish what it does after startActivity (e.g. finish()).
        shadowOf(Looper.getMainLooper()).idle();
        return started;
      }
      // The looper clock does not move background threads, so each step also gives them 20 ms of
      // real time (about 1 s across 50 steps).
      Thread.sleep(20);
      quiet += STEP.toMillis();
    }
    return null;
  }

  private static void show(int number, Activity activity, File screens) {
    System.out.println("\n[" + number + "] " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
    View root = activity.getWindow().getDecorView();
    List<String> texts = new ArrayList<>();
    collectTexts(root, texts);
    if (texts.isEmpty()) {
      System.out.println("    (no visible text)");
    }
    for (String text : texts) {
      System.out.println("    " + text);
    }
    // For example, screen 3 of SplashActivity gives "03-SplashActivity.png". The two-digit prefix
    // keeps the files sorted up to 99.
    File file = new File(screens, String.format("%02d-%s.png", number, activity.getClass().getSimpleName()));
    try {
      if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
        drawNative(root, file);
      } else {
        drawOutline(root, file);
      }
      System.out.println("    screenshot: " + file.getPath());
    } catch (Throwable t) {
      System.out.println("    no screenshot: " + t);
    }
  }

  private static void collectTexts(View view, List<String> texts) {
    // A hidden view is skipped together with all of its children.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.toString().trim().length() > 0) {
        texts.add(text.toString().trim().replace("\n", " / "));
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), texts);
      }
    }
  }

  /** Robolectric's native graphics: the window drawn as Android draws it. */
  private static void drawNative(View root, File file) throws Exception {
    // A view that has not been laid out has zero size, and createBitmap rejects a zero width or
    // height, hence the minimum of 1.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /**
   * Where Robolectric's native runtime is not shipped for this platform, the view tree is drawn
   * from its laid-out bounds: each shown view's solid background, an outline, and its text.
   */
  private static void drawOutline(View root, File file) throws Exception {
    int width = Math.max(1, root.getWidth());
    int height = Math.max(1, root.getHeight());
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
    drawOutline(root, g);
    g.dispose();
    ImageIO.write(image, "png", file);
  }

  private static void drawOutline(View view, Graphics2D g) {
    // Zero-size views are skipped along with their children.
    if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
      return;
    }
    int[] at = new int[2];
    view.getLocationInWindow(at);
    Drawable background = view.getBackground();
    if (background instanceof ColorDrawable) {
      // ColorDrawable colors are ARGB, and true keeps their alpha. Other backgrounds get only the
      // outline.
      g.setColor(new Color(((ColorDrawable) background).getColor(), true));
      g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
    }
    g.setColor(Color.LIGHT_GRAY);
    // drawRect covers width + 1 pixels, so 1 is subtracted to keep the outline inside the view.
    g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        g.setColor(new Color(((TextView) view).getCurrentTextColor(), true));
        // The baseline sits 18 px below the top, or 4 px above the bottom for shorter views (a 16
        // px view gets 12).
        g.drawString(text.toString().replace('\n', ' '), at[0] + 4, at[1] + Math.min(view.getHeight() - 4, 18));
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        drawOutline(group.getChildAt(i), g);
      }
    }
  }
}

// The host side of running the app under Robolectric (the Android host here): what a device and
// Android do around the app. It installs the device's key store, starts the app's process, starts
// the activities and services that the app asks for, lets the main looper run, starts the
// replacement server that the Development settings point at, and saves screenshots. The tests and
// the start (AppStart) both use it.
package stubhost;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.MainActivity;
import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;

import devliving.online.securedpreferencestore.SecuredPreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static ReplacementServer server;

    private Host() {
    }

    /**
     * Starts the app's process as Android does, after the device's key store is there: the
     * process-wide singletons are new and the Application's onCreate runs.
     */
    public static Application startProcess() throws Exception {
        InMemoryAndroidKeyStore.install();
        HostGeocoder.PLACES.clear();
        clearStatic(Kernel.class, "sharedInstance");
        clearStatic(AppKernel.class, "sharedInstance");
        clearStatic(SecuredPreferenceStore.class, "mInstance");
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the replacement server on the port of the Development API_BASE_URL, once. */
    public static void startServer() throws IOException {
        if (server != null) {
            return;
        }
        int port = new URL(AppKernel.getInstance().container.getParametersManager()
                .getString(DefaultParametersConstants.API_BASE_URL)).getPort();
        try {
            server = ReplacementServer.start(port);
        } catch (BindException e) {
            // Already started for an earlier run in this JVM.
        }
    }

    /** Starts the launcher activity, as the home screen does. */
    public static Activity launch() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the next activity that the app asked for, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the services that the app started, as Android does. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for answers that come from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

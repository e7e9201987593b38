// The start of the app on this machine: runs the launcher under Robolectric (the host), with the
// replacement server started first, goes the way a first-time user goes, and saves a screenshot of
// each screen it reaches under target/screenshots. Run it with the README's start command.
package stubhost;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.ServiceActivity;
import com.pridavik.pridavik_android_api_library.activity.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.idle;
import static stubhost.Host.next;
import static stubhost.Host.screenshot;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static void tap(int id) {
        Fragment step = AppKernel.getInstance().container.getWizardStateMachine().wizardRootFragment
                .getChildFragmentManager().findFragmentById(com.pridavik.pridavik_android_api_library.R.id.wizard_fragment_container);
        step.getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void start() throws Exception {
        Application app = Host.startProcess();
        Host.startServer();

        Host.launch();
        Activity wizard = next(AuthenticationActivity.class);
        screenshot(wizard, "1-introduction-welcome");
        tap(R.id.introduction_welcome_begin_now_button);
        screenshot(wizard, "2-introduction-location");

        // The user allows the location.
        tap(R.id.introduction_activate_location_button);
        ShadowActivity.PermissionsRequest request = shadowOf(wizard).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wizard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        screenshot(wizard, "3-introduction-completed");
        tap(R.id.introduction_completed_start_now_button);

        // The device knows where it is, and the host's geocoder knows the place.
        HostGeocoder.place("1 Place Ville Marie", "Montreal", 45.5017, -73.5673);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.5017);
        location.setLongitude(-73.5673);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);

        ServiceActivity services = next(ServiceActivity.class);
        Host.waitFor("the map screen", () -> services.findViewById(R.id.map) != null);
        Host.waitFor("the services", () -> ((ViewGroup) services.findViewById(R.id.main)).getChildCount() > 0);
        System.out.println("Screenshot: " + screenshot(services, "4-services-home").getAbsolutePath());
    }
}

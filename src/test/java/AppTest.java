/*
 * Checks with Robolectric that the app's generated R constants all resolve to loadable resources,
 * that its C2D_MESSAGE permission is signature-protected and requested, and that its launcher
 * activity shows the app name and screen background. Classes are found by reflection from the
 * package name, so one test fits each app.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs once for each app: the app under test is the one whose resources are on the class path. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String app = context.getPackageName();

    /**
     * Reads a public static field of a nested class under the app package, for example type
     * "R$string" with name "app_name".
     */
    private Object constant(String type, String name) throws ReflectiveOperationException {
        return Class.forName(app + "." + type).getField(name).get(null);
    }

    @Test
    public void everyConstantInRResolvesToItsResource() throws Exception {
        Resources resources = context.getResources();
        int count = 0;
        for (Class<?> type : Class.forName(app + ".R").getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // The nested class name and field name must match the type and entry name that the
                // resources report for the id.
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
                switch (type.getSimpleName()) {
                    case "string": resources.getString(id); break;
                    case "integer": resources.getInteger(id); break;
                    case "xml": resources.getXml(id).next(); break;
                    // Every other type must load as a non-null drawable.
                    default: assertNotNull(resources.getDrawable(id, null));
                }
                count++;
            }
        }
        // The total across all R classes is fixed, so adding or removing any resource changes this
        // count and fails the test.
        assertEquals(21, count);
        // The package name must be "com." plus the lowercased app_name string plus ".app".
        assertEquals(app, "com." + resources.getString((int) constant("R$string", "app_name")).toLowerCase() + ".app");
    }

    @Test
    public void appDeclaresAndAsksForItsC2dMessagePermission() throws Exception {
        String permission = (String) constant("Manifest$permission", "C2D_MESSAGE");
        PackageManager packages = context.getPackageManager();
        // The permission must exist with signature protection.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, packages.getPermissionInfo(permission, 0).getProtection());
        String[] asked = packages.getPackageInfo(app, PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(permission));
    }

    @Test
    public void launcherEntryOpensTheAppWithItsNameAndScreen() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(app);
        Class<?> main = Class.forName(launch.getComponent().getClassName());
        // Drives the launcher activity through setup with the launch intent, so onCreate has run.
        Activity activity = Robolectric.buildActivity(main.asSubclass(Activity.class), launch).setup().get();
        assertEquals(context.getString((int) constant("R$string", "app_name")), activity.getTitle().toString());
        // The background must come from the screen drawable's id, as set in onCreate.
        assertEquals(constant("R$drawable", "screen"),
                shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }
}

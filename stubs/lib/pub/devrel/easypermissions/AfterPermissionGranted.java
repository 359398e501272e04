/*
 * Stand-in for pub.devrel:easypermissions 1.x, which no registry serves (the served 3.0.0 is
 * AndroidX-only and has no android.app.Fragment overloads): only the members this app calls.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a no-arg method that EasyPermissions.onRequestPermissionsResult runs again once every
 * permission of the request with this code was granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}

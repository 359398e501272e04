/*
 * Stand-in for pub.devrel:easypermissions 1.x, which no registry serves (the served 3.0.0 is
 * AndroidX-only and has no android.app.Fragment overloads): only the members this app calls.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** A dialog with the rationale that, on confirm, opens this app's screen in the system settings. */
public class AppSettingsDialog {

    private static final int SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final Fragment fragment;
    private final String rationale;

    private AppSettingsDialog(Activity activity, Fragment fragment, String rationale) {
        this.activity = activity;
        this.fragment = fragment;
        this.rationale = rationale;
    }

    /**
     * The title is fixed text here, and a rationale left unset shows an empty message; the library
     * falls back to its own default title and rationale strings.
     */
    public void show() {
        final Activity context = fragment != null ? fragment.getActivity() : activity;
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, SETTINGS_REQ_CODE);
                        } else {
                            activity.startActivityForResult(intent, SETTINGS_REQ_CODE);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private String rationale;

        public Builder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, fragment, rationale);
        }
    }
}

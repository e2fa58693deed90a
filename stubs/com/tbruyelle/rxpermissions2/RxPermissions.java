/*
 * Asks only for the permissions not yet granted and hands each result to every consumer waiting on
 * that name; unlike the library's requestEach, whose stream completes after the last result, the
 * stream here never completes.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RxPermissions. requestEach: on subscription each permission already granted is
 * delivered at once; the others are asked for with Activity.requestPermissions and delivered when
 * the result comes back, which the AppCompatActivity stand-in hands on to its fragments, here a
 * headless fragment added to the activity.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 0x2e1;
    private final Activity activity;
    private final PermissionsFragment fragment;

    public RxPermissions(Activity activity) {
        this.activity = activity;
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment found = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionsFragment();
            manager.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return new Observable<Permission>() {
            @Override
            protected void subscribeActual(Consumer<? super Permission> onNext) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        deliver(onNext, new Permission(permission, true, false));
                    } else {
                        fragment.pending.computeIfAbsent(permission, key -> new ArrayList<>()).add(onNext);
                        missing.add(permission);
                    }
                }
                if (!missing.isEmpty()) {
                    // The permissions are asked for through the activity here, not through the
                    // fragment as in the library, so results reach the fragment only if the
                    // activity passes them on to its fragments.
                    activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
                }
            }
        };
    }

    private static void deliver(Consumer<? super Permission> consumer, Permission permission) {
        try {
            consumer.accept(permission);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Receives the permission results and hands each to the consumers waiting for it. */
    public static class PermissionsFragment extends Fragment {
        final Map<String, List<Consumer<? super Permission>>> pending = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                List<Consumer<? super Permission>> consumers = pending.remove(permissions[i]);
                if (consumers == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                Permission permission = new Permission(permissions[i], granted,
                        !granted && getActivity().shouldShowRequestPermissionRationale(permissions[i]));
                for (Consumer<? super Permission> consumer : consumers) {
                    deliver(consumer, permission);
                }
            }
        }
    }
}

package com.c.a.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an unidentified runtime-permission helper; only the short names the app calls are known,
 * so they are kept: {@code b.a(activity)} starts a request, {@code a(String...)} names the permissions and
 * {@code a(callback)} runs it. Permissions already granted call back {@code a(requestCode)} at once; the
 * others are asked for through a headless fragment, and the answer calls back {@code a} when all are
 * granted, else {@code b}.
 */
public class b {
    private static final int REQUEST_CODE = 0x7e;
    private static final String TAG = "com.c.a.a.b";

    /** The callback: {@code a} when all are granted, {@code b} when any is denied. */
    public interface a {
        void a(int requestCode);

        void b(int requestCode);
    }

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private b(Activity activity) {
        this.activity = activity;
    }

    public static b a(Activity activity) {
        return new b(activity);
    }

    public b a(String... perms) {
        for (String p : perms) {
            permissions.add(p);
        }
        return this;
    }

    public void a(a callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.a(REQUEST_CODE);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Asks for the missing permissions once it is attached and reports the answer. */
    public static class RequestFragment extends Fragment {
        a callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.a(requestCode);
            } else {
                callback.b(requestCode);
            }
        }
    }
}

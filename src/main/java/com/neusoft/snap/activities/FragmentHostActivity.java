/*
 * Builds its fragment by reflection from the class name in FRAGMENT_CLASS, passes FRAGMENT_ARGS as
 * its arguments, and adds it to the fragment_host_content container.
 */
package com.neusoft.snap.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * A plain screen that shows one fragment, named by class in the intent (see ActivityUtils.startFragment).
 */
public class FragmentHostActivity extends NmafFragmentActivity {

    public static final String FRAGMENT_CLASS = "fragment_class";
    public static final String FRAGMENT_ARGS = "fragment_args";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Adds the fragment only on first creation. After a restore the fragment manager
        // re-creates the fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(FRAGMENT_CLASS),
                    getIntent().getBundleExtra(FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_host_content, fragment).commit();
        }
    }
}

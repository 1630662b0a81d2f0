/*
 * Shows a title bar whose left button closes the page, above a container holding a BloomFragment
 * with type 2. onCreate sets the layout first, so the title bar and the container exist when
 * findViews, bindListeners and addFragment run. start launches the page with no extras.
 */
package com.neusoft.snap.yxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.yxy.BloomFragment;

//科研成果
public class ResearchActivity extends NmafFragmentActivity{
    private SnapTitleBar titleBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research);
        findViews();
        bindListeners();
        addFragment();
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, ResearchActivity.class);
        context.startActivity(intent);
    }
    public void findViews(){
        titleBar = findViewById(R.id.research_title_bar);
    }
    public void bindListeners(){
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Hosts a BloomFragment in research_container_framelayout. A fragment restored there after
     * recreation is reused, with its type set again, since the type is not saved.
     */
    public void addFragment(){
        BloomFragment restored = (BloomFragment) getSupportFragmentManager().findFragmentById(R.id.research_container_framelayout);
        if (restored != null) {
            // This return keeps a second fragment from being stacked over the restored one in the
            // same container.
            restored.setType(2);
            return;
        }
        BloomFragment bloomFragment=new BloomFragment();
        // The type is set before the transaction is committed, so the fragment already has it when
        // it attaches.
        bloomFragment.setType(2);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.research_container_framelayout,bloomFragment);
        transaction.commit();
    }

}

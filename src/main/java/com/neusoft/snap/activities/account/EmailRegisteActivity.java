/*
 * Shows the email registration layout with a title bar whose left button closes the screen; there
 * is no other state or logic.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.view.View;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;

public class EmailRegisteActivity extends NmafFragmentActivity{
	
	private SnapTitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_registe);
		
		titleBar=findViewById(R.id.email_registe_title_bar);
		// Finishes without setting a result, so a caller waiting for one gets the default.
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EmailRegisteActivity.this.finish();
			}
		});
	}

}

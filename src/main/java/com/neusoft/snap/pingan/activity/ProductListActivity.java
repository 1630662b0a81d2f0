package com.neusoft.snap.pingan.activity;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Products (work-tab tile product); no code of its own in this app, so the plainest screen.
 */
public class ProductListActivity extends PlainScreenActivity {

    public ProductListActivity() {
        super(R.string.product_list_title);
    }
}

/*
 * Shows a static about/contact layout under a fixed title, with no logic or state.
 */
package com.renrovex.zhankooapp;

import com.renrovex.zhankooapp.base.BaseActivity;

public class ContactMyActivity extends BaseActivity {

    @Override
    public void initData() {
	mySetContentView(R.layout.activity_contact_my);
	setTitle("关于博览通");
    }

}

/*
 * Shows the about-us layout and sets up the search layout from BaseActivity; if either step
 * throws, the activity closes at once.
 */
package com.solvalor.app;

import android.os.Bundle;

import com.solvalor.R;

public class AboutusActivity extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.pg_aboutus);
            initSearchLayout();
        }catch(Exception e){
            finish();
        }
    }
     
}

/*
 * A full-screen, portrait activity that builds an ad web container from the intent's url and extra
 * JSON strings and the static adView, then shows it as its content.
 */
package com.obdabex.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdabex.sdk.common.SdkLog;
import com.obdabex.sdk.core.AdWebContainer;

import org.json.JSONObject;

public class AppActivity extends Activity {
	Handler handler = new Handler();
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which comes later in this
        // method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SdkLog.log("core AppActivity:");
        try {
        	String url = getIntent().getStringExtra("url");
        	// If the extra is absent or not valid JSON, the exception is logged and no content
        	// view is set.
        	JSONObject extra = new JSONObject(getIntent().getStringExtra("extra"));
        	AdWebContainer webContainer = new AdWebContainer(this, adView, handler, url, extra);
        	SdkLog.logValues("url:", url, "extra:", extra);
        	this.setContentView(webContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        } catch (Exception e) {
        	SdkLog.logError(e);
        }
    }
    
    
    /**
     * Static, so it must be assigned before this activity starts for the container to receive it.
     */
    public static AdView adView;

}

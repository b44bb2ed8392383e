/*
 * Shows the alert text of a push notification under a fixed "消息" title; AppJPushReceiver opens it
 * when a notification's extras cannot be parsed, copying the full push bundle into the intent. The
 * title-bar back button starts MainActivity and then finishes this screen.
 */
package com.dranevex.izichan.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;

public class JPushActivity extends Activity {

    private RelativeLayout layTitle;
    private TextView title;
    private ImageButton back;
    private TextView txtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izichan_jpush);

        layTitle = (RelativeLayout)findViewById(R.id.layTitle);
        title = (TextView)layTitle.findViewById(R.id.title);
        back = (ImageButton)layTitle.findViewById(R.id.back);

        txtContent = (TextView)findViewById(R.id.txtContent);

        title.setText("消息");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(JPushActivity.this, MainActivity.class));
                JPushActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        if(intent!=null){
            // The extras are read without a null check; on the receiver's path they are the copied
            // push bundle, so EXTRA_ALERT is there to read.
            Bundle bundle = getIntent().getExtras();
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            txtContent.setText(content);
        }
    }


}

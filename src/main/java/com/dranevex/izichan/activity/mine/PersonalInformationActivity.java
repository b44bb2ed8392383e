/*
 * Shows and edits the current user's profile: head image, name, phone, email, gender and age
 * group, all read from the UserInfo current user. initViews chooses a layout by the AppConfig
 * login type and wires each row to another activity or to a dialog. onResume re-reads the text
 * rows, so edits made in those activities appear on return. A new head image goes from camera or
 * gallery to ImageCropActivity and back through onActivityResult, which decodes the file at
 * cameraFilePath, uploads it as a multipart JPEG, and on success stores the returned URL on the
 * user and in AppConfig. cameraFilePath is shared state: the camera branch reads it without
 * setting it, so whoever starts the camera must set it first.
 */
package com.dranevex.izichan.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.mine.personalinformation.ChangeEmailActivity;
import com.dranevex.izichan.activity.mine.personalinformation.ChangeNameActivity;
import com.dranevex.izichan.activity.mine.personalinformation.ShowCurrentTelActivity;
import com.dranevex.izichan.activity.mine.personalinformation.ThirdBindOneActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.ui.ChangeAgeDialog;
import com.dranevex.izichan.ui.ChangeSexDialog;
import com.dranevex.izichan.ui.ChangeUserHeadDialog;
import com.dranevex.izichan.ui.DialogCallback;
import com.dranevex.izichan.uploadfile.MultipartRequest;
import com.dranevex.izichan.uploadfile.MultipartRequestParams;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.utils.DeviceTools;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends AppBaseActivity {
    private RelativeLayout layTitle;
    private TextView title;
    private ImageButton back;
    private ImageView imgloginStyle;
    private RelativeLayout layUserHead;
    private RelativeLayout layUserName;
    private TextView txtUserName;
    private RelativeLayout layUserTel;
    private ImageView imgUserHead;
    private RelativeLayout layEmail;
    private RelativeLayout laySex;
    private RelativeLayout layAge;
    private TextView txtUserSex;
    private TextView txtUserAge;
    private TextView txtUserEmail;
    private TextView txtUserTel;
    private ImageView imgBind;
    private TextView tv;
    private TextView txt;
    private TextView txt1;
    private TextView txt2;
    
    /**
     * Request codes routed by onActivityResult: 18 for the camera, 19 for a gallery pick and 5 for
     * the crop result; they must stay distinct.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 5;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    /**
     * Path of the image being processed; the gallery branch sets it, the crop step receives it and
     * the crop result decodes from it. Empty until set.
     */
    private String cameraFilePath="";
    
    
    /**
     * Holds the head-image URL last read by showUserHead; an empty value means no image request is
     * made.
     */
    private String url="";
    
    @Override
    protected void initVars() {
        super.initVars();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with TCAgent.onResume in onResume so the analytics agent can track time on this
        // screen.
        TCAgent.onPause(this);
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personinformation);
        System.out.println("开启个人信息界面");
        layTitle = (RelativeLayout)findViewById(R.id.layTitle);
        back = (ImageButton)layTitle.findViewById(R.id.back);
        title = (TextView)layTitle.findViewById(R.id.title);
        imgloginStyle = (ImageView)findViewById(R.id.imgloginStyle);
        layUserHead = (RelativeLayout)findViewById(R.id.layUserHead);
        layUserName = (RelativeLayout)findViewById(R.id.layUserName);
        txtUserName = (TextView)findViewById(R.id.txtUserName);
        layUserTel = (RelativeLayout)findViewById(R.id.layUserTel);
        imgUserHead = (ImageView)findViewById(R.id.imgUserHead);
        layEmail = (RelativeLayout)findViewById(R.id.layEmail);
        laySex = (RelativeLayout)findViewById(R.id.laySex);
        layAge = (RelativeLayout)findViewById(R.id.layAge);
        txtUserSex = (TextView)findViewById(R.id.txtUserSex);
        txtUserAge = (TextView)findViewById(R.id.txtUserAge);
        txtUserEmail = (TextView)findViewById(R.id.txtUserEmail);
        txtUserTel = (TextView)findViewById(R.id.txtUserTel);
        imgBind = (ImageView)findViewById(R.id.imgBind);
        tv = (TextView)findViewById(R.id.tv);
        txt = (TextView)findViewById(R.id.txt);
        txt1=(TextView)findViewById(R.id.txt1);
        txt2=(TextView)findViewById(R.id.txt2);
        title.setText("个人信息");
        // Phone login hides the platform badge and enables the name and head rows; third-party
        // login disables them. Any other login type skips both branches, and onResume still fills
        // the text rows.
        if(AppConfig.getInstance().getLoginType()==UserInfo.LoginType.PhoneNumber){
            imgloginStyle.setVisibility(View.GONE);
            layUserName.setEnabled(true);
            layUserHead.setEnabled(true);
            txt.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            txtUserEmail.setText(UserInfo.getInstance().getCurrentUser().getEmail());
            txtUserName.setText(UserInfo.getInstance().getCurrentUser().getUserName());
            showTel();
            showGender();
            showAge();
            imgBind.setVisibility(View.VISIBLE);
            // The arrow drawables go on txt1 and txt2 only for phone login, marking those rows as
            // tappable.
            txt1.setBackground(getResources().getDrawable(R.drawable.myhome_arrow));
            txt2.setBackground(getResources().getDrawable(R.drawable.myhome_arrow));
           showUserHead();
        }
        else if(AppConfig.getInstance().getLoginType()==UserInfo.LoginType.Third){
            layUserName.setEnabled(false);
            layUserHead.setEnabled(false);
            txt.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            // Only the exact string "QQ" selects the QQ badge; any other value, including the
            // empty default, selects the WeChat badge.
            SharedPreferences sharedPreferences = getSharedPreferences("izichan", Context.MODE_PRIVATE);
            String thirdPlatform = sharedPreferences.getString("thirdPlatform", "");
            if("QQ".equals(thirdPlatform)){
                imgloginStyle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_qq));
                showUserHead();
            }else{
                imgloginStyle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_weixin));
                showUserHead();
            }
            txtUserName.setText(UserInfo.getInstance().getCurrentUser().getUserName());
            txtUserEmail.setText(UserInfo.getInstance().getCurrentUser().getEmail());
            // An empty phone hides the bind icon; otherwise the icon is shown and the masked
            // number is filled in.
            if("".equals(UserInfo.getInstance().getCurrentUser().getTel())){
                imgBind.setVisibility(View.GONE);
            }else{
                imgBind.setVisibility(View.VISIBLE);
                showTel();
            }
            showGender();
            showAge();
        }
        back.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog's photo choices come back through onActivityResult with REQUEST_CODE_CAMERA
        // or REQUEST_CODE_LOCAL.
        layUserHead.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ChangeUserHeadDialog.showDialog(PersonalInformationActivity.this);
            }
        });
        layUserName.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalInformationActivity.this,ChangeNameActivity.class));
            }
        });
        layUserTel.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A null or empty phone opens the binding flow; otherwise the number is passed
                // under the "currentTel" extra.
                if(TextUtils.isEmpty(UserInfo.getInstance().getCurrentUser().getTel())){
                    startActivity(new Intent(PersonalInformationActivity.this,ThirdBindOneActivity.class));
                }
                else{
                    Intent intentApp = new Intent(PersonalInformationActivity.this, ShowCurrentTelActivity.class);
                    intentApp.putExtra("currentTel", UserInfo.getInstance().getCurrentUser().getTel());
                    startActivity(intentApp);
                }
            }
        });
        layEmail.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalInformationActivity.this,ChangeEmailActivity.class));
            }
        });
        laySex.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The callback updates only the label; onResume later rewrites it from the current
                // user's gender.
                ChangeSexDialog.showDialog(PersonalInformationActivity.this, new DialogCallback() {
                    
                    @Override
                    public void getSelectedValue(String value) {
                        txtUserSex.setText(value);
                        
                    }
                });
            }
        });
        layAge.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
             ChangeAgeDialog.showDialog(PersonalInformationActivity.this, new DialogCallback() {
                 
                 @Override
                 public void getSelectedValue(String value) {
                     // Uses the same decade mapping as showAge: "80" becomes "80后", and any
                     // unlisted value clears the label.
                     String age=value;
                     if("60".equals(age)){
                         txtUserAge.setText("60后");
                     }else if("70".equals(age)){
                         txtUserAge.setText("70后");
                     }else if("80".equals(age)){
                         txtUserAge.setText("80后");
                     }else if("90".equals(age)){
                         txtUserAge.setText("90后");
                     }else if("00".equals(age)){
                         txtUserAge.setText("00后");
                     }else{
                         txtUserAge.setText("");
                     }
                 }
             });   
                
            }
        });
    }

    @Override
    protected void loadData() {
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes because activities started from this screen can change the current user's
        // fields. The head image is not reloaded here.
        txtUserEmail.setText(UserInfo.getInstance().getCurrentUser().getEmail());
        showTel();
        txtUserName.setText(UserInfo.getInstance().getCurrentUser().getUserName());
        txtUserSex.setText(UserInfo.getInstance().getCurrentUser().getGender());
        showAge();
        TCAgent.onResume(this);
    }
    
    /**
     * 显示头像
     */
    private void showUserHead(){
        // A null or empty URL makes no request, so the view keeps whatever image the layout gives
        // it.
        url=UserInfo.getInstance().getCurrentUser().getHeadImg();
        if(!TextUtils.isEmpty(url)){
            // Each call builds its own queue and stops it in both callbacks, so the queue ends
            // after its single request.
            final RequestQueue mQueue = Volley.newRequestQueue(this);
            // Max width and height of 0 ask Volley for the image at full size, and RGB_565 stores
            // it at 2 bytes per pixel.
            ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    Bitmap bmp=AppUtils.toRoundBitmap(response);
                    BitmapDrawable bd= new BitmapDrawable(bmp);
                    imgUserHead.setBackgroundDrawable(bd);
                    mQueue.stop();
                }
            }, 0, 0, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the default head drawable is set as the image.
                            imgUserHead.setImageResource(R.drawable.user_head);
                            mQueue.stop();
                        }
            });
            mQueue.add(imageRequest);
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so cameraFilePath and the shown image stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            if(requestCode==REQUEST_CODE_CAMERA){//拍照
                // The camera wrote to cameraFilePath, which is forwarded for cropping; the crop
                // returns with REQUEST_CODE_GETIMAGE_BYCROP.
                Intent intent = new Intent(this, ImageCropActivity.class);
                intent.putExtra("path", getCameraFilePath());
                startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
            }else if(requestCode==REQUEST_CODE_LOCAL){//本地选取图片
                if(data!=null){
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                      // Resolves the content URI to a file path through the MediaStore DATA
                      // column.
                      String[] filePathColumn = {MediaStore.Images.Media.DATA};
                      Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                      String cantFindPicturesText = getResources().getString(R.string.cant_find_pictures);
                      if(cursor != null){
                          String picturePath = null;
                          int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                          // An empty result or a missing column leaves picturePath null, which
                          // leads to the "can't find pictures" toast.
                          if (cursor.moveToFirst() && columnIndex >= 0) {
                              picturePath = cursor.getString(columnIndex);
                          }
                          cursor.close();

                          // The literal text "null" is treated the same as a missing path.
                          if(picturePath != null && !picturePath.equals("null")) {
                              setCameraFilePath(picturePath);
                              
                              Intent intent = new Intent(this, ImageCropActivity.class);
                              intent.putExtra("path", getCameraFilePath());
                              startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
                          }
                          else {
                              Toast toast = Toast.makeText(this, cantFindPicturesText, Toast.LENGTH_SHORT);
                              toast.setGravity(Gravity.CENTER, 0, 0);
                              toast.show();
                          }
                      }
                      else {
                          // With no cursor, the URI path is tried as a plain file, and a missing
                          // file gets the same toast.
                          File file = new File(selectedImage.getPath());
                          if (!file.exists()) {
                              Toast toast = Toast.makeText(this, cantFindPicturesText, Toast.LENGTH_SHORT);
                              toast.setGravity(Gravity.CENTER, 0, 0);
                              toast.show();
                          }
                      }
                    }
                }
            }else if(requestCode==REQUEST_CODE_GETIMAGE_BYCROP){
                // The upload and the rounded copy both read the bitmap before releaseBitmap.
                // uploadHeadImage compresses it to bytes before returning, so releasing afterwards
                // does not affect the upload.
                final Bitmap bitmap = BitmapFactory.decodeFile(getCameraFilePath());

                uploadHeadImage(bitmap);
                Bitmap imgHead=AppUtils.toRoundBitmap(bitmap);
                imgUserHead.setImageBitmap(imgHead);
                DeviceTools.releaseBitmap(bitmap);
            }
        }
    }
    /**
     * 从本地选取图片
     */
    public void selectPicFromLocal(){
        Intent intent;  
        if (Build.VERSION.SDK_INT < 19) {  
            intent = new Intent(Intent.ACTION_GET_CONTENT);  
            intent.setType("image/*");  
        }else{  
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
        } 
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }
    /**
     * Compresses to JPEG at quality 100 into memory and wraps the bytes, so the whole encoded
     * image is held in memory.
     */
    public static InputStream Bitmap2InputStream(Bitmap bm) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        InputStream is = new ByteArrayInputStream(baos.toByteArray());  
        return is;  
    }  
    private void uploadHeadImage(Bitmap bmp) {
        // progressDialog comes from the base activity and is dismissed in both the success and the
        // error listener.
        progressDialog.show();
        MultipartRequestParams params=new MultipartRequestParams();
        params.put("accessToken", AppConfig.getUserTwoToken());
        // Sends the token as the "accessToken" field and the image as the "file" part, named
        // headimg.jpg.
        params.put("file", Bitmap2InputStream(bmp), "headimg.jpg");
        
        RequestQueue queue = Volley.newRequestQueue(this);
        MultipartRequest myReq = new MultipartRequest(
                Request.Method.POST,
                "https://api.example/rest/uploadFile/uploadImage",
                params,
                reqSuccessListener(),
                reqErrorListener());
        // Timeout of 10000 ms, one retry and backoff multiplier 1, so the retry also waits 10 s,
        // for about 20 s at most.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        queue.add(myReq);
        
    }
    public Response.Listener<String> reqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // Expects a body of the form {"beans":{"imageUrl":...}}. The URL is set on the
                    // current user and persisted under "headImg".
                    JSONObject json_array = new JSONObject(response);
                    JSONObject json = json_array.getJSONObject("beans");
                    String url = json.getString("imageUrl");
                    UserInfo.getInstance().getCurrentUser().setHeadImg(url);
                    AppConfig.getInstance().setStringValue("headImg", url);
                } catch (JSONException e) {
                    Toast.makeText(PersonalInformationActivity.this, getResources().getString(R.string.json_parser_failed) + "\r\n" + e.getMessage() , Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(PersonalInformationActivity.this, "头像上传成功" , Toast.LENGTH_SHORT).show();
            }
        };
    }
    public Response.ErrorListener reqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A null error only dismisses the dialog, with no log or toast.
                if (error != null) {
                    error.printStackTrace();
                    Log.e("zf", "===== failed: " + error.getMessage());
                    Toast.makeText(PersonalInformationActivity.this, "头像上传失败" , Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
    /**
     * 显示手机号
     */
    public void showTel(){
        String telFinal ="";
        String tel = UserInfo.getInstance().getCurrentUser().getTel();
        // Only 11-character numbers are masked, keeping the first 3 and last 4: "13812345678"
        // becomes "138****5678". Null or other lengths show an empty label.
        if(tel!=null && tel.length()==11){
            String start=(String) tel.subSequence(0, 3);
            String end=(String) tel.subSequence(7, 11);
            telFinal=start+"****"+end;
        }
        txtUserTel.setText(telFinal);
    }
    /**
     * 显示性别
     */
    public void showGender(){
        // The gender text is shown as stored, with no mapping.
        String gendar=UserInfo.getInstance().getCurrentUser().getGender();
        txtUserSex.setText(gendar);
    }
    /**
     * 显示年龄组
     */
    public void showAge(){
        // Maps the stored decade code to a label: "60", "70", "80", "90" or "00" gets the 后
        // suffix, and anything else, including null, clears the label.
        String ageGroup=UserInfo.getInstance().getCurrentUser().getAge();
        
        if("60".equals(ageGroup)){
            txtUserAge.setText("60后");
        }else if("70".equals(ageGroup)){
            txtUserAge.setText("70后");
        }else if("80".equals(ageGroup)){
            txtUserAge.setText("80后");
        }else if("90".equals(ageGroup)){
            txtUserAge.setText("90后");
        }else if("00".equals(ageGroup)){
            txtUserAge.setText("00后");
        }else{
            txtUserAge.setText("");
        }
    }
    
    /**
     * Public accessors so code outside this class can set the camera target path before the camera
     * result arrives.
     */
    public String getCameraFilePath() {
        return cameraFilePath;
    }

    public void setCameraFilePath(String filePath) {
        this.cameraFilePath = filePath;
    }
}

/*
 * Runs a store-verification screen. It first asks the server for the merchant's verification
 * status, then shows either the entry form or the already-verified store details. On the form the
 * user captures or picks three images, and each one is uploaded as soon as it is chosen; the typed
 * fields are then submitted together with the image URLs the server returned. Network calls run on
 * ThreadManager's normal pool and hand UI work back through mHandler. The map of image URLs is the
 * state shared between the uploads, the submit check and the final submit.
 */
package com.ixrelia.shoppingmall.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Bean.AuthenBean;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.UploadHeadViewResponseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 店铺认证
 */
public class AuthenticationActivity extends BaseActivity
{

    /**
     * dpname, dpaddress and dpid show the stored merchant details when the status is "1";
     * mTv_ContextStutes is made visible only when the status is "2".
     */
    private TextView mTv_Rule, mTv_Bank, mTv_Card, mTv_ID,mTv_ContextStutes,dpname,dpaddress,dpid;
    private TextView ID, Name;
    /**
     * These fields are read twice: untrimmed by the submit click check, and trimmed by
     * SendRunnableTask when it builds the request.
     */
    private EditText mUserName, mUserID, mDPName, mDPAddress, mNumber;
    private TextView mTv_Submit;
    TextView myauthentication_ID;
    TextView myauthentication_Name;

    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so
     * runnables posted from worker tasks may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * Filled by SendRunnableTask on the worker thread and then read by the runnable it posts to
     * the main thread.
     */
    private BaseBean mBean;
    /**
     * Merchant-info response, written on the worker thread and read inside the posted UI runnable.
     */
    private AuthenBean authenbean;

    private String trim_Card, user_name;
    private ImageView mIm_Positive, mIm_Opposite, mIm_Card;
    /**
     * Most recently saved image file; UploadHeadViewTask reads this field when it runs rather than
     * receiving the file itself.
     */
    private File mHeadViewFile;//上传文件
    private LinearLayout mScrollView,mLL;
    /**
     * mydialog is the camera/album bottom sheet, rebuilt on every Share call.
     */
    private Dialog dialog,mydialog,dialogs;

    private TextView tv1;
    private Display display;
    private RelativeLayout rl1, rl2;
    /**
     * Set by the sheet just before launching an intent, and used by onActivityResult to choose how
     * the returned image is read.
     */
    private boolean isFromAlbum;
    /**
     * Camera output location, set before the camera is launched and read back in onActivityResult;
     * being static, it outlives a recreated instance of the activity in the same process.
     */
    private static Uri imageUri; // 图片Uri

    /**
     * Slot name (idCardFront, idCardNegative, handheldIdCard) mapped to the image URL the server
     * returned; an empty string means no successful upload yet.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Local saved file for each slot, deleted once that slot's upload returns code 0000.
     */
    private Map<String, File> mFile = new HashMap<>();
    /**
     * Last upload response, shared between the worker thread and the runnable it posts.
     */
    private UploadHeadViewResponseBean mUploadHeadViewResponseBean;
    /**
     * Sent on every upload as the Authorization header value "Client-ID " followed by this
     * constant.
     */
    private static final String IMGUR_CLIENT_ID = "...";
    /**
     * Remembers which image slot (100, 200 or 300) was clicked while the camera-permission prompt
     * is open, so doNext can open the sheet for the same slot.
     */
    private int code;
    /**
     * Each flag is 0 until onActivityResult receives a bitmap for its slot, then 1; it is set
     * before the upload finishes, so the submit check also tests the map.
     */
    private int mIm_Positive_int,mIm_Opposite_int,mIm_Card_int;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.enableNavButton("返回", "店铺认证", null);
        super.setSubView(R.layout.activit_authentication);
        // All three keys must exist before any click, because the submit check calls equals on
        // map.get(key) and would fail on a missing key.
        map.put("idCardFront", "");
        map.put("idCardNegative", "");
        map.put("handheldIdCard", "");
        findView();
        // The progress dialog stays up until SendAuthContextRunnableTask's result dismisses it.
        showPrDialog();
        // Fetches the verification status that decides whether the form or the details panel is
        // shown.
        ThreadManager.getNormalPool().execute(new SendAuthContextRunnableTask());
    }

    /**
     * Binds the form views, installs the submit check, and wires the three image views to the
     * permission and photo-source flow.
     */
    private void findView()
    {
        mUserID = Bind(R.id.authentication_idname);
        mUserName = Bind(R.id.authentication_username);
        mDPName = Bind(R.id.authentication_dpname);
        mDPAddress = Bind(R.id.authentication_adressname);
        mNumber = Bind(R.id.authentication_numbername);
        mTv_ContextStutes= Bind(R.id.mTv_ContextStutes);
        mTv_Submit = Bind(R.id.authentication_submit);
        mTv_Submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String UserID = mUserID.getText().toString();
                String UserName = mUserName.getText().toString();
                String Name = mDPName.getText().toString();
                String Address = mDPAddress.getText().toString();
                String Number = mNumber.getText().toString();
                // Checks run top to bottom and stop at the first failure, showing one toast. Each
                // image needs both its flag and a non-empty URL; for example, a front photo that
                // was picked but whose upload failed has flag 1 and an empty URL, so it still
                // blocks the submit.
                if (mIm_Positive_int==0 || map.get("idCardFront").equals(""))
                {
                    showToast("请上传身份证正面照片");
                }else if (mIm_Opposite_int==0 || map.get("idCardNegative").equals(""))
                {
                    showToast("请上传身份证反面照片");
                }
                else if( mIm_Card_int==0 || map.get("handheldIdCard").equals(""))
                {
                    // The third image is stored under the key handheldIdCard even though the
                    // prompt asks for the business licence.
                    showToast("请上传营业执照");
                }else if (UserID == null || UserID.equals(""))
                {
                    showToast("请输入身份证号码");
                }
                else if (UserName == null || UserName.equals(""))
                {
                    showToast("请输入姓名");
                }
                else if (Name == null || Name.equals(""))
                {
                    showToast("请输入店铺名");
                }
                else if (Address == null || Address.equals(""))
                {
                    showToast("请输入店铺地址");
                }else if (Number == null || Number.equals(""))
                {
                    showToast("请输入营业执照");
                }
                else
                {
                    // All checks passed; the progress dialog stays up until SendRunnableTask posts
                    // its result.
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new SendRunnableTask());
                }
            }
        });

        // Clicks on these map to request codes: mIm_Positive to 100 (idCardFront), mIm_Opposite to
        // 200 (idCardNegative) and mIm_Card to 300 (handheldIdCard).
        mIm_Positive = Bind(R.id.shangchuanyinyezhiz);
        mIm_Opposite = Bind(R.id.shangchuanshenfenzhengmian);
        mIm_Card = Bind(R.id.shangchuanshenfenfanmian);

        dpname = Bind(R.id.dpname);
        dpaddress = Bind(R.id.dpaddress);
        dpid = Bind(R.id.yinyezhizhaobianhao);
        setMyOnClickListener();
        // Puts empty values again under the three keys onCreate has already filled, so the state
        // after onCreate is unchanged.
        map.put("idCardFront", "");
        map.put("idCardNegative", "");
        map.put("handheldIdCard", "");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The base class handles the result first; doNext then reopens the photo sheet if the
        // permission was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //对得到的参数进行再次判断
        doNext(requestCode, grantResults);
    }
    /**
     * Continues an image click that had to wait for the camera-permission prompt.
     */
    private void doNext(int requestCode, int[] grantResults)
    {
        if (requestCode == 1)
        {
            // Only CAMERA was requested, so index 0 holds its result; on grant, Share opens for
            // the slot whose code the click handler stored.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // 调用照相机照相
                Share(code);
            }
            else
            {
                // On denial only a toast is shown; code keeps its value until the next click
                // overwrites it.
                Toast.makeText(this, "在应用管理中可以打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setMyOnClickListener()
    {
        mIm_Positive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // If the camera is already allowed, the sheet opens at once for code 100.
                // Otherwise, from Android M on, the code is stored and a runtime request is made
                // under request code 1. Below M there is no runtime request, so only a hint toast
                // appears.
                int permission = ContextCompat.checkSelfPermission(AuthenticationActivity.this, Manifest.permission.CAMERA);
                if (permission != PackageManager.PERMISSION_GRANTED)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        // Stored before the request because the permission callback gets request
                        // code 1 for every slot and cannot tell the slots apart by itself.
                        code=100;
                        ActivityCompat.requestPermissions(AuthenticationActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                    else
                    {
                        showToast("请在应用权限管理内找到app设置\n允许照相权限,查看内存照片权限");
                    }
                }
                else
                {
                    Share(100);
                }
            }
        });
        // Same flow as the first handler, with code 200, which maps to the key idCardNegative.
        mIm_Opposite.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                int permission = ContextCompat.checkSelfPermission(AuthenticationActivity.this, Manifest.permission.CAMERA);
                if (permission != PackageManager.PERMISSION_GRANTED)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        code=200;
                        ActivityCompat.requestPermissions(AuthenticationActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                    else
                    {
                        showToast("请在应用权限管理内找到app设置\n允许照相权限,查看内存照片权限");
                    }
                }
                else
                {
                    Share(200);
                }
            }
        });
        // Same flow again, with code 300, which maps to the key handheldIdCard.
        mIm_Card.setOnClickListener(new View.OnClickListener()
        {
            //营业执照
            @Override
            public void onClick(View v)
            {
                int permission = ContextCompat.checkSelfPermission(AuthenticationActivity.this, Manifest.permission.CAMERA);
                if (permission != PackageManager.PERMISSION_GRANTED)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        code=300;
                        ActivityCompat.requestPermissions(AuthenticationActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                    else
                    {
                        showToast("请在应用权限管理内找到app设置\n允许照相权限,查看内存照片权限");
                    }
                }
                else
                {
                    Share(300);
                }
            }
        });
    }

    /**
     * 弹出拍照/相册选择框
     */
    public void Share(int code)
    {
        // Builds a bottom sheet with camera, album and cancel rows; the display is used only for
        // the sheet's minimum width.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
       // A final copy of the slot code, captured by the listeners so the chosen intent returns to
       // onActivityResult with the right slot.
       final int requestCode = code;
        View mview = LayoutInflater.from(getMyContext()).inflate(R.layout.mypop,
                null);
        rl1 = mview.findViewById(R.id.paizhao_mypop);
        rl2 = mview.findViewById(R.id.zhaopiantuku_mypop);
        tv1 = mview.findViewById(R.id.mypop_quxiao);
        rl1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The sheet is dismissed before the camera starts; isFromAlbum is set to false so
                // onActivityResult reads the image from imageUri.
                mydialog.dismiss();
                // 设置照片的保存路径
                isFromAlbum = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    // The file name is the slot code followed by a fixed suffix, for example code
                    // 200 gives "2002468721876431.png" at the external storage root; each slot
                    // therefore reuses its own file on every capture.
                    File file = new File(Environment.getExternalStorageDirectory(), requestCode+"2468721876431.png");
                    if (!file.getParentFile().exists())
                    {
                        file.getParentFile().mkdirs();
                    }
                    // The authority string must match a FileProvider declared for this app, or
                    // getUriForFile throws.
                    imageUri = FileProvider.getUriForFile(
                            AuthenticationActivity.this,
                            "com.ixrelia.shoppingmall",
                            file);
                    Intent intent = new Intent();
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // 调用照相机照相
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 设置照片的保存路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    // The slot code is the request code, which onActivityResult uses to pick the
                    // image slot.
                    startActivityForResult(intent, requestCode);
                }
                else
                {
                    // Below N, a plain file URI is handed to the camera.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(Environment.getExternalStorageDirectory(), requestCode+"2468721876431.png");
                    //跳转到调用系统相机
                    imageUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent, requestCode);
                }
            }
        });
        rl2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                mydialog.dismiss();
                // 从相册中选择照片
                isFromAlbum = true;
                // The gallery returns its choice in data.getData(); imageUri is not set here and
                // is replaced in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, requestCode);
            }
        });

        tv1.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                mydialog.dismiss();

            }
        });
        // The sheet is at least as wide as the display, and the window is then set to 96% of the
        // screen width, for example 1036 px on a 1080 px screen.
        mview.setMinimumWidth(display.getWidth());
        mydialog = new Dialog(getMyContext(),
                R.style.ActionSheetDialogStyle);
        mydialog.setContentView(mview);
        Window dialogWindow = mydialog.getWindow();
        // Pins the sheet to the bottom of the screen with no offset.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * 0.96); // 宽度
        dialogWindow.setAttributes(lp);
        mydialog.show();
    }


    /**
     * Turns a camera or gallery result into a bitmap, marks the slot as picked, saves and uploads
     * the image, and shows a preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the slot's flag and preview unchanged.
        if (resultCode == RESULT_OK)
        {
            Bitmap photo = null;
            Bitmap newPhoto = null;
            Uri uri = null;
            String pathResult = "";
            Cursor cursor = null;
            if (isFromAlbum)
            {
                uri = data.getData();
                // Resolves the picked content URI to a file path through the DATA column and
                // decodes that file at full size; if no row is found, the path stays empty and the
                // decode gives null.
                cursor = getContentResolver().query(uri, null,
                        null, null, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    pathResult = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                }
                photo = BitmapFactory.decodeFile(pathResult);
                imageUri = uri;
                MyLog.L("xxxxxxx",pathResult);
            }
            else
            {
                try
                {
                    ContentResolver resolver = getContentResolver();
                    //照片的原始资源地址
                    uri = imageUri;
                    // Reads the full-size image the camera wrote to imageUri, then clears
                    // imageUri. An IOException leaves photo null, which the check below reports.
                    photo = MediaStore.Images.Media.getBitmap(resolver, uri);
                    imageUri = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    MyLog.L("xxxxxxx= ", e.toString());
                }
            }
            // 相机或相册没有给出可读的图片
            if (photo == null)
            {
                // Returns before the switch, so the slot's flag and preview stay as they were.
                showToast("获取图片失败");
                return;
            }

            switch (requestCode)
            {
                case 100:
                    // The flag is set before the upload result is known; map only gets the URL
                    // once the upload succeeds.
                    mIm_Positive_int=1;
                    // Saves the full-size bitmap and starts its background upload under the key
                    // idCardFront.
                    changeAndUplodeHeadImg(photo, "idCardFront");
                    // The preview is always 600x480 whatever the aspect ratio; for example, a
                    // 3000x4000 portrait photo is squeezed to 600x480 for display only.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(photo, 600, 480, true);
                    mIm_Positive.setImageBitmap(scaledBitmap);
                    break;
                case 200:
                    mIm_Opposite_int=1;
                    changeAndUplodeHeadImg(photo, "idCardNegative");
                    Bitmap scaledBitmaps = Bitmap.createScaledBitmap(photo, 600, 480, true);
                    mIm_Opposite.setImageBitmap(scaledBitmaps);
                    break;
                case 300:
                    mIm_Card_int=1;
                    changeAndUplodeHeadImg(photo, "handheldIdCard");
                    Bitmap scaledBitmapss = Bitmap.createScaledBitmap(photo, 600, 480, true);
                    mIm_Card.setImageBitmap(scaledBitmapss);
                    break;
                default:
                    photo.recycle();
                    newPhoto.recycle();
                    imageUri = null;
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    break;
            }

        }
    }
    /**
     * Returns the path the image was written to, or null when the context or image is missing, the
     * name is empty, or writing throws.
     */
    public String saveBitMapToFile(Context context, String imgName, Bitmap image, boolean allowOverride)
    {
        if (context == null || image == null)
        {
            return null;
        }

        String path = null;

        if (TextUtils.isEmpty(imgName))
        {
            return path;
        }

        FileOutputStream fOut = null;
        try
        {
            // Uses a "MyFile" folder on external storage when it is mounted, otherwise the same
            // folder inside the app's private files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "MyFile" + File.separator + imgName;
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MyFile"+File.separator);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }
            else
            {
                path = context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator + imgName;
                File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator);
                if (!dir.exists())
                {
                    dir.mkdir();
                }
            }

            File file = new File(path);
            // 已存在且不允许覆盖时直接返回原文件路径
            if (!file.exists() || allowOverride)
            {
                // Any older file is removed before the new one is written.
                file.delete();

                fOut = new FileOutputStream(file);

                // Compresses as JPEG at quality 30, whatever extension the given name carries;
                // changeAndUplodeHeadImg passes names ending in ".png".
                image.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                fOut.flush();
            }
        }
        catch (Exception e)
        {
            // Any exception clears the path, so the caller reports the save as failed.
            Log.e("FileSave", "saveDrawableToFile: " + imgName + " , error", e);
            path = null;
        }
        finally
        {
            // The stream is closed even after a failure; a close error is only logged and does not
            // change the returned path.
            if (fOut != null)
            {
                try
                {
                    fOut.close();
                }
                catch (Exception e)
                {
                    Log.e("FileSave", "saveDrawableToFile, close error", e);
                }
            }
        }

        return path;
    }

    private void changeAndUplodeHeadImg(Bitmap image, String name)
    {
        // Override is always allowed, so each new pick replaces the slot's file; for example, the
        // name idCardFront is saved as MyFile/idCardFront.png.
        String headimgfilepath = saveBitMapToFile(getMyContext(), name + ".png", image, true);
        if (headimgfilepath == null)
        {
            showToast("图片保存失败");
            return;
        }
        // The upload task reads mHeadViewFile, so it is set before the task is queued.
        mHeadViewFile = new File(headimgfilepath);
        // Keyed by slot so the task can find and delete the right local file after a successful
        // upload.
        mFile.put(name,mHeadViewFile);
        // This dialog is dismissed by the task's result handling.
        showPrDialog();
        ThreadManager.getNormalPool().execute(new UploadHeadViewTask(name));
    }


    /**
     * Uploads one saved image on a worker thread. On return code 0000 it records the returned
     * image URL in map under key, the slot name, which is what the submit check requires.
     */
    private class UploadHeadViewTask implements Runnable
    {
        private String key, imgStr;

        public UploadHeadViewTask(String name)
        {
            this.key = name;
        }

        @Override
        public void run()
        {
            // A new client is built for each upload.
            OkHttpClient client = new OkHttpClient();
            // Outer multipart form with a fixed boundary. "files" is a nested multipart holding
            // the saved file sent as img.png with type image/png; userId and appId come from
            // preferences, appId defaulting to the text "null"; imgFile is a Base64 JPEG of a
            // down-sampled decode of the same file.
            MultipartBody mBody = new MultipartBody.Builder("AaB03x")
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("files", null, new MultipartBody.Builder("BbC04y")
                            .addPart(Headers.of("Content-Disposition", "form-data; filename=\"img.png\""),
                                    RequestBody.create(MediaType.parse("image/png"), mHeadViewFile))
                            .build())
                    .addFormDataPart("userId",PreferenceUtils.getString(getMyContext(), "user_id",""))
                    .addFormDataPart("appId",PreferenceUtils.getString(getMyContext(),"app_id", "null"))
                    .addFormDataPart("imgFile",Bitmap2StrByBase64(compressImageFromFile(mHeadViewFile.getAbsolutePath())))
                    .build();
            // Adds the Authorization header built from IMGUR_CLIENT_ID and the stored session
            // cookie, then posts to the uploadImg endpoint.
            Request mRequest = new Request.Builder()
                    .header("Authorization", "Client-ID " + IMGUR_CLIENT_ID)
                    .url(Constants.BASE_URL + "/merchantAuthentication/uploadImg")
                    .post(mBody)
                    .addHeader("cookie", PreferenceUtils.getString(getMyContext(), "cookie"))
                    .build();
            try
            {
                // A blocking call, which this task makes because it runs on the worker pool.
                Response mResponse = client.newCall(mRequest).execute();
                MyLog.L("xxxxxxxxx上传json判断", mResponse.isSuccessful() + "");
                if (mResponse.isSuccessful())
                {
                    String json = mResponse.body().string();
                    MyLog.L("xxxxxxxxx上传json", json);
                    Gson gson = new Gson();
                    mUploadHeadViewResponseBean = gson.fromJson(json, UploadHeadViewResponseBean.class);
                    // The URL is stored and the local file deleted only when the code is 0000 and
                    // the slot's file still exists; otherwise the slot's URL stays as it was.
                    if (mUploadHeadViewResponseBean.getReturn_code().equals("0000"))
                    {
                        File tempFile=mFile.get(key);
                        if(tempFile.exists()) {
                            map.put(key, mUploadHeadViewResponseBean.getImgUrl());
                            tempFile.delete();
                        }
                    }
                    // The toast and dialog dismissal are posted to the main thread through
                    // mHandler.
                    mHandler.post
                            (
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (mUploadHeadViewResponseBean.getReturn_code().equals("0000"))
                                            {
                                                dissPrDialog();
                                                MyLog.L("xxxxxxxxx：","::= "+mUploadHeadViewResponseBean.getImgUrl());
                                                showToast("上传成功！");
                                            }
                                            else
                                            {
                                                dissPrDialog();
                                                showToast("" + mUploadHeadViewResponseBean.getReturn_msg());
                                            }
                                        }
                                    });
                }
                else
                {
                    // For a non-success HTTP status, the error body is passed to
                    // ToggleTokenAndException.
                    dissPrDialog();
                    ToggleTokenAndException(mResponse.body().string());
                    showToast("上传失败！");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Network errors and other exceptions are reported on the main thread as a
                // connection error.
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dissPrDialog();
                        showToast("网络连接错误！");
                    }
                });
                MyLog.L("xxxx", e.toString());
            }
        }
    }

    /**
     * Fetches the merchant's verification status and details, then switches the screen between the
     * form and the details panel.
     */
    private class SendAuthContextRunnableTask implements Runnable
    {
        @Override
        public void run()
        {
            final OkHttpClient client = new OkHttpClient();
            final String url = Constants.BASE_URL + "/merchantInfo/queryMerchantInfo";
            // The user id is sent both as userId and as id, together with device fields from
            // preferences and a millisecond timestamp.
            RequestBody formBody = new FormBody.Builder()
                    .add("userId",
                            PreferenceUtils.getString(getMyContext(), "user_id", ""))
                    .add("appId",
                            PreferenceUtils.getString(getMyContext(), "app_id", "null"))
                    .add("id",
                            PreferenceUtils.getString(getMyContext(), "user_id", ""))
                    .add("device_system",
                            PreferenceUtils.getInt(getMyContext(), "device_system", 0)+"")
                    .add("device_module",
                            PreferenceUtils.getString(getMyContext(), "device_module", ""))
                    .add("app_version",
                            PreferenceUtils.getString(getMyContext(), "app_version", ""))
                    .add("device_no",
                            PreferenceUtils.getString(getMyContext(), "device_no", ""))
                    .add("timestamp",
                            System.currentTimeMillis() + "")
                    .add("device_type", "android")
                    .build();
            final Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .addHeader("cookie", PreferenceUtils.getString(getMyContext(), "cookie"))
                    .build();
            try
            {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful())
                {
                    String json = response.body().string();
                    MyLog.L("xxxx", url + ":" + json);
                    authenbean = gson.fromJson(json, AuthenBean.class);
                    // Only return code 0000 shows a status; any other code falls back to showing
                    // the empty form.
                    if (authenbean.getReturn_code().equals("0000"))
                    {
                        mHandler.post
                                (
                                        new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                dissPrDialog();
                                                // The form container and details panel are bound
                                                // here, once the response has arrived.
                                                mScrollView = Bind(R.id.myauthentication_scrollview);
                                                mLL= Bind(R.id.authenti_ll);
                                                // Status "0": form shown, details hidden. "1":
                                                // details panel filled from the response. "2":
                                                // status text and form shown. Each branch also saves
                                                // the status to preferences; any other value only
                                                // dismisses the dialog.
                                                if (authenbean.getMerchantInfo().getAuthenticationStatus().equals("0"))
                                                {
                                                    PreferenceUtils.putString(getMyContext(),"authenticationStatus", "0");
                                                    mLL.setVisibility(View.GONE);
                                                    mScrollView.setVisibility(View.VISIBLE);
                                                }
                                                else if (authenbean.getMerchantInfo().getAuthenticationStatus().equals("1"))
                                                {
                                                    PreferenceUtils.putString(getMyContext(),"authenticationStatus", "1");
                                                    mLL.setVisibility(View.VISIBLE);
                                                    myauthentication_Name = Bind(R.id.myauthentication_Name);
                                                    myauthentication_ID = Bind(R.id.myauthentication_ID);
                                                    myauthentication_Name.setText(""+authenbean.getRealName());
                                                    myauthentication_ID.setText(""+authenbean.getIdCardNo());
                                                    dpname.setText(""+authenbean.getMerchantInfo().getMerchantName());
                                                    dpaddress.setText(""+authenbean.getMerchantInfo().getMerchantAddress());
                                                    dpid.setText(""+authenbean.getMerchantInfo().getMerchantNo());
                                                }
                                                else if(authenbean.getMerchantInfo().getAuthenticationStatus().equals("2"))
                                                {
                                                    PreferenceUtils.putString(getMyContext(),"authenticationStatus", "2");
                                                    mTv_ContextStutes.setVisibility(View.VISIBLE);
                                                    mScrollView.setVisibility(View.VISIBLE);
                                                    mLL.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                    }
                    else
                    {
                        // On a non-0000 code, the form is shown and all three image URLs are
                        // cleared, so every image must be uploaded again.
                        mHandler.post
                                (new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        dissPrDialog();
                                        mScrollView = Bind(R.id.myauthentication_scrollview);
                                        mScrollView.setVisibility(View.VISIBLE);
                                        map.put("idCardFront", "");
                                        map.put("idCardNegative", "");
                                        map.put("handheldIdCard", "");
                                    }
                                });
                    }
                }
                else
                {
                    // For a non-success HTTP status, the body goes to ToggleTokenAndException.
                    dissPrDialog();
                    ToggleTokenAndException(response.body().string());
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                dissPrDialog();
                showToast("请求异常");
            }
        }
    }
    /**
     * Sends the typed fields and the three uploaded image URLs as the verification application.
     */
    private class SendRunnableTask implements Runnable
    {
        @Override
        public void run()
        {
            final OkHttpClient client = new OkHttpClient();
            final String url = Constants.BASE_URL + "/merchantAuthentication/insertQualificationsImg";
            RequestBody formBody = new FormBody.Builder()
                    .add("userId", PreferenceUtils.getString(getMyContext(), "user_id", ""))
                    .add("appId", PreferenceUtils.getString(getMyContext(), "app_id", "null"))
                    .add("idCardFront", map.get("idCardFront"))
                    .add("idCardNegative", map.get("idCardNegative"))
                    .add("businessLicence", map.get("handheldIdCard"))
                    .add("idCardNo",""+mUserID.getText().toString().trim())
                    .add("businessLicenceNo",""+mNumber.getText().toString().trim())
                    .add("merchantName",""+mDPName.getText().toString().trim())
                    .add("merchantAddress",""+mDPAddress.getText().toString().trim())
                    .add("userName",""+mUserName.getText().toString().trim())
                    .add("device_system",
                            PreferenceUtils.getInt(getMyContext(), "device_system", 0)+"")
                    .add("device_module",
                            PreferenceUtils.getString(getMyContext(), "device_module", ""))
                    .add("app_version",
                            PreferenceUtils.getString(getMyContext(), "app_version", ""))
                    .add("device_no",
                            PreferenceUtils.getString(getMyContext(), "device_no", ""))
                    .add("timestamp",
                            System.currentTimeMillis() + "")
                    .add("device_type", "android")
                    .build();
            final Request request = new Request.Builder()
                    .url(url)
                    .addHeader("cookie", PreferenceUtils.getString(getMyContext(), "cookie"))
                    .post(formBody)
                    .build();
            try
            {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful())
                {
                    String json = response.body().string();
                    MyLog.L("xxxx", url + ":" + json);
                    mBean = gson.fromJson(json, BaseBean.class);
                    // On 0000, the server message is shown and the activity finishes; otherwise
                    // the message is shown and the form stays open for correction.
                    if (mBean.getReturn_code().equals("0000"))
                    {
                        mHandler.post
                                (
                                        new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                dissPrDialog();
                                                showToast(mBean.getReturn_msg());
                                                finish();

                                            }
                                        });
                    }
                    else
                    {
                        mHandler.post
                                (new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        dissPrDialog();
                                        showToast(mBean.getReturn_msg());
                                    }
                                });
                    }
                }
                else
                {
                    dissPrDialog();
                    ToggleTokenAndException(response.body().string());
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                dissPrDialog();
                showToast("请求异常");
            }
        }
    }


    /**
     * 大图进行压缩
     * @param srcPath 图片路径
     */
    private Bitmap compressImageFromFile(String srcPath)
    {
        // The first decode reads only the dimensions and allocates no pixels; the second pass
        // below decodes the pixels with a sample size.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        // Sample size: landscape images are scaled against 480 px width, portrait images against
        // 800 px height. Square images match neither branch and keep 1.
        int be = 1;
        // Example: 4000x3000 gives 4000/480 = 8 (truncated); 3000x4000 gives 4000/800 = 5.
        if (w > h && w > ww)
        {
            be = (int) (newOpts.outWidth / ww);
        }
        else if (w < h && h > hh)
        {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        // The decoder rounds a non-power-of-two sample size down, so 5 acts as 4 and a 3000x4000
        // image decodes to about 750x1000.
        newOpts.inSampleSize = be;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    /**
     * Encodes the bitmap as JPEG at quality 40 and returns it as Base64 text; the DEFAULT flag
     * inserts line breaks into the output.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//以质量40压缩为JPEG
        byte[] bytes = bos.toByteArray();
        // toByteArray has already copied the bytes, so resetting the stream does not affect the
        // encoded result.
        bos.reset();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}

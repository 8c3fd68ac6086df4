/*
 * Lets a buyer view the payee's bank details for an order, save them as an image, and upload a
 * photo as payment proof. On start, a worker thread fetches the payee name, account number and
 * branch for the intent's "id" and fills the text views; the server's order id is kept in
 * mOrderId. Tapping the image asks for camera permission and then opens a bottom sheet to shoot or
 * pick a photo. The photo is written to a file and posted as multipart form data, and a "0000"
 * reply moves mProofState to 2. Only in that state does submit send the order id and the returned
 * image URL to the voucher endpoint, and success closes the screen. Network work runs on
 * ThreadManager's pool, and UI updates come back through mHandler or runOnUiThread.
 */
package com.ixrelia.shoppingmall.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.PayMentBean;
import com.ixrelia.shoppingmall.Bean.UploadHeadViewResponseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.SDCardHelper;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PaymentProveActivity extends BaseActivity
{
    private TextView paymentprove_user_name, paymentprove_user_number, paymentprove_user_bankname, save_tupian,
            submit;
    /**
     * Holds the intent extras read in onCreate; index 0 is the "id" value, which is sent as
     * orderId to both the details query and the voucher submit.
     */
    private String[] strlist;
    private ImageView img;
    /**
     * Built while the activity is constructed on the main thread, so the runnables that
     * UploadHeadViewTask posts here run on the UI thread.
     */
    Handler mHandler = new Handler();
    BaseBean mBaseBean;
    PayMentBean mPayMentBean;
    private LinearLayout paymentprove_layout;
    /**
     * Proof progress is 0 until a photo is chosen, 1 once a photo is taken and its upload has
     * started, and 2 after the upload reply carries code "0000". Submit does nothing unless it is
     * 2.
     */
    int mProofState;
    /**
     * Written by changeAndUplodeHeadImg and read by the upload task, so it must be set before that
     * task starts.
     */
    File mHeadViewFile;
    /**
     * The upload reply; its image URL becomes the paymentCert parameter in QueryRunnableTask,
     * which is only started once mProofState reaches 2.
     */
    UploadHeadViewResponseBean mUploadHeadViewResponseBean;
    /**
     * Target of the pending camera shot or the picked album item. Share sets it before the camera
     * starts, and onActivityResult reads it and then clears it. Being static, it is held on the
     * class rather than on one activity instance.
     */
    private static Uri imageUri;
    /**
     * Request code that doNext uses to route the storage permission result back to seveImg.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 2;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Order id from the details reply, filled in by QueryPaySuccess. It stays empty until then,
     * which keeps submit inert and makes an upload send an empty id.
     */
    String mOrderId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "上传凭证", null);
        setSubView(R.layout.activity_paymentprove);
        // Reads the "id" extra before the details task starts, because that task reads strlist[0].
        strlist = getStringWithIntent(new String[]{"id"});

        // This progress dialog is closed by QueryPayData on either result, or by the catch in
        // QueryPayRunnableTask.
        showPrDialog();
        // The views are bound after this line. That works because QueryPaySuccess reaches them
        // through runOnUiThread, which cannot run its posted work while onCreate still holds the
        // main thread.
        ThreadManager.getNormalPool().execute(new QueryPayRunnableTask());

        paymentprove_user_name = Bind(R.id.paymentprove_user_name);
        paymentprove_user_number = Bind(R.id.paymentprove_user_number);
        paymentprove_user_bankname = Bind(R.id.paymentprove_user_bankname);
        save_tupian = Bind(R.id.save_tupian);
        submit = Bind(R.id.submit);
        img = Bind(R.id.paymentprove_img);
        paymentprove_layout = Bind(R.id.paymentprove_layout);

        save_tupian.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                seveImg();
            }
        });
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Needs a finished upload (state 2) and a loaded order id. Otherwise the tap is
                // ignored without a message, including while an upload is still in flight (state
                // 1).
                if (mProofState == 2)
                {
                    if (!mOrderId.equals(""))
                    {
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
                    }
                }
            }
        });


        img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without camera permission on API 23 and above, this asks for it with request
                // code 1, and doNext opens the picker if it is granted. Below 23, only a toast is
                // shown.
                if (ContextCompat.checkSelfPermission(PaymentProveActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    //检查版本是否大于M
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        //1 请求权限 第一个参数是上下文，第二个参数是需要请求的权限，图中所示为一个String数组，第三个参数是请求码，便于在其回调方法中识别
                        ActivityCompat.requestPermissions(PaymentProveActivity.this,
                                new String[]{Manifest.permission.CAMERA}, 1);

                    } else
                    {
                        //3 版本<M 提示用户手动开启权限
                        showToast("请在应用权限管理内找到app设置\n允许照相权限,查看内存照片权限");
                    }

                } else
                {
                    // 4 有了权限，作出相机拍摄的动作
                    Share(100);
                }
            }
        });
    }

    /**
     * Fetches payee details for strlist[0]. Any exception, including a failed parse, just closes
     * the progress dialog and shows no message.
     */
    private class QueryPayRunnableTask implements Runnable
    {
        @Override
        public void run()
        {
            OkHttpClient mClient = new OkHttpClient();
            Request mRequest = sendTaskGetRequest("/orderInfo/queryCollectDetails", new String[]{"orderId"}, new String[]
                    {"" + strlist[0]});
            try
            {
                QueryPayData(mClient, mRequest);
            } catch (Exception e)
            {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Submits the voucher, made of the intent's order id plus the image URL from the last
     * successful upload.
     */
    private class QueryRunnableTask implements Runnable
    {
        @Override
        public void run()
        {
            OkHttpClient mClient = new OkHttpClient();
            Request mRequest = sendTaskGetRequest("/orderInfo/payVoucher",
                    new String[]{"orderId", "paymentCert"}, new String[]
                            {"" + strlist[0],
                             "" + mUploadHeadViewResponseBean.getImgUrl()});
            try
            {
                QueryData(mClient, mRequest);
            } catch (Exception e)
            {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /*请求权限后的回调，向requestPermissions发出的请求都会在这里得到结果，交给doNext处理
 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /*下面这个方法主要实现，用户禁止了app获取某个权限后的提示
      指引用户手动打开应用权限
    */
    private void doNext(int requestCode, int[] grantResults)
    {
        // Code 1 is the camera request from the image tap; on a grant, 100 is passed on as the
        // request code that onActivityResult handles.
        if (requestCode == 1)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Share(100);
            } else
            {
                //权限不够 用户禁止app获取权限
                Toast.makeText(this, "在应用管理中可以打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // A granted storage request reruns seveImg, which now finds the permission and shows
            // the save dialog; a denial here does nothing.
            seveImg();
        }
    }

    // 处理拍照或从相册选图的结果
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = null;
        if (resultCode == Activity.RESULT_OK)
        { // resultCode是-1也就是拍完照片完成
            String imagePath = "";
            // isFromAlbum is set by whichever sheet button launched the activity, so it tells
            // which of the two kinds of result this is.
            if (isFromAlbum)
            { // 来自相册
                Uri uri = data.getData();
                // Resolves the content Uri to a file path through the DATA column. If the cursor
                // is null or empty, the path stays "" and decodeFile yields null, which the
                // request-100 branch then skips.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                photo = BitmapFactory.decodeFile(imagePath);
                imageUri = uri;
                MyLog.L("xxxxxxx", imagePath);

            } else // 来自相机
            {
                try
                {
                    // Reads the full-size image the camera wrote to imageUri; the Uri is then
                    // cleared.
                    photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    imageUri = null;
                } catch (IOException e)
                {
                    e.printStackTrace();
                    MyLog.L("xxxxxxx= ", e.toString());
                }
            }
            switch (requestCode)
            {
                case 100:
                    // A cancelled pick, a failed decode or a failed read leaves photo null, and
                    // nothing changes.
                    if (photo == null)
                    {
                        break;
                    }
                    // State 1 marks a photo in hand; it only becomes 2 when the upload reply
                    // succeeds.
                    mProofState = 1;
                    changeAndUplodeHeadImg(photo, "idCardFront");
                    // The preview is drawn at 600x480 regardless of the source's aspect ratio,
                    // while the upload uses the unscaled photo.
                    Bitmap bitmap = Bitmap.createScaledBitmap(photo, 600, 480, true);
                    img.setImageBitmap(bitmap);
                    break;
                default:
                    break;
            }
        }

    }

    private void changeAndUplodeHeadImg(Bitmap photo, String s)
    {
        // Saves under the given name plus ".png" and overwrites any earlier copy; the bytes
        // written are JPEG, as saveBitMapToFile shows. The returned path becomes the File the
        // upload task reads.
        String headimgfilepath = saveBitMapToFile(getMyContext(), s + ".png", photo, true);
        mHeadViewFile = new File(headimgfilepath);
        showPrDialog();
        // The dialog shown here is dismissed on the main thread by every outcome of the task:
        // success, a server error code, an HTTP failure or an exception.
        ThreadManager.getNormalPool().execute(new UploadHeadViewTask(s));
    }

    private class UploadHeadViewTask implements Runnable
    {
        private String imgName;
        private String imgStr;

        public UploadHeadViewTask(String imgName)
        {
            this.imgName = imgName;
        }

        @Override
        public void run()
        {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // The same image goes up twice: as a nested multipart file part named files, and as
            // the form field imgFile, which holds a Base64 JPEG of a downscaled decode of that
            // file.
            RequestBody mRequestBody = new MultipartBody.Builder("AaB03x")
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("files", null, new MultipartBody.Builder("BbC04y")
                            .addPart(Headers.of("Content-Disposition", "form-data; filename=\"img.png\""),
                                    RequestBody.create(MediaType.parse("image/png"), mHeadViewFile)).build())
                    .addFormDataPart("userId", PreferenceUtils.getString(getMyContext(),
                            "user_id", ""))
                    .addFormDataPart("appId", PreferenceUtils.getString(getMyContext(),
                            "app_id", "null"))
                    .addFormDataPart("id", mOrderId)
                    .addFormDataPart("imgFile", "" + Bitmap2StrByBase64(compressImageFromFile
                            (mHeadViewFile.getAbsolutePath())))
                    .build();
            // Also sends the cookie saved in preferences as a header.
            Request mRequest = new Request.Builder().header("Authorization",
                    "Client-ID ...")
                    .url(Constants.BASE_URL + "/orderPaymentInfo/uploadImg")
                    .post(mRequestBody)
                    .addHeader("cookie", PreferenceUtils.getString(getMyContext(), "cookie"))
                    .build();
            try
            {
                // Runs synchronously on this pool thread. A non-2xx status is turned into an
                // IOException so that it takes the same error path as a network failure.
                Response mResponse = mOkHttpClient.newCall(mRequest).execute();
                MyLog.L("xxxxxxxxx上传json判断", "" + mResponse.isSuccessful());
                if (mResponse.isSuccessful())
                {
                    String json = mResponse.body().string();
                    MyLog.L("xxxxxxxxx上传json", json + "");
                    Gson mGson = new Gson();
                    mUploadHeadViewResponseBean = mGson.fromJson(json, UploadHeadViewResponseBean.class);
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Only "0000" counts as success. Any other code shows the server's
                            // return_msg and leaves mProofState at 1, so submit stays inert until
                            // a new photo uploads.
                            if (mUploadHeadViewResponseBean.getReturn_code().equals("0000"))
                            {
                                dissPrDialog();
                                MyLog.L("xxxxxxxxx：", "::= " + mUploadHeadViewResponseBean.getImgUrl());
                                mProofState = 2;
                                showToast("上传成功！");

                            } else
                            {
                                dissPrDialog();
                                showToast("" + mUploadHeadViewResponseBean.getReturn_msg());
                            }
                        }
                    });
                } else
                {
                    mResponse.close();
                    throw new IOException("HTTP " + mResponse.code());
                }

            } catch (Exception e)
            {
                e.printStackTrace();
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
     * Compresses to JPEG at quality 40 and then encodes to Base64 with DEFAULT flags, which puts
     * line breaks into the output. reset only empties the stream after its bytes have been copied
     * out.
     */
    public String Bitmap2StrByBase64(Bitmap bit)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);// 以40的质量压缩为JPEG
        byte[] bytes = bos.toByteArray();
        bos.reset();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Reads the bounds first, then picks an integer sample size against a 480x800 box: width/480
     * for landscape, height/800 for portrait. For example, 4000x3000 gives (int)(4000/480)=8 and
     * 3000x4000 gives (int)(4000/800)=5. A 1000x1000 square matches neither branch and stays at 1.
     */
    private Bitmap compressImageFromFile(String srcPath)
    {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        if (w > h && w > ww)
        {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh)
        {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        // The decoder may round a value that is not a power of two down, so 5 can decode as 4.
        newOpts.inSampleSize = be;

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;


        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;

        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    /**
     * Returns the written path, or null for a null context or bitmap, an empty name, or any
     * exception while writing. It uses external storage when that is mounted and the app's files
     * dir otherwise, both under a MyFile folder.
     */
    public String saveBitMapToFile(Context context, String fileName, Bitmap bitmap, boolean isCover)
    {
        FileOutputStream fOut = null;
        String fileDstPath = null;

        if (null == context || null == bitmap || TextUtils.isEmpty(fileName))
        {
            return fileDstPath;
        }

        try
        {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) // SDCard可用
            {
                fileDstPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + java.io.File.separator + "MyFile" + File.separator
                        + fileName;
                File homeDir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + java.io.File.separator + "MyFile" + File.separator);
                if (!homeDir.exists())
                {
                    homeDir.mkdirs();
                }
            } else
            {
                fileDstPath = context.getFilesDir().getAbsolutePath() + java.io.File.separator
                        + "MyFile" + java.io.File.separator + fileName;
                File homeDir = new File(context.getFilesDir().getAbsolutePath()
                        + java.io.File.separator + "MyFile" + java.io.File.separator);
                // The files dir already exists, so creating the single MyFile level is enough
                // here.
                if (!homeDir.exists())
                {
                    homeDir.mkdir();
                }

            }
            File fileDstPathObj = new File(fileDstPath);
            // An existing file is only replaced when isCover is true; with false, the old path is
            // returned and nothing is written.
            if (!fileDstPathObj.exists() || isCover)
            {
                fileDstPathObj.delete();
                fOut = new FileOutputStream(fileDstPathObj);
                // Always writes JPEG at quality 30, whatever extension fileName has.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                fOut.flush();
            }
        } catch (Exception e)
        {
            Log.e("FileSave", "saveDrawableToFile: " + fileName + " , " + "error", e);
            fileDstPath = null;
        } finally
        {
            if (null != fOut)
            {
                try
                {
                    fOut.close();
                } catch (Exception e)
                {
                    Log.e("FileSave", "saveDrawableToFile, " + "close error", e);
                }
            }
        }

        return fileDstPath;
    }


    /**
     * Shows a bottom action sheet whose camera and album buttons both launch for a result with
     * request code i, which comes back in onActivityResult.
     */
    public void Share(final int i)
    {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        View mview = LayoutInflater.from(getMyContext()).inflate(R.layout.mypop, null);
        rl1 = mview.findViewById(R.id.paizhao_mypop);
        rl2 = mview.findViewById(R.id.zhaopiantuku_mypop);
        tv1 = mview.findViewById(R.id.mypop_quxiao);
        rl1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mydialog.dismiss();
                isFromAlbum = false;
                if (Build.VERSION.SDK_INT >= 24)
                {
                    // The file name joins the request code with a fixed suffix, so each shot for
                    // code 100 reuses the same file.
                    File file = new File(Environment.getExternalStorageDirectory(),
                            i + "2468721876431.png");
                    if (!file.getParentFile().exists())
                    {
                        file.getParentFile().mkdirs();
                    }
                    imageUri = FileProvider.getUriForFile(PaymentProveActivity.this, "com.ixrelia.shoppingmall", file);
                    Intent intent1 = new Intent();
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent1, i);
                } else
                {
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), i + "2468721876431.png"));
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent1, i);
                }
            }
        });
        rl2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mydialog.dismiss();
                // The album route returns a content Uri in the result's data instead of writing to
                // imageUri.
                isFromAlbum = true;
                Intent intent1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images
                        .Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, i);
            }
        });
        tv1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mydialog.dismiss();
            }
        });


        mview.setMinimumWidth(display.getWidth());
        mydialog = new Dialog(getMyContext(), R.style.ActionSheetDialogStyle);
        mydialog.setContentView(mview);
        Window dialogWindow = mydialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 显示在底部

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a 1080-pixel-wide screen gives a width of (int)(1080*0.96)=1036.
        lp.width = (int) (d.widthPixels * 0.96); // 宽度为屏幕宽度的96%
        dialogWindow.setAttributes(lp);
        mydialog.show();
    }

    private RelativeLayout rl1, rl2;
    private TextView tv1;
    private Dialog dialog, dialogs, mydialog;
    private Bitmap qrImage;
    private Display display;
    private boolean isFromAlbum;

    /**
     * Checks write permission first. When it is missing, the system request is started and the
     * toast below is shown, and a grant comes back through doNext to call this again.
     */
    private void seveImg()
    {
        if (verifyStoragePermissions(this))
        {
            showDialog(getMyContext(), "保存收款人信息为图片", "保存", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Captures the payee panel from its drawing cache, so the image shows what is
                    // currently on screen, including the filled-in bank details.
                    paymentprove_layout.setDrawingCacheEnabled(true);
                    paymentprove_layout.buildDrawingCache();
                    Bitmap bmp = paymentprove_layout.getDrawingCache();
                    Date date = new Date();
                    // The name is the current time in milliseconds, then "qr", then a random
                    // number from 0 to 88, then .jpg, so repeated saves rarely collide.
                    savePicture(bmp, date.getTime() + "qr" + (long) (Math.random() * 89) + ".jpg");

                }
            }, "取消", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            });
        } else
        {
            showToast("请手动打开已被禁止的app读写权限");
        }


    }

    /**
     * Writes bm at JPEG quality 100 into Pictures/ixrelia on external storage and asks the media
     * scanner to index it. A null bitmap is only logged.
     */
    public void savePicture(Bitmap bm, String fileName)
    {
        File foder = null;

        if (bm == null)
        {
            MyLog.L("savePicture", " ------------------图片为空------");
        } else
        {

            if (SDCardHelper.isSDCardMounted())
            {
                // 如果SD卡已准备好
                if (verifyStoragePermissions(this))
                {
                    foder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/Pictures" + "/ixrelia");  //得到目录
                } else
                {
                    showToast("保存失败,请手动允许app读写权限");
                    return;
                }
            }

            if (!foder.exists())
            {
                foder.mkdirs();
            }
            // 需要声明权限
            File myCaptureFile = new File(foder, fileName);  // 根据目录new出一个文件，保存
            // This scan request goes out before the file is written; after the write, a second one
            // is sent for the folder.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(myCaptureFile);
            intent.setData(uri);
            this.sendBroadcast(intent);
            try
            {
                if (!myCaptureFile.exists())
                {

                    myCaptureFile.createNewFile();

                }
                // FileOutputStream truncates an existing file, so a file with the same name is
                // overwritten.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile)); //保存
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (IOException e)
            {
                e.printStackTrace();
                showToast("保存失败");
                return;
            }
            Intent intents = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uris = Uri.fromFile(foder);
            intents.setData(uris);
            this.sendBroadcast(intents);
            showToast("保存成功");

        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (qrImage != null && qrImage.isRecycled() == false)
        {
            qrImage.recycle();
            qrImage = null;
        }
        System.gc(); // 系统回收器

    }

    /**
     * 检查文件写入权限，没有则去申请
     */
    public boolean verifyStoragePermissions(Activity activity)
    {
        // Returns true only when write permission is already granted. Otherwise it starts the
        // request for both storage permissions and returns false, and the answer arrives in
        // onRequestPermissionsResult under code 2.
        boolean flag = false;
        try
        {

            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED)
            {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            } else
            {
                flag = true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * A blocking call made on the worker thread; exceptions propagate to QueryPayRunnableTask. On
     * HTTP success the reply is parsed with the inherited gson and routed by return_code;
     * otherwise the error body goes to ToggleTokenAndException.
     */
    public void QueryPayData(OkHttpClient mClient, Request mRequest) throws Exception
    {
        Response mResponse = mClient.newCall(mRequest).execute();
        if (mResponse.isSuccessful())
        {
            String json = mResponse.body().string();
            MyLog.L("xxxxxx", json);
            mPayMentBean = gson.fromJson(json, PayMentBean.class);
            dissPrDialog();
            if (mPayMentBean.getReturn_code().equals("0000"))
            {
                QueryPaySuccess();
            } else
            {
                QueryPayFail();
            }
        } else
        {
            dissPrDialog();
            ToggleTokenAndException(mResponse.body().string());
        }
    }

    private void QueryPaySuccess()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Storing the order id here enables submit and fills the id field of later
                // uploads.
                mOrderId = mPayMentBean.getOrderId() + "";
                paymentprove_user_name.setText(mPayMentBean.getCollectName() + "");
                paymentprove_user_number.setText(mPayMentBean.getCollectBankNo() + "");
                paymentprove_user_bankname.setText(mPayMentBean.getCollectBankBranchName() + "");
            }
        });
    }

    private void QueryPayFail()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showToast(mPayMentBean.getReturn_msg());
            }
        });
    }

    /**
     * Same flow as QueryPayData, applied to the voucher reply; a "0000" code leads to
     * QuerySuccess, which closes the screen.
     */
    public void QueryData(OkHttpClient mClient, Request mRequest) throws Exception
    {
        Response mResponse = mClient.newCall(mRequest).execute();
        if (mResponse.isSuccessful())
        {
            String json = mResponse.body().string();
            MyLog.L("xxxxxx", json);
            mBaseBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            if (mBaseBean.getReturn_code().equals("0000"))
            {
                QuerySuccess();
            } else
            {
                QueryFail();
            }
        } else
        {
            dissPrDialog();
            ToggleTokenAndException(mResponse.body().string());
        }
    }

    private void QuerySuccess()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showToast(mBaseBean.getReturn_msg());
                // Closes the screen only after a successful submit. On failure the user stays and
                // can retry with the same uploaded image, since mProofState remains 2.
                finish();
            }
        });
    }

    private void QueryFail()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showToast(mBaseBean.getReturn_msg());
            }
        });
    }
}

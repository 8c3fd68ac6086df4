/*
 * Lets the user rate the goods of one order and post the rating. On create, the order's goods load
 * on a worker thread. The UI-thread callback then builds mBean with one MyEvaluateList per goods
 * item and fills the list through MyEvaluateListAdapter. Each row's picture slots open a camera or
 * gallery sheet through Share; onActivityResult saves the picked bitmap to a file, and
 * UploadHeadViewTask posts it and stores the returned URL in mImgMap under row and slot. The row
 * index is the shared key for mEditMap, mHaveImgMap, mImgMap and mBean.mEvaluateList, so these
 * stay in step with the goods list. Submitting copies scores, the show flag, text, type and joined
 * image URLs into mBean, sends it as JSON and closes the screen on success.
 */
package com.ixrelia.shoppingmall.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Bean.AddEvaluateListBean;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.EvaluateBean;
import com.ixrelia.shoppingmall.Bean.MyEvaluateList;
import com.ixrelia.shoppingmall.Bean.UploadHeadViewResponseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.MyListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AddEvaluateActivity extends BaseActivity{

    private MyEvaluateListAdapter mAdapter;
    private MyListView mListview;
    private List<EvaluateBean.OrderGoodsListBean> mOrderGoodsList;
    /**
     * Intent extras read for the key "id"; index 0 is the order id that QueryRunnableTask sends.
     */
    private String[] strList;
    EvaluateBean mEvaluateBean;
    private RatingBar RatingBar1;
    private RatingBar RatingBar2;
    private RatingBar RatingBar3;
    /**
     * Scores are sent as whole-number strings. Each stays "5" until its rating bar changes, and
     * each bar listener rounds the value up before storing it.
     */
    private String goodsScore="5";
    private String serviceScore="5";
    private String timeScore="5";
    /**
     * Value sent as mBean.isShow. "1" pairs with isSelectorRadio false and the radio image, and
     * the image click swaps all three together.
     */
    private String isShow="1";
    private ImageView selector_radio_img;
    public boolean isSelectorRadio;
    /**
     * Request body built in QuerySuccess. It is null until the goods query succeeds, which the
     * submit click checks before reading it.
     */
    AddEvaluateListBean mBean;
    private String mJson;
    /**
     * Maps row index to that row's EditText. getView refills it each time it inflates the row, so
     * it holds the newest view for each row.
     */
    private Map<Integer,EditText> mEditMap=new ArrayMap<>();
    /**
     * Maps row index to whether an image upload for that row has succeeded. QuerySuccess creates
     * it with false for every row, and the upload callback sets entries to true.
     */
    private Map<Integer,Boolean> mHaveImgMap;
    /**
     * Maps row index to an inner map of slot number (1 to 3) to uploaded image URL. The upload
     * callback replaces the whole inner map after each upload.
     */
    private Map<Integer,Map<Integer,String>> mImgMap=new ArrayMap<>();
    UploadHeadViewResponseBean mUploadHeadViewResponseBean;
    /**
     * Created together with the activity on the main thread, so runnables that UploadHeadViewTask
     * posts here run on the UI thread.
     */
    Handler mHandler=new Handler();
    /**
     * Capture target set in Share and read back in onActivityResult. The camera path clears it
     * after decoding, and the gallery path sets it to the picked URI.
     */
    private static Uri imageUri;
    /**
     * Set by changeAndUplodeHeadImg and read by UploadHeadViewTask. The same file name is used for
     * every pick, so each save replaces the previous image.
     */
    File mHeadViewFile;
    private Dialog mydialog;// 自定义的对话框
    private Display display;
    private RelativeLayout rl1,rl2;
    private TextView tv1;

    /**
     * Set by the sheet buttons in Share. It tells onActivityResult whether to read the result
     * Intent's URI (gallery) or imageUri (camera).
     */
    private boolean fromGallery;
    /**
     * Slot number 1 to 3 of the picture button tapped last; it picks the branch in the upload
     * callback.
     */
    private int ImgSectel;
    private ImageView SeleteImage;
    private LinearLayout SeleteLayout;
    /**
     * Row the open picture sheet belongs to, copied from Share's argument. The upload callback
     * files the new URL under this row.
     */
    private int Sectleposition;
    /**
     * Row of the picture button tapped last, kept so that doNext can open the sheet for that row
     * once camera permission is granted.
     */
    private int Seleteposition;
    BaseBean mBaseBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回",  "评价商品", null);
        setSubView(R.layout.activity_addevaluate);
         strList=getStringWithIntent(new String[]{"id"});
        mListview= Bind(R.id.addvaluate_listview);
        selector_radio_img = Bind(R.id.selector_radio_img);
        RatingBar1= Bind(R.id.ratingbar_1);
        RatingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Math.ceil turns a half-star value into the next whole score: 3.5 becomes 4 and
                // is stored as "4".
                goodsScore= (int) Math.ceil(rating)+"";
            }
        });
        RatingBar2= Bind(R.id.ratingbar_2);
        RatingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                serviceScore= (int) Math.ceil(rating)+"";
            }
        });
        RatingBar3= Bind(R.id.ratingbar_3);
        RatingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                timeScore= (int) Math.ceil(rating)+"";
            }
        });
        TextView submit= Bind(R.id.evaluatesubmit);
            // The progress dialog is closed again in QueryData or on the task's exception path.
            showPrDialog();
        // The goods load runs off the UI thread, and its results come back through QuerySuccess or
        // QueryFail.
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订单商品加载完成之前没有可提交的评价
                if (mBean == null) {
                    return;
                }
                mBean.isShow=isShow;
                mBean.goodsScore=goodsScore;
                mBean.serviceScore=serviceScore;
                mBean.timeScore=timeScore;
            // Only rows whose upload succeeded get their joined image URLs here; every other row
            // keeps the empty annex set in QuerySuccess.
            for (int i = 0; i <mBean.mEvaluateList.size(); i++) {
                if (mHaveImgMap.get(i)) {
                    getAppraisesAnnex(i);
                }
            }
            // This loop runs after the annex step and writes content and type for every row from
            // the goods beans. So the text captured by the row's TextWatcher replaces the trimmed
            // EditText text that getAppraisesAnnex set.
            for (int i = 0; i < mEvaluateBean.getOrderGoodsList().size(); i++) {
                mBean.mEvaluateList.get(i).content=mEvaluateBean.getOrderGoodsList().get(i).EDevaluate;
                mBean.mEvaluateList.get(i).type=mEvaluateBean.getOrderGoodsList().get(i).type;
            }

            // SubmitEvaluateRunnableTask reads mJson, so it is set before that task is queued.
            mJson = gson.toJson(mBean);
            MyLog.L("xxxxxmJson",mJson);
                showPrDialog();
                ThreadManager.getNormalPool().execute(new SubmitEvaluateRunnableTask());
            }
        });

        selector_radio_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from false, the first tap shows radio_2 and sends "0"; the next tap
                // brings back radio and "1".
                if (isSelectorRadio) {
                    selector_radio_img.setImageResource(R.mipmap.radio);
                    isShow="1";
                }
                else {
                    selector_radio_img.setImageResource(R.mipmap.radio_2);
                    isShow="0";
                }
                isSelectorRadio=!isSelectorRadio;
            }
        });

    }

    /**
     * Fills one row of mBean with the trimmed EditText text, the goods type, and the row's
     * uploaded URLs joined by commas in slot order. For example, slots {1:"a", 2:"b"} give "a,b".
     * An inner map of any other size leaves the annex as it was. The submit loop calls this only
     * for rows marked true in mHaveImgMap, and the upload callback sets that mark together with
     * the row's mImgMap entry.
     */
    private void getAppraisesAnnex(int i) {
        Map<Integer, String> map = mImgMap.get(i);
          mBean.mEvaluateList.get(i).content = "" + mEditMap.get(i).getText().toString().trim();
           mBean.mEvaluateList.get(i).type =mEvaluateBean.getOrderGoodsList().get(i).type;
            if (map.size() == 1) {
                mBean.mEvaluateList.get(i).appraisesAnnex = "" + mImgMap.get(i).get(1);
            } else if (map.size() == 2) {
                mBean.mEvaluateList.get(i).appraisesAnnex = map.get(1) + "," + map.get(2);
            } else if (map.size() == 3) {
                mBean.mEvaluateList.get(i).appraisesAnnex = mImgMap.get(i).get(1) + "," + mImgMap.get(i).get(2) + "," + mImgMap.get(i).get(3);
            }
        }

    //循环产生Adapter的内容，并调用measure()方法，来计算控件的宽高。
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // The list is sized to the sum of its rows so that it shows whole inside the outer layout.
        // For example, three rows of 200 px with a 2 px divider give 600 + 2 × 2 = 604 px.
        int totalHeight = 0;
        // 计算所有子项的高度
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);// 获取listview的每一个item
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports the height its content
            // wants with no limit from the parent.
            listItem.measure(0, 0);// 计算子项view 的宽高  
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度  
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);
    }

    //集成自己的解析类，解析json
    private class SubmitEvaluateRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Sends the JSON built by the submit click as the "appraisesStr" parameter. Any
            // exception closes the progress dialog and leaves the screen open.
            Request request = sendTaskGetRequest("/shopGoodsAppraises/insertAppraises", new String[]{"appraisesStr"},new String[]{""+mJson});
            try {
                SubmitEvaluateData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    //集成自己的解析类，解析json
    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Asks for the goods of the order whose id came in with the intent.
            Request request = sendTaskGetRequest("/shopGoodsAppraises/orderGoodsAppraises", new String[]{"orderId"},new String[]{strList[0]});
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode,grantResults);
    }

    /**
     * Handles only request code 1, which the picture buttons use for the camera permission. If the
     * first result is granted it opens the sheet for Seleteposition; otherwise it shows a hint. An
     * empty result array counts as denied.
     */
    private void doNext(int requestCode,int[] grantResults) {

        if (requestCode==1) {
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                // 说明申请成功
                Share(100,Seleteposition);
            }
            else {
                // 提示用户不要拒绝权限
                Toast.makeText(this,"在应用管理中可以打开“相机”访问权限！",Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 解析返回码
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null ;
            // fromGallery was set by whichever sheet button started this result.
            if (fromGallery) {
                //从相册选择的图片
                Uri uri = data.getData();
                // The gallery returns a content URI, and the file path is read from its DATA
                // column. The path stays "" when the cursor is null or empty; decodeFile then
                // returns null, which ends in the toast below.
                Cursor cursor = getContentResolver().query(uri,
                        null, null, null, null);
                String path= "";
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(
                                cursor.getColumnIndexOrThrow(
                                        MediaStore.Images.Media.DATA));
                    }
                }

                bitmap = BitmapFactory.decodeFile(path);
                imageUri = uri;//赋值给imageUri
                MyLog.L("xxxxxxx", path);
            } else {

                //这是拍照直接显示的代码
                try {
                    // The camera wrote its picture to the imageUri set in Share, so the bitmap is
                    // read from there and not from the result Intent.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            imageUri);
                    imageUri = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    MyLog.L("xxxxxxx= ", e.toString());
                }
            }
            //相机或相册没有给出可读的图片
            if (bitmap == null) {
                showToast("获取图片失败");
                return;
            }

            // The full-size bitmap is saved and uploaded first. Only the preview shown in the slot
            // is scaled, to exactly 600 × 480 whatever the source's aspect ratio.
            changeAndUplodeHeadImg(bitmap,"idCardFront");
            bitmap=Bitmap.createScaledBitmap(bitmap, 600, 480, true);
            SeleteImage.setImageBitmap(bitmap);
        }
    }

    //主要的逻辑处理
    private void changeAndUplodeHeadImg(Bitmap photo,String name) {
        MyLog.L("xxxxxxchangeAndUplodeHeadImg","changeAndUplodeHeadImg");
        // Every image is saved under the same name with overwrite on, so each pick replaces the
        // last saved file.
        String headimgfilepath = saveBitMapToFile(getMyContext(),  name+".png", photo, true);
        if (headimgfilepath == null) {
            showToast("图片保存失败");
            return;
        }
        mHeadViewFile = new File(headimgfilepath);
            MyLog.L("xxxxxxchangeAndUplodeHeadImg","请求");
            // The dialog stays up until the upload callback or its error path closes it. The task
            // reads the image from mHeadViewFile, not from an argument.
            showPrDialog();
            //线程请求上传图片
            ThreadManager.getNormalPool().execute(new UploadHeadViewTask(name));
    }

    //将一个bitmap图片转换成string字符，并且进行压缩
    public String Bitmap2StrByBase64(Bitmap bit){
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        // A JPEG at quality 40 keeps the Base64 text short; the upload sends the result as the
        // imgFile form field.
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩
        byte[] bytes=bos.toByteArray();
         bos.reset();
        // Base64.DEFAULT wraps the output into lines, so the string contains newline characters.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    //按量压缩图片，根据比例；
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        // The decoder may round the sample size down to a power of two, so a factor of 3 acts as
        // 2.
        newOpts.inSampleSize = be;//设置缩放比例
         newOpts.inPreferredConfig= Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }
    /**
     * Returns the written path, or null when the context, bitmap or name is missing or the write
     * fails. The MyFile folder goes on external storage when that is mounted, otherwise under the
     * app's files dir. With isCover false, an existing file's path is returned untouched. Written
     * data is JPEG at quality 30 whatever extension the name has.
     */
    public String saveBitMapToFile(Context context, String fileName, Bitmap bitmap, boolean isCover) {
        String fileDstPath = null;
        if (context == null || bitmap == null) {
            return fileDstPath;
        }
        if (TextUtils.isEmpty(fileName)) {
            return fileDstPath;
        }

        FileOutputStream fOut = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                fileDstPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "MyFile" + File.separator + fileName;
                File homeDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "MyFile" + File.separator);
                if (!homeDir.exists()) {
                    homeDir.mkdirs();
                }
            } else {
                fileDstPath = context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator + fileName;
                File homeDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator);
                if (!homeDir.exists()) {
                    homeDir.mkdir();
                }
            }

            File file = new File(fileDstPath);
            if (file.exists() && (!isCover)) {
                return fileDstPath;
            }

            file.delete();

            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
            fOut.flush();
            return fileDstPath;

        } catch (Exception e) {
            Log.e("FileSave", "saveDrawableToFile: " + fileName + " , error", e);
            return null;
        } finally {
            // The stream is closed here on both success and failure; a close error is only logged
            // and does not change the returned path.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    Log.e("FileSave", "saveDrawableToFile, close error", e);
                }
            }
        }
    }

    //方法Share弹出图片选择框
    public void Share(int requestCode,final int position){
        Sectleposition=position;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        View mview = LayoutInflater.from(getMyContext()).inflate(R.layout.mypop, null);

        rl1 = mview.findViewById(R.id.paizhao_mypop);
        rl2 = mview.findViewById(R.id.zhaopiantuku_mypop);
        tv1 = mview.findViewById(R.id.mypop_quxiao);

        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
                fromGallery = false;//来自相机
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果是7.0或以上
                    // The file name starts with the row position, so each row captures to its own
                    // file.
                    File file = new File(Environment.getExternalStorageDirectory(),position+"2468721876431.png");
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // This authority has to match a FileProvider declared in the app manifest.
                    imageUri = FileProvider.getUriForFile(
                            getMyContext(),
                            "com.ixrelia.shoppingmall",
                            file);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//设置Action为拍照
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);


                    startActivityForResult(intent, position);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),position+"2468721876431.png"));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

                    startActivityForResult(intent, position);
                }

            }
        });
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
                fromGallery = true;//来自相册
                // ACTION_PICK on the media store returns a content URI, which onActivityResult
                // reads back through a cursor.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, position);

            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mydialog.dismiss();
            }
        });


        mview.setMinimumWidth(display.getWidth());
        mydialog = new Dialog(getMyContext(), R.style.ActionSheetDialogStyle);

        mydialog.setContentView(mview);

        Window dialogWindow = mydialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕分辨率
        // The sheet spans 96% of the screen width; for example, 1080 px gives (int) 1036.8 = 1036
        // px. It sits at the bottom edge.
        lp.width = (int) (d.widthPixels * 0.96); // 宽度
        dialogWindow.setAttributes(lp);

        mydialog.show();
    }

    //上传图片到服务器
    private class UploadHeadViewTask implements Runnable{
        private String imgStr;
        private String fileName;

        /**
         * Keeps only the file name; the content to send comes from mHeadViewFile when the task
         * runs.
         */
        public UploadHeadViewTask(String name) {
            this.fileName=name;
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // One multipart form carries the image twice: the saved file as a nested "files" part,
            // and a downsampled Base64 JPEG copy as the "imgFile" text field. userId and appId
            // from preferences go alongside them.
            MultipartBody body = new MultipartBody.Builder("AaB03x")
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("files", null,
                            new MultipartBody.Builder("BbC04y")
                                    .addPart(Headers.of("Content-Disposition", "form-data; filename=\"img.png\""),
                                            RequestBody.create(MediaType.parse("image/png"), mHeadViewFile)//有filename内容，多文件则不需要设置type为MultipartBody.FORM
                                    )
                                    .build())
                    .addFormDataPart("userId", PreferenceUtils.getString(getMyContext(), "user_id", ""))
                    .addFormDataPart("appId", PreferenceUtils.getString(getMyContext(), "app_id", "null"))
                    .addFormDataPart("imgFile",Bitmap2StrByBase64(compressImageFromFile(mHeadViewFile.getAbsolutePath())))
                    .build();
            // The cookie saved in preferences is sent with the upload.
            Request request = new Request.Builder()//创建连接
                    .header("Authorization", "Client-ID " + "...")//请求头部信息，类似于发送数据到服务器时填充的头部信息
                    .url(Constants.BASE_URL + "/shopGoodsAppraises/uploadImgFile")
                    .post(body)
                    .addHeader("cookie", PreferenceUtils.getString(getMyContext(), "cookie"))
                    .build();
            try {
                Response response = client.newCall(request).execute();//返回结果
                MyLog.L("xxxxxxxxx上传json判断", "" + response.isSuccessful());
                if (response.isSuccessful()) {
                    //json数据
                    String json = response.body().string();
                    MyLog.L("xxxxxxxxx上传json", json);
                    Gson gson = new Gson();
                    mUploadHeadViewResponseBean = gson.fromJson(json, UploadHeadViewResponseBean.class);
                    // The result is applied on the UI thread because it changes the row's views.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Return code "0000" marks success here, as in the other responses
                            // this screen handles.
                            if (mUploadHeadViewResponseBean.getReturn_code().equals("0000")) {
                                mHaveImgMap.put(Sectleposition,true);
                                Map<Integer, String> map=new ArrayMap<>();
                                // Rebuilds the row's URL map from the earlier slots plus the new
                                // one. For example, when slot 2 uploads "b" after slot 1 held "a",
                                // the map becomes {1:"a", 2:"b"}; slots 1 and 2 then stop taking
                                // taps and slot 3 appears.
                                switch (ImgSectel) {
                                    case 1:
                                         map.put(ImgSectel, mUploadHeadViewResponseBean.getImgUrl());
                                         // Slot 1 stops taking taps once filled and slot 2 becomes
                                         // visible, so slots fill in order.
                                         SeleteLayout.getChildAt(0).setClickable(false);
                                         SeleteLayout.getChildAt(1).setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        Map<Integer, String> map1 = mImgMap.get(Sectleposition);
                                        map.put(1, map1.get(1));
                                        MyLog.L("xxxxxxxxxxxmap1.get(1)", "" + map1.get(1));

                                        map.put(ImgSectel, mUploadHeadViewResponseBean.getImgUrl());
                                        SeleteLayout.getChildAt(0).setClickable(false);
                                        SeleteLayout.getChildAt(1).setClickable(false);
                                        SeleteLayout.getChildAt(2).setVisibility(View.VISIBLE);
                                        break;
                                    // Slot 3 copies slots 1 and 2 and makes no view change.
                                    default:
                                        Map<Integer, String> map2 = mImgMap.get(Sectleposition);
                                        map.put(1, map2.get(1));
                                        map.put(2, map2.get(2));
                                        map.put(ImgSectel, mUploadHeadViewResponseBean.getImgUrl());
                                        break;
                                }

                                MyLog.L("xxxxxxxxxxxmapsize", "" + map.size());
                                // The new map replaces the row's old one, which is why the earlier
                                // slots are copied in above.
                                mImgMap.put(Sectleposition, map);
                                dissPrDialog();
                                showToast("上传成功！");
                            } else {
                                dissPrDialog();
                                showToast("" + mUploadHeadViewResponseBean.getReturn_msg());
                            }
                        }
                    });
                } else {
                    // An HTTP error status closes the dialog and hands the body to
                    // ToggleTokenAndException.
                    dissPrDialog();
                    ToggleTokenAndException(response.body().string());
                    showToast("上传失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network or parse errors are reported on the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dissPrDialog();
                        showToast("网络连接错误！");
                    }
                });
                MyLog.L("xxxx", e.toString());
            }
        }
    }

    /**
     * Runs on the worker thread. A successful HTTP reply is parsed into mEvaluateBean and routed
     * to QuerySuccess or QueryFail by return code. An HTTP error body goes to
     * ToggleTokenAndException, and exceptions pass back to QueryRunnableTask.
     */
    public  void QueryData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx",json);
            mEvaluateBean = gson.fromJson(json, EvaluateBean.class);
            dissPrDialog();
            if (mEvaluateBean.getReturn_code().equals("0000")) {
                QuerySuccess();
            } else {
                QueryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    /**
     * Builds mBean and the per-row maps on the UI thread before creating the adapter, since
     * getView and the submit click index them by row.
     */
    private void QuerySuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOrderGoodsList = mEvaluateBean.getOrderGoodsList();
                   mBean=new AddEvaluateListBean();
                   mBean.orderId=mEvaluateBean.getOrderId()+"";
                    mBean.mEvaluateList=new ArrayList<>();
                    mHaveImgMap=new ArrayMap<>();
                      for (int i = 0; i < mOrderGoodsList.size(); i++) {

                          mHaveImgMap.put(i,false);
                          mBean.mEvaluateList.add(new MyEvaluateList());
                          mBean.mEvaluateList.get(i).appraisesAnnex="";
                          mBean.mEvaluateList.get(i).content="";
                          // Type starts at "1"; the row's three buttons later set "1", "2" or "3".
                          mBean.mEvaluateList.get(i).type="1";
                          mBean.mEvaluateList.get(i).goodsSkuId=mOrderGoodsList.get(i).getSkuId()+"";
                      }
                     mAdapter = new MyEvaluateListAdapter();
                    mListview.setAdapter(mAdapter);
                    // Height is fixed after the adapter is set, because the method reads the
                    // adapter through getAdapter and returns early without one.
                    setListViewHeightBasedOnChildren(mListview);
                    mAdapter.notifyDataSetChanged();//置于刷新列表
                }

            });

    }



    private void QueryFail() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(mEvaluateBean.getReturn_msg());
                }
            });
    }

    /**
     * Follows the same pattern as QueryData for the submit reply, parsing it into mBaseBean.
     */
    public  void SubmitEvaluateData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx",json);
            mBaseBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            if (mBaseBean.getReturn_code().equals("0000")) {
                SubmitEvaluateSuccess();
            } else {
                SubmitEvaluateFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    /**
     * On success the server's message is shown and the screen finishes.
     */
    private void SubmitEvaluateSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();//置于刷新列表
                showToast(mBaseBean.getReturn_msg());
                finish();
            }

        });

    }



    private void SubmitEvaluateFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mBaseBean.getReturn_msg());
            }
        });
    }
    /**
     * Row count and items come from mOrderGoodsList, so the adapter is created only after
     * QuerySuccess assigns that list.
     */
    class MyEvaluateListAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return mOrderGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderGoodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row without reusing convertView, so the listeners below
            // close over this row's own views and bean.
            View view = LayoutInflater.from(getMyContext()).inflate(R.layout.item_addevaluate, null);
            final ImageView hao_img= view.findViewById(R.id.goods_haoping_img);
            final ImageView zhong_img= view.findViewById(R.id.goods_zhongping_img);
            final ImageView cha_img= view.findViewById(R.id.goods_chaping_img);
            ImageView goods_img= view.findViewById(R.id.goods_img);
            final TextView hao_tv= view.findViewById(R.id.goods_haoping_tv);
            final TextView zhong_tv= view.findViewById(R.id.goods_zhongping_tv);
            final TextView cha_tv= view.findViewById(R.id.goods_chaping_tv);
            final LinearLayout addimg_layout= view.findViewById(R.id.addimg_layout);
            final EditText edittext_evaluate= view.findViewById(R.id.edittext_evaluate);
            // Registered again on every inflate, so the map points at the newest EditText for this
            // row.
            mEditMap.put(position,edittext_evaluate);
            final ImageView shangchuantup1= view.findViewById(R.id.shangchuantup1);
            final ImageView shangchuantup2= view.findViewById(R.id.shangchuantup2);
            final ImageView shangchuantup3= view.findViewById(R.id.shangchuantup3);
            final LinearLayout haoping= view.findViewById(R.id.goods_haoping_ll);
            final LinearLayout zhongping=view.findViewById(R.id.goods_zhonging_ll);
            final LinearLayout chaping=view.findViewById(R.id.goods_chaing_ll);
              // The row's goods bean holds its chosen type and typed text, which the submit click
              // reads later.
              final EvaluateBean.OrderGoodsListBean orderGoodsListBean= mOrderGoodsList.get(position);
               Glide.with(getMyContext()).load(orderGoodsListBean.getShowImageUrl()).into(goods_img);
              haoping.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      hao_img.setImageResource(R.mipmap.hao_1);
                      zhong_img.setImageResource(R.mipmap.zhong);
                      cha_img.setImageResource(R.mipmap.cha);

                      hao_tv.setTextColor(Color.parseColor("#ffa000"));
                      zhong_tv.setTextColor(Color.parseColor("#999999"));
                      cha_tv.setTextColor(Color.parseColor("#999999"));
                      // Type is written to both the goods bean and mBean, so both copies hold the
                      // same value at submit.
                      orderGoodsListBean.type="1";
                      mBean.mEvaluateList.get(position).type=orderGoodsListBean.type;
                  }
              });

            zhongping.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     hao_img.setImageResource(R.mipmap.hao);
                     zhong_img.setImageResource(R.mipmap.zhong_1);
                     cha_img.setImageResource(R.mipmap.cha);

                     hao_tv.setTextColor(Color.parseColor("#999999"));
                     zhong_tv.setTextColor(Color.parseColor("#ffa000"));
                     cha_tv.setTextColor(Color.parseColor("#999999"));
                     orderGoodsListBean.type="2";
                     mBean.mEvaluateList.get(position).type=orderGoodsListBean.type;
                 }
             });
            chaping.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     hao_img.setImageResource(R.mipmap.hao);
                     zhong_img.setImageResource(R.mipmap.zhong);
                     cha_img.setImageResource(R.mipmap.cha_1);

                     hao_tv.setTextColor(Color.parseColor("#999999"));
                     zhong_tv.setTextColor(Color.parseColor("#999999"));
                     cha_tv.setTextColor(Color.parseColor("#ffa000"));
                     orderGoodsListBean.type="3";
                     mBean.mEvaluateList.get(position).type=orderGoodsListBean.type;
                 }
             });
            // Set while rows are built, so after layout it holds the last row built; each picture
            // button sets it again when tapped.
            Seleteposition = position;
             shangchuantup1.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Records the layout, image view, slot and row this tap targets, for use by
                     // the permission callback, onActivityResult and the upload callback.
                     SeleteLayout=addimg_layout;
                     SeleteImage=shangchuantup1;
                     ImgSectel=1;
                     Seleteposition = position;
                     int checkPermission = ContextCompat.checkSelfPermission(AddEvaluateActivity.this, Manifest.permission.CAMERA);                      //没有授权，编写申请权限代码
                     // Without camera permission, Android 6.0 and later make a request with code
                     // 1, and doNext opens the sheet if it is granted; older versions only show a
                     // hint.
                     if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                             ActivityCompat.requestPermissions(AddEvaluateActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                         }else{
                             showToast("请在应用权限管理内找到app设置\n允许照相权限,查看内存照片权限");
                         }

                     } else {
                         // 100 fills the requestCode argument, but Share uses the row position as
                         // the real request code.
                         Share(100,position);
                     }
                 }
             });

            shangchuantup2.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     SeleteLayout=addimg_layout;
                     SeleteImage=shangchuantup2;
                     ImgSectel=2;
                     Seleteposition = position;
                     int checkPermission = ContextCompat.checkSelfPermission(AddEvaluateActivity.this, Manifest.permission.CAMERA);                      //没有授权，编写申请权限代码
                     if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                             ActivityCompat.requestPermissions(AddEvaluateActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                         }else{
                             showToast("请在应用权限管理内找到app设置\n允许照相权限,查看内存照片权限");
                         }

                     } else {
                         Share(100,position);
                     }
                 }
             });
            shangchuantup3.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     SeleteLayout=addimg_layout;
                     SeleteImage=shangchuantup3;
                     ImgSectel=3;
                     Seleteposition = position;
                     int checkPermission = ContextCompat.checkSelfPermission(AddEvaluateActivity.this, Manifest.permission.CAMERA);                      //没有授权，编写申请权限代码
                     if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                             ActivityCompat.requestPermissions(AddEvaluateActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                         }else{
                             showToast("请在应用权限管理内找到app设置\n允许照相权限,查看内存照片权限");
                         }

                     } else {
                         Share(100,position);
                     }
                 }
             });
            edittext_evaluate.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                 }

                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {
                     // Every edit is copied into the goods bean, and the submit click writes that
                     // text into mBean as the row's content.
                     orderGoodsListBean.EDevaluate=s.toString();
                 }

                 @Override
                 public void afterTextChanged(Editable s) {

                 }
             });


            return view;
        }
    }

}

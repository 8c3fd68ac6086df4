/*
 * Runs a feedback form where the user picks one of five feedback types, types a message with a
 * live length counter, and may enter a phone number. On submit the code checks that the message is
 * not blank and a type is chosen. It then shows a progress dialog and sends the request on a
 * ThreadManager pool thread. QueryData parses the reply into mBean and dismisses the dialog. A
 * "0000" code toasts and closes the screen, and any other code toasts the server's message.
 * FeedBackSelete and mBean are shared between the click handler, the worker thread and the
 * UI-thread callbacks.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The five option views stand for feedback types 1 to 5 in order, and FeedBackSubmit is the
     * submit button; this activity handles clicks on all six.
     */
    private TextView SeleteFeedBack1,SeleteFeedBack2,SeleteFeedBack3,SeleteFeedBack4,SeleteFeedBack5,FeedBackSubmit;
    private TextView SeleteFeedBackNumber;
    private EditText FeedBackContent;
    /**
     * The chosen type: 0 means nothing is picked yet, and 1 to 5 match feedback1 to feedback5; it
     * is sent as the feedbackType parameter.
     */
    private int FeedBackSelete;
    /**
     * Written on the worker thread in QueryData and read later inside QueryFail's UI-thread
     * runnable, so it holds the most recently parsed reply.
     */
    BaseBean mBean;
    private EditText mEdPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "客户信息反馈", null);
        setSubView(R.layout.activity_feedback);
        findView();
    }

    /**
     * onCreate calls this after setSubView, so the ids looked up here come from activity_feedback.
     */
    private void findView() {
        SeleteFeedBack1 = Bind(R.id.feedback1);
        SeleteFeedBack2 = Bind(R.id.feedback2);
        SeleteFeedBack3 = Bind(R.id.feedback3);
        SeleteFeedBack4 = Bind(R.id.feedback4);
        SeleteFeedBack5 = Bind(R.id.feedback5);
        SeleteFeedBack1.setOnClickListener(this);
        SeleteFeedBack2.setOnClickListener(this);
        SeleteFeedBack3.setOnClickListener(this);
        SeleteFeedBack4.setOnClickListener(this);
        SeleteFeedBack5.setOnClickListener(this);
        SeleteFeedBackNumber = Bind(R.id.Edittextfeedbackcontent_number);
        FeedBackContent = Bind(R.id.Edittextfeedbackcontent);
        FeedBackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The counter shows the current text length against 50, so typing "hello"
                    // shows "5/50"; the 50 is only displayed here and is not enforced by this
                    // code.
                    SeleteFeedBackNumber.setText(s.toString().length()+"/50");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        FeedBackSubmit = Bind(R.id.submitfeedback);
        FeedBackSubmit.setOnClickListener(this);
        // Start with no type chosen, so a submit fails the type check until one option is tapped.
        FeedBackSelete = 0;
        mEdPhone = Bind(R.id.Edittextfeedbackphone);
    }
    //点击事件之前，先把控件设置为初始未点击状态
    private void Restore(){
        SeleteFeedBack1.setBackgroundResource(R.drawable.tv_white_select_round);
        SeleteFeedBack2.setBackgroundResource(R.drawable.tv_white_select_round);
        SeleteFeedBack3.setBackgroundResource(R.drawable.tv_white_select_round);
        SeleteFeedBack4.setBackgroundResource(R.drawable.tv_white_select_round);
        SeleteFeedBack5.setBackgroundResource(R.drawable.tv_white_select_round);
    }

    @Override
    public void onClick(View v) {
        // Each option tap resets all five backgrounds and then highlights only the tapped one, so
        // at most one option looks selected and FeedBackSelete matches it.
        switch (v.getId()){
            case R.id.feedback1:
                Restore();
                FeedBackSelete = 1;
                SeleteFeedBack1.setBackgroundResource(R.drawable.tv_or_select_orde);
                break;
            case R.id.feedback2:
                Restore();
                FeedBackSelete = 2;
                SeleteFeedBack2.setBackgroundResource(R.drawable.tv_or_select_orde);
                break;
            case R.id.feedback3:
                Restore();
                FeedBackSelete = 3;
                SeleteFeedBack3.setBackgroundResource(R.drawable.tv_or_select_orde);
                break;
            case R.id.feedback4:
                Restore();
                FeedBackSelete = 4;
                SeleteFeedBack4.setBackgroundResource(R.drawable.tv_or_select_orde);
                break;
            case R.id.feedback5:
                Restore();
                FeedBackSelete = 5;
                SeleteFeedBack5.setBackgroundResource(R.drawable.tv_or_select_orde);
                break;
            case R.id.submitfeedback:
                // Trimming means text made only of spaces counts as empty and triggers the "enter
                // content" toast.
                String s = FeedBackContent.getText().toString().trim();
                String phone = mEdPhone.getText().toString().trim();
                // The content check comes before the type check, so with both missing the user
                // sees only the content prompt.
                if (!TextUtils.isEmpty(s)){
                    if (FeedBackSelete!=0){
                        showPrDialog();
                        // The request runs off the UI thread; the dialog shown just before is
                        // dismissed either in QueryData or in the task's catch block.
                        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
                    }else {
                        showToast("请选择反馈类型");
                    }
                }else {
                    showToast("请输入反馈内容");
                }
                break;

        }
    }
    /**
     * Reads the content, type and phone fields again when the task runs, and sends the type as
     * text, so type 3 becomes "3".
     */
    private class QueryRunnableTask implements Runnable{
        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            Request mRequest = sendTaskGetRequest("/userFeedbackInfo/insertUserFeedback"
                    ,new String[]{"content","feedbackType","mobileNo"}
                    ,new String[]{FeedBackContent.getText().toString().trim(),""+FeedBackSelete,mEdPhone.getText().toString().trim()});
            try {
                QueryData(mOkHttpClient, mRequest);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
    /**
     * Uses a blocking execute, so it must run on a worker thread; the dialog is dismissed on both
     * branches before the result is handled.
     */
    public void QueryData(OkHttpClient mOkHttpClient, Request mRequest) throws Exception{
        Response response = mOkHttpClient.newCall(mRequest).execute();
        if (response.isSuccessful()) {
            String str = response.body().string();
            MyLog.L("xxxxxx",str);
            mBean = gson.fromJson(str, BaseBean.class);
            dissPrDialog();
            // Only the return code "0000" counts as success; any other code shows the server's
            // return_msg and leaves the form open for another try.
            if (mBean.getReturn_code().equals("0000")){
                QuerySuccess();
            }else{
                QueryFail();
            }
        }else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }
    /**
     * Posted to the UI thread because QueryData runs on the pool thread, and toasts and finish
     * belong on the main thread.
     */
    private void QuerySuccess(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("反馈成功,我们会尽快解决问题");
                finish();
            }
        });
    }
    /**
     * The runnable reads mBean when it runs, so it shows the message of the reply that was just
     * parsed.
     */
    private void QueryFail(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mBean.getReturn_msg());
            }
        });
    }
}

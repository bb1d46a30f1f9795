/*
 * Shows a bottom pop-up form over a dimmed full-screen dialog, where the user enters name, phone,
 * email, company and position and then submits either an event registration or a ticket request.
 * The confirm button checks the fields, saves them to shared preferences and first posts the email
 * to the update-email endpoint. mhandler receives that reply as message 300 and calls addInfor
 * only when judgeReslut sees the success code. addInfor posts the whole form, and handler turns
 * its reply (200 for registration, 100 for ticket) into a launch of GetTicketSuccesslActivity that
 * carries the share fields. showPersonInfoWindow must run first, because it assigns every view and
 * request field that the other methods read.
 */
package com.renrovex.zhankooapp.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renrovex.zhankooapp.GetTicketSuccesslActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.bean.ErrorCodeModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Both handlers are anonymous inner Handler subclasses that hold a reference to this activity,
 * which is what the lint suppression covers.
 */
@SuppressLint("HandlerLeak")
public class BasePersonInfoActivity extends BaseActivity {

    // UI references.
    private EditText add_phone, add_username, add_email, add_company, add_position;
    private Button sureBtn;
    private TextView desTv, add_bind_email;
    /**
     * Shared by both handlers and judgeReslut, and overwritten by each reply, so it always holds
     * the most recent server answer.
     */
    private ErrorCodeModel errorCodeModel;
    /**
     * mpw holds the form itself, and dialog is the translucent mask behind it; each
     * showPersonInfoWindow call replaces both.
     */
    private PopupWindow mpw;
    private Dialog dialog;
    /**
     * All of these are assigned in showPersonInfoWindow and read later by addInfor, for the
     * request body, and by handler, for the result intent.
     */
    private String mTicketId, ExhibitionId, activityCode, ShareExTitle, ShareTicketTitle,
            ShareImg, ShareDes, Url, SchemeIds, Content;
    private int shareFlag;
    /**
     * Loaded from preferences on each showPersonInfoWindow call; setPersondata uses it to decide
     * whether the email field can be edited.
     */
    boolean IsEmailValided;
    /**
     * Receives the email-update reply (300) and the delayed close request (2) that is posted when
     * the popup is dismissed; it is created on the main thread, so it runs there.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // These two steps run for every message, including 2, so any reply clears the spinner
            // and unlocks the button first.
            CommonDialog.hideProgressDialog();
            sureBtn.setEnabled(true);
            switch (msg.what) {
                case 2:
                    // Message 2 arrives 300 ms after the popup is dismissed and closes the dimmed
                    // mask that sat behind it.
                    dialog.dismiss();
                    break;
                case 300:
                    errorCodeModel = (ErrorCodeModel) msg.obj;
                    // Only the success code passes this check; for any other code, judgeReslut has
                    // already shown its own toast.
                    if (judgeReslut()) {
                        LogUtil.I("邮箱可用！");
                        // Stores the field's raw text so that setPersondata shows it the next time
                        // the form opens.
                        SharedPreferencesUtils.saveString(ct, "Email", add_email.getText().toString());
                        // Kept disabled while the second request runs; handler, or the else branch
                        // in addInfor, enables it again.
                        sureBtn.setEnabled(false);
                        addInfor();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {

    }

    /**
     * Fills the form from preferences; it dereferences the view fields, so it only works after
     * showPersonInfoWindow has assigned them.
     */
    public void setPersondata() {
        add_phone.setText(SharedPreferencesUtils.getString(ct, "Mobile", ""));
        add_username.setText(SharedPreferencesUtils.getString(ct, "RealName", ""));
        // Puts the cursor after the stored name, for example at position 3 for a three-character
        // name.
        add_username.setSelection(SharedPreferencesUtils.getString(ct, "RealName", "").length());
        // A verified email is greyed out and locked so that it cannot be changed here.
        if (IsEmailValided) {
            add_bind_email.setText("已验证");
            add_email.setTextColor(getResources().getColor(R.color.line));
            add_email.setEnabled(false);
        } else {
            add_bind_email.setText("未验证");
            add_email.setTextColor(getResources().getColor(R.color.title_color));
            add_email.setEnabled(true);
        }
        add_email.setText(SharedPreferencesUtils.getString(ct, "Email", ""));
        add_company.setText(SharedPreferencesUtils.getString(ct, "Company", ""));
        add_position.setText(SharedPreferencesUtils.getString(ct, "Title", ""));

    }

    /**
     * 提交报名或抢票信息
     */
    private void addInfor() {
        // Sends the full form and picks the endpoint and reply code from activityCode.
        LogUtil.I("活动id：" + ExhibitionId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("CustomerId", SharedPreferencesUtils.getString(ct, "CustomerID", ""));
        params.addBodyParameter("Email", add_email.getText().toString().trim());
        params.addBodyParameter("ExhibitionId", ExhibitionId);
        // The source marker is a fixed string that this method always sends.
        params.addBodyParameter("FromWhere", "5");
        params.addBodyParameter("MobilePhone", add_phone.getText().toString().trim());
        params.addBodyParameter("RealName", add_username.getText().toString().trim());
        params.addBodyParameter("Company", add_company.getText().toString().trim());
        params.addBodyParameter("Duty", add_position.getText().toString().trim());
        // Registration also carries Content and SchemeIds, and handler receives its reply as
        // message 200.
        if ("setPlace".equals(activityCode)) {// 报名
            params.addBodyParameter("Content", Content);
            params.addBodyParameter("SchemeIds", SchemeIds);
            LogUtil.E("Content--------" + Content);
            LogUtil.E("SchemeIds--------" + SchemeIds);
            HttpGetJson.httpGetJson(BasePersonInfoActivity.this,
                    HttpRequest.HttpMethod.POST,
                    AdressManager.PostRegisterExhibition, params,
                    ErrorCodeModel.class, handler, 200);

        } else if ("getTicket".equals(activityCode)) {// 抢票
            // Concatenation turns a null mTicketId into the text "null" instead of failing.
            params.addBodyParameter("TicketId", "" + mTicketId);
            HttpGetJson.httpGetJson(BasePersonInfoActivity.this,
                    HttpRequest.HttpMethod.POST,
                    AdressManager.PostRequestTicket, params,
                    ErrorCodeModel.class, handler, 100);

        } else {
            // For any other activityCode no request is sent, so the button that mhandler disabled
            // is unlocked here.
            sureBtn.setEnabled(true);
        }
    }

    /**
     * 绑定邮箱
     */

    private void SaveEmail(String eMail) {
        String regExp = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(eMail);
        // Checked before the pattern result, so an empty field gets its own message.
        if (TextUtils.isEmpty(eMail)) {
            Toast.makeText(ct, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!m.matches()) {
            Toast.makeText(ct, "请输入正确的邮箱地址！", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("CustomerId", SharedPreferencesUtils.getString(ct, "CustomerID", ""));
            params.addBodyParameter("Email", eMail);
            HttpGetJson.httpGetJson(BasePersonInfoActivity.this,
                    HttpRequest.HttpMethod.POST,
                    AdressManager.PostUpdateEmail, params,
                    ErrorCodeModel.class, mhandler, 300);
            // The spinner appears once the request has been dispatched, and mhandler hides it when
            // the reply arrives.
            CommonDialog.showProgressDialog(this);
        }

    }

    /*
           *   post回调解析
      */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            CommonDialog.hideProgressDialog();
            errorCodeModel = ((ErrorCodeModel) msg.obj);
            // Any non-null error code, failure codes included, leads to the result screen, which
            // receives the code and shows the outcome; only a missing model or missing code counts
            // as a network failure.
            if (errorCodeModel != null && errorCodeModel.getErrorCode() != null) {
                // 跳转到结果页面
                Intent intent = new Intent(ct, GetTicketSuccesslActivity.class);
                intent.putExtra("code", errorCodeModel.getErrorCode());
                intent.putExtra("ExhibitionId", ExhibitionId);
                intent.putExtra("ShareExTitle", ShareExTitle);
                intent.putExtra("ShareTicketTitle", ShareTicketTitle);
                intent.putExtra("ShareImg", ShareImg);
                intent.putExtra("ShareDes", ShareDes);
                intent.putExtra("Url", Url);
                intent.putExtra("shareFlag", shareFlag);
                // A registration reply also finishes this activity, while a ticket reply leaves it
                // open beneath the result screen.
                switch (msg.what) {
                    case 200:

                        intent.putExtra("activityCode", "setPlace");
                        finish();
                        break;
                    case 100:
                        intent.putExtra("activityCode", "getTicket");
                        break;
                    default:
                        break;
                }
                startActivity(intent);
                sureBtn.setEnabled(true);
                // Closing the mask dialog here leaves the popup to its own dismiss handling.
                dialog.dismiss();
            } else {
                LogUtil.I("网络访问失败！未获取到数据");
                Toast.makeText(ct, "网络访问失败，请检查网络！",
                        Toast.LENGTH_SHORT).show();
                sureBtn.setEnabled(true);
            }
        }

    };

    /**
     * 解析返回的错误码
     *
     * @return 错误码为1时返回true
     */
    public boolean judgeReslut() {
        // Returns true only for ErrorCode.Success; every other case returns false, and most of
        // them show a toast.
        boolean result = false;
        // The empty and digits-only checks stop signs or letters from reaching parseInt below.
        if (errorCodeModel == null || TextUtils.isEmpty(errorCodeModel.getErrorCode())
                || !TextUtils.isDigitsOnly(errorCodeModel.getErrorCode())) {
            Toast.makeText(this, "未获取到数据，登录失败！", Toast.LENGTH_SHORT).show();
        } else {
            String VerifyResult = errorCodeModel.getErrorCode();
            LogUtil.I(VerifyResult);
            // These case labels compile only because the ErrorCode members are constant ints.
            switch (Integer.parseInt(VerifyResult)) {
                case ErrorCode.UnkonwError:
                    Toast.makeText(this, "信息提交失败！", Toast.LENGTH_SHORT).show();
                    break;
                case ErrorCode.NicknameOccupied:
                    result = false;
                    Toast.makeText(this, "昵称被占用！", Toast.LENGTH_SHORT).show();
                    break;
                case ErrorCode.Success:
                    result = true;
                    break;
                case ErrorCode.CustomerCanNotUsed:
                    result = false;
                    Toast.makeText(this, "信息提交失败！", Toast.LENGTH_SHORT).show();
                    break;
                case ErrorCode.CustomerNotActive:
                    result = false;
                    Toast.makeText(this, "信息提交失败！", Toast.LENGTH_SHORT).show();
                    break;
                case ErrorCode.CustomerNotExist:
                    result = false;
                    Toast.makeText(this, "信息提交失败！", Toast.LENGTH_SHORT).show();
                    break;
                case ErrorCode.EmailOccupied:
                    result = false;
                    Toast.makeText(this, "邮箱已绑定其他账号！", Toast.LENGTH_SHORT).show();
                    break;
                // Codes not listed here return false without any message.
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Builds the form and shows it over a dimmed mask. It stores the arguments as share fields in
     * a different order: ImgUrl goes to ShareImg, TicketIntroduce to ShareDes and ExhibitionName
     * to ShareExTitle. activityCode is dereferenced, so it must not be null.
     */
    public void showPersonInfoWindow(String TicketId, String activityCode,
                                     String ExhibitionId, String ImgUrl, String TicketIntroduce,
                                     String Url, String ExhibitionName, String ShareTicketTitle,
                                     int shareFlag, String Content, String SchemeIds) {

        // Every call inflates a fresh form and repoints the view fields at it.
        final View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.activity_add_infor, null);
        desTv = (TextView) view.findViewById(R.id.desTv);
        add_phone = (EditText) view.findViewById(R.id.add_phone);
        add_username = (EditText) view.findViewById(R.id.add_username);
        add_email = (EditText) view.findViewById(R.id.add_email);
        add_company = (EditText) view.findViewById(R.id.add_company);
        add_position = (EditText) view.findViewById(R.id.add_position);
        sureBtn = (Button) view.findViewById(R.id.sureBtn);
        add_bind_email = (TextView) view.findViewById(R.id.add_bind_email);
        // 活动id
        this.ExhibitionId = ExhibitionId;
        this.activityCode = activityCode;
        this.mTicketId = TicketId;
        this.ShareExTitle = ExhibitionName;
        this.ShareTicketTitle = ShareTicketTitle;
        this.ShareDes = TicketIntroduce;
        this.ShareImg = ImgUrl;
        this.Url = Url;
        this.shareFlag = shareFlag;
        this.Content = Content;
        this.SchemeIds = SchemeIds;
        // Read here rather than in setPersondata so that the saved verification state is current
        // each time the form opens.
        IsEmailValided = SharedPreferencesUtils.getBoolean(ct, "IsEmailValided", false);
        if (activityCode.equals("getTicket")) {
            desTv.setText("完善信息，以便你能顺利获得门票");
        } else {
            desTv.setText("完善信息，让主办方第一时间联系你");

        }
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every value is trimmed; the email is not checked here but in SaveEmail.
                String phone = add_phone.getText().toString().trim(), username = add_username
                        .getText().toString().trim(), email = add_email.getText()
                        .toString().trim(), company = add_company.getText().toString()
                        .trim(), position = add_position.getText().toString().trim();
                // The checks run in this order and stop at the first failure: with both the phone
                // and the company empty, only the phone message appears.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(ct, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ct, "电话不能为空！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(company)) {
                    Toast.makeText(ct, "公司不能为空！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(position)) {
                    Toast.makeText(ct, "职位不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!NetworkAvailable.isNetworkAvailable(ct)) {
                    Toast.makeText(ct, "当前网络不可用！", Toast.LENGTH_SHORT).show();
                } else {
                    // Saved before the email request, so these values stay stored even if the
                    // server then rejects the email; the phone is not saved.
                    SharedPreferencesUtils.saveString(ct, "RealName", username);
                    SharedPreferencesUtils.saveString(ct, "Company", company);
                    SharedPreferencesUtils.saveString(ct, "Title", position);
                    SaveEmail(email);
                }

            }
        });

        // A full-screen translucent dialog serves as the dimmed mask, and the form popup is shown
        // on top of it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View emptyDialog = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.screen_mask, null);
        // mpw is cleared just before the check, so a new popup is built on every call.
        mpw = null;
        if (mpw == null) {
            mpw = new PopupWindow(emptyDialog);
            mpw.setTouchable(true);
            mpw.setOutsideTouchable(true);
            // PopupWindow needs a background drawable before outside touches and the back key can
            // dismiss it.
            mpw.setBackgroundDrawable(new BitmapDrawable());
            mpw.setFocusable(true);
            mpw.setContentView(view);
            mpw.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mpw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mpw.setAnimationStyle(R.style.popuStyle);
            mpw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Darkens the content behind the mask to half opacity.
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.setContentView(emptyDialog);
        dialog.setCanceledOnTouchOutside(true);
        // The popup is anchored to the mask's view, which has a window token only once the dialog
        // is showing, so it is shown from here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                mpw.showAtLocation(emptyDialog, Gravity.BOTTOM, 0, 0);
                mpw.update();
            }
        });
        // Dismissing the popup asks mhandler to close the mask 300 ms later, through message 2.
        mpw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mpw.dismiss();
                mhandler.sendEmptyMessageDelayed(2, 300);
            }
        });
        // 一定不要忘记show
        dialog.show();
        // Runs last, after all views have been assigned, to fill in the stored profile values.
        setPersondata();
    }

}

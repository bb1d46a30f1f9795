/*
 * Collects and confirms the user's name, phone, email, company and title before registering for an
 * exhibition or requesting a ticket. The fields are prefilled from shared preferences. submit
 * checks that the required fields are non-empty and that the network is up, stores name, company
 * and title locally, then SaveEmail validates the email and posts it to the update-email endpoint.
 * That reply reaches mhandler (what 300). Only when judgeReslut maps its code to Success is the
 * email stored and addInfor called, which posts either the registration or the ticket request
 * according to activityCode. That second reply reaches handler, which opens
 * GetTicketSuccesslActivity with the result code and the share extras, then finishes.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseActivity;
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

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class AddPersonInforActivity extends BaseActivity {
    @ViewInject(R.id.add_bind_email)
    private TextView add_bind_email; // 邮箱是否验证
    @ViewInject(R.id.add_username)
    private EditText add_username; // 用户名，必须完善
    @ViewInject(R.id.add_phone)
    private EditText add_phone; // 手机号
    @ViewInject(R.id.add_email)
    private EditText add_email; // 邮箱，未验证时可手动填写
    @ViewInject(R.id.add_company)
    private EditText add_company; // 公司，必须完善
    @ViewInject(R.id.add_position)
    private EditText add_position; // 职位，必须完善
    @ViewInject(R.id.sureBtn)
    private Button add_queding;

    // Chooses the endpoint in addInfor: "setPlace" registers for the exhibition, "getTicket"
    // requests the ticket in mTicketId, and any other value, including null, sends nothing and
    // only re-enables the button.
    private String activityCode;// 传递的数据（“设置报名”或“立即领票”）
    private String mTicketId;// 门票id
    // The share fields are not used on this screen; they are only forwarded unchanged to the
    // result screen.
    private String ShareExTitle;
    private String ShareTicketTitle;
    private String ExhibitionId, ExhibitionName, ShareDes, ShareImg, Url;
    // Last reply from either request; both handlers overwrite it and judgeReslut reads it.
    private ErrorCodeModel errorCodeModel;
    private int shareFlag;
    // Read once from preferences in initData; decides whether the email field can be edited.
    boolean IsEmailValided;

    // Handles the email-update reply. For any message it hides the progress dialog and re-enables
    // the button; on success it disables the button again so it stays off while addInfor's request
    // is in flight.
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            CommonDialog.hideProgressDialog();
            add_queding.setEnabled(true);
            switch (msg.what) {
                case 300: // 邮箱绑定
                    errorCodeModel = (ErrorCodeModel) msg.obj;
                    if (judgeReslut()) {
                        System.out.println("邮箱可用！");
                        // The email is saved only after the server accepts it, whereas name,
                        // company and title were already saved in submit before any reply.
                        SharedPreferencesUtils.saveString(ct, "Email", add_email.getText().toString());
                        add_queding.setEnabled(false);
                        addInfor();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void initData() {
        mySetContentView(R.layout.activity_add_infor);

        setTitle("信息确认");
        Intent intent = getIntent();
        ExhibitionId = intent.getStringExtra("ExhibitionId");
        activityCode = intent.getStringExtra("activityCode");
        mTicketId = intent.getStringExtra("MTicketId");
        ShareExTitle = intent.getStringExtra("ShareExTitle");
        ShareTicketTitle = intent.getStringExtra("ShareTicketTitle");
        ExhibitionName = intent.getStringExtra("ExhibitionName");
        ShareDes = intent.getStringExtra("ShareDes");
        ShareImg = intent.getStringExtra("ShareImg");
        Url = intent.getStringExtra("Url");
        // Defaults to 0 when the extra is absent; it is only forwarded to the result screen.
        shareFlag = intent.getIntExtra("shareFlag", 0);

        LogUtil.E("AddPeople-Url---------" + Url);

        IsEmailValided = SharedPreferencesUtils.getBoolean(ct, "IsEmailValided", false);

        setPersondata();
    }

    public void setPersondata() {
        add_phone.setText(SharedPreferencesUtils.getString(ct, "Mobile", ""));
        add_username.setText(SharedPreferencesUtils.getString(ct, "RealName", ""));
        // Puts the cursor after the prefilled name, using the same stored value so the length
        // matches the text set above.
        add_username.setSelection(SharedPreferencesUtils.getString(ct, "RealName", "").length());
        // A validated email is shown greyed and disabled, so the stored address is sent unchanged;
        // otherwise the user can type one.
        if (IsEmailValided) {
            add_bind_email.setText("已验证");
            add_email.setTextColor(getResources().getColor(R.color.line));
            add_email.setEnabled(false);
        } else {
            add_bind_email.setText("未验证");
            add_email.setTextColor(getResources().getColor(R.color.title_color));
            add_email.setEnabled(true);
        }
        // The stored email is filled in whether or not it is validated.
        add_email.setText(SharedPreferencesUtils.getString(ct, "Email", ""));
        add_company.setText(SharedPreferencesUtils.getString(ct, "Company", ""));
        add_position.setText(SharedPreferencesUtils.getString(ct, "Title", ""));
    }

    @OnClick(R.id.sureBtn)
    public void submit(View v) {
        String phone = add_phone.getText().toString().trim();
        String username = add_username.getText().toString().trim();
        String email = add_email.getText().toString().trim();
        String company = add_company.getText().toString().trim();
        String position = add_position.getText().toString().trim();

        // Fields are checked in order and only the first empty one is reported; values are
        // trimmed, so spaces alone count as empty. Email is not checked here but in SaveEmail.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "电话不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(company)) {
            Toast.makeText(this, "公司不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(position)) {
            Toast.makeText(this, "职位不能为空！", Toast.LENGTH_SHORT).show();
        }
        else {
            if (!NetworkAvailable.isNetworkAvailable(this)) {
                Toast.makeText(this, "当前网络不可用！", Toast.LENGTH_SHORT).show();
            } else {
                // These three values are stored before any request, so they stay saved locally
                // even if the email or submit request later fails.
                SharedPreferencesUtils.saveString(ct, "RealName", username);
                SharedPreferencesUtils.saveString(ct, "Company", company);
                SharedPreferencesUtils.saveString(ct, "Title", position);
                SaveEmail(email);
            }
        }
    }

    // Builds the form from the current field text rather than from preferences, so it sends what
    // is on screen when the email reply arrives; FromWhere is fixed at 5.
    private void addInfor() {
        System.out.println("活动id：" + ExhibitionId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("CustomerId", SharedPreferencesUtils.getString(ct, "CustomerID", ""));
        params.addBodyParameter("Email", add_email.getText().toString().trim());
        params.addBodyParameter("ExhibitionId", ExhibitionId);
        params.addBodyParameter("FromWhere", "5");
        params.addBodyParameter("MobilePhone", add_phone.getText().toString().trim());
        params.addBodyParameter("RealName", add_username.getText().toString().trim());
        params.addBodyParameter("Company", add_company.getText().toString().trim());
        params.addBodyParameter("Duty", add_position.getText().toString().trim());

        // The literal comes first, so a null activityCode falls through to the last branch instead
        // of throwing.
        if ("setPlace".equals(activityCode)) {
            HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
                    AdressManager.PostRegisterExhibition, params,
                    ErrorCodeModel.class, handler, 200);
        } else if ("getTicket".equals(activityCode)) {
            // Only the ticket request carries TicketId; its reply arrives as what 100 and the
            // registration reply as what 200.
            params.addBodyParameter("TicketId", "" + mTicketId);
            HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST,
                    AdressManager.PostRequestTicket, params, ErrorCodeModel.class,
                    handler, 100);
        } else {
            add_queding.setEnabled(true);
        }
    }

    private void SaveEmail(String email) {
        String regExp = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(email);
        // The empty check comes first, so a blank address gets its own message instead of the
        // format error.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(ct, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            if (!m.matches()) {
                Toast.makeText(ct, "请输入正确的邮箱地址！", Toast.LENGTH_SHORT).show();
            } else {
                {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("CustomerId", SharedPreferencesUtils.getString(ct, "CustomerID", ""));
                    params.addBodyParameter("Email", email);
                    HttpGetJson.httpGetJson(AddPersonInforActivity.this, HttpRequest.HttpMethod.POST,
                            AdressManager.PostUpdateEmail,
                            params, ErrorCodeModel.class, mhandler, 300);
                    // The progress dialog is shown after the request is queued; mhandler hides it
                    // when the reply arrives.
                    CommonDialog.showProgressDialog(AddPersonInforActivity.this);
                }
            }
        }
    }

    // Returns true only for ErrorCode.Success. A null model, or a code that is empty or not digits
    // only (for example "-1"), shows a failure toast; digit codes missing from the switch return
    // false without any message.
    public boolean judgeReslut() {
        boolean tag = false;
        if (errorCodeModel == null || TextUtils.isEmpty(errorCodeModel.getErrorCode())
                || !TextUtils.isDigitsOnly(errorCodeModel.getErrorCode())) {
            Toast.makeText(this, "未获取到数据，登录失败！", Toast.LENGTH_SHORT).show();
        } else {
            String VerifyResult = errorCodeModel.getErrorCode();
            System.out.println(VerifyResult);
            switch (Integer.parseInt(VerifyResult)) {
                case ErrorCode.UnkonwError:
                    Toast.makeText(this, "信息提交失败！", Toast.LENGTH_SHORT).show();
                    break;
                case ErrorCode.Success:
                    // 成功
                    tag = true;
                    break;
                case ErrorCode.NicknameOccupied:
                    Toast.makeText(this, "昵称被占用！", Toast.LENGTH_SHORT).show();
                    break;
                case ErrorCode.EmailOccupied:
                    Toast.makeText(this, "邮箱已绑定其他账号！", Toast.LENGTH_SHORT).show();
                    break;

                case ErrorCode.CustomerCanNotUsed:
                case ErrorCode.CustomerNotActive:
                case ErrorCode.CustomerNotExist:
                    Toast.makeText(this, "信息提交失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        return tag;
    }

    // Handles the registration (200) and ticket (100) replies. Any non-null code, success or not,
    // opens the result screen, which gets the raw code to interpret; only a missing model or code
    // keeps the user here with the button re-enabled.
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            CommonDialog.hideProgressDialog();

            errorCodeModel = (ErrorCodeModel) msg.obj;
            System.out.println(errorCodeModel);
            if (errorCodeModel == null || errorCodeModel.getErrorCode() == null) {
                System.out.println("网络访问失败！未获取到数据");
                Toast.makeText(ct, "网络访问失败，请检查网络！", Toast.LENGTH_SHORT).show();
                add_queding.setEnabled(true);
            } else {
                Intent intent = new Intent(ct, GetTicketSuccesslActivity.class);
                intent.putExtra("code", errorCodeModel.getErrorCode());
                intent.putExtra("ExhibitionId", ExhibitionId);
                intent.putExtra("ShareExTitle", ShareExTitle);
                intent.putExtra("ShareTicketTitle", ShareTicketTitle);
                intent.putExtra("ShareImg", ShareImg);
                intent.putExtra("ShareDes", ShareDes);
                intent.putExtra("Url", Url);
                intent.putExtra("shareFlag", shareFlag);
                // For a what other than 100 or 200, no activityCode extra is added.
                switch (msg.what) {

                    case 100:// 领票
                        intent.putExtra("activityCode", "getTicket");
                        break;

                    case 200:// 设置报名
                        intent.putExtra("activityCode", "setPlace");
                        break;
                }
                startActivity(intent);
                add_queding.setEnabled(true);
                // Finishing removes this form, so going back from the result screen skips it.
                finish();
            }
        }
    };
}

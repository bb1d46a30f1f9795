/*
 * Drives phone-number registration: it validates the number, requests an SMS verification code,
 * then posts phone, password and code to the register endpoint. Both requests go through
 * HttpGetJson with the shared handler and a request code, and handleMessage branches on 100 (code
 * request) or 200 (registration), re-enables the matching button and passes the parsed model to
 * judgeReslut, which maps the server result to a toast. A successful code request records tBegin
 * and starts the inherited countdown; submit refuses to send until that has happened, or once more
 * than 120 seconds have passed. On successful registration the returned customer fields are
 * written to SharedPreferences and the activity finishes; onRestart also finishes it whenever a
 * CustomerID is already stored.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseTimeCountDownActivity;
import com.renrovex.zhankooapp.bean.Customer;
import com.renrovex.zhankooapp.bean.MobileRegisterReturnModel;
import com.renrovex.zhankooapp.bean.OutQuickLoginVerifyCodeModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.constant.ErrorCode;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.UIhelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ShowToast")
public class RegistActivity extends BaseTimeCountDownActivity {

	/**
	 * Set by the request-code-100 branch of the handler, even when the server reports failure, so
	 * a non-null value alone does not mean a code was sent; submit also checks tBegin.
	 */
	OutQuickLoginVerifyCodeModel mobileVerifyReturnModel;// 发送验证码返回实体类
	/**
	 * Set by the request-code-200 branch; judgeReslut reads its register result and the handler
	 * reads its customer on success.
	 */
	MobileRegisterReturnModel mobileRegisterReturnModel;// 注册返回实体类
	@ViewInject(R.id.re_agreement)
	private CheckBox re_agreement;// 是否同意条款

	@ViewInject(R.id.re_agreement_text)
	private TextView re_agreement_text;// 用户协议

	@ViewInject(R.id.re_phone)
	private EditText re_phone;// 手机号码

	@ViewInject(R.id.re_code)
	private EditText re_code;// 验证码

	@ViewInject(R.id.re_password)
	private EditText re_password;// 密码

	@ViewInject(R.id.re_getCode)
	private Button re_getCode;// 获取验证码

	@ViewInject(R.id.re_submit)
	private Button re_submit;// 提交

	/* 用来判断验证码是否超时 */
	private Long tBegin;//获取验证码的开始时间
	/**
	 * Only used inside submit to measure elapsed time against tBegin, which stays null until a
	 * code request succeeds.
	 */
	private Long tstop;//点击注册按钮的时间
	/**
	 * Captured when a code is requested and reused by submit, so editing the phone field
	 * afterwards does not change the number that is registered.
	 */
	private String phone;//手机号
	@SuppressWarnings("unused")
	private String pdSHA1;//经过SHA1加密的密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		// The layout must be set first, because the injected views and the findViewById calls
		// below depend on it.
		mySetContentView(R.layout.activity_regist);
		setTitle("注册");
		// Fills the inherited getCode and countdown fields with this layout's button and countdown
		// text, for use by the base class's countdown(int).
		getCode = (Button) findViewById(R.id.re_getCode);
		countdown = (TextView) findViewById(R.id.re_countdown);
		// 用户协议添加下划线
		re_agreement_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 让键盘自动弹出的代码
		Timer timer = new Timer();
		// Runs once after 100 ms on the Timer's own thread, then cancels the timer so that thread
		// ends.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) re_phone.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(re_phone, 0);
				timer.cancel();
			}
		}, 100);
	}

	@OnClick(R.id.re_getCode)
	public void getCode(View v) {

		phone = re_phone.getText().toString().trim();
		// 正则表达式规定手机号码前两位
		String regExp = "^(1[3|5|8|4|7])[0-9]{9}$";
		// Requires exactly 11 characters: a leading 1, one character from the bracket class, then
		// nine digits; for example "13812345678" matches, "12812345678" does not.
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(phone);
		// Empty input is reported before the pattern result, so a blank field gets the "enter a
		// number" message instead of "enter a real number".
		if (phone == null || TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
		} else if (!matcher.matches()) {
			Toast.makeText(this, "请输入真实的手机号码！", Toast.LENGTH_SHORT).show();
		} else {
			if (!NetworkAvailable.isNetworkAvailable(this)) {
				Toast.makeText(this, "当前网络不可用！", Toast.LENGTH_SHORT).show();
			}else{
				// Disabled until the handler receives message 100, which prevents repeated
				// requests while one is in flight.
				re_getCode.setEnabled(false);
				// The phone goes into the query string; the 100 passed below comes back as
				// msg.what in the handler.
				String url = AdressManager.GetVerifyCode + "?mobilePhone=" + phone;
				HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.GET, url, null,
						OutQuickLoginVerifyCodeModel.class, handler, 100);
			}
		}
	}

	@OnClick(R.id.re_submit)
	public void submit(View v){
		LogUtil.I("注册按钮被点击");
		//点击注册按钮后，只有当前时间减去开始获取验证码的时间不超过120秒，才能执行判断语句
		if (mobileVerifyReturnModel == null || tBegin == null) {
			Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
		}else{
			// Expiry is measured from the moment the handler saw a successful code response, not
			// from when the button was pressed.
			tstop=System.currentTimeMillis();
			// 120000 ms is 120 s; e.g. tBegin 1,000,000 and tstop 1,125,000 give 125,000, which is
			// over the limit, so the user must request a new code.
			if((tstop-tBegin)>120000){
				Toast.makeText(this, "验证码超时，请重新获取！", Toast.LENGTH_LONG).show();
			}else{
				// Read without trimming, so spaces count toward the 6 to 16 length range checked
				// below.
				String password = re_password.getText().toString();//未加密的密码

				if (TextUtils.isEmpty(re_code.getText().toString())) {
					Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				} else if (!re_agreement.isChecked()) {
					Toast.makeText(this, "请先同意用户协议！", Toast.LENGTH_SHORT).show();
				} else {
					// Length is checked only after the emptiness and agreement checks pass, so an
					// empty password shows "cannot be empty" rather than the length message.
					if (password.length() > 16 || password.length() < 6)
						Toast.makeText(this, "请输入6到16位密码！", Toast.LENGTH_SHORT).show();
					else {
						// Re-enabled by the handler's message-200 branch whether registration
						// succeeds or not.
						re_submit.setEnabled(false);
						RequestParams params = new RequestParams();
						params.addBodyParameter("MobilePhone", phone);
						params.addBodyParameter("Password",password);//密码发的是未加密的密码
						params.addBodyParameter("VerifyCode", re_code.getText().toString());// 验证码由服务器核对
						/* 来自哪个平台，5:Android */
						params.addBodyParameter("FromWhere", "5");
						// Request code 200 routes the parsed MobileRegisterReturnModel to the
						// second branch of handleMessage.
						HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST, AdressManager.PostRegister, params, MobileRegisterReturnModel.class, handler, 200);
						}
					}
			}
		}
	}
	
	/**
	 * Shared handler for the three text links; the parameter type is TextView because the touch
	 * listener below changes the text colour.
	 */
	@OnClick({R.id.re_login_fast,R.id.re_login,R.id.re_agreement_text})
	public void clickMethod(TextView v){
		// The listener is attached to the clicked view and stays on it, swapping between the two
		// green colours for down/move and up.
		v.setOnTouchListener(new View.OnTouchListener() {//点击下方的快速登录等文字可有高亮效果
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setTextColor(ct.getResources().getColor(R.color.btn_green02));
						break;
					case MotionEvent.ACTION_UP:
						v.setTextColor(ct.getResources().getColor(R.color.btn_green01));
						break;
					case MotionEvent.ACTION_MOVE:
						v.setTextColor(ct.getResources().getColor(R.color.btn_green02));
						break;
					default:
						break;
					}
				// Returning false leaves the touch unconsumed, so normal click handling on the
				// view still runs.
				return false;
			}
		});
		switch (v.getId()) {
		case R.id.re_agreement_text:
			// Shows the user agreement as HTML rendered by Html.fromHtml inside the info dialog;
			// nothing here ties the dialog to the agreement checkbox.
			UIhelper.ShowInfoDialog(ct, "博览星用户协议", Html.fromHtml ("<p>欢迎您来到博览星。</p>"
					+"<p>请您仔细阅读以下条款，如果您对本协议的任何条款表示异议，您可以选择不进入博览星。当您注册成功，无论是进入博览星，还是在博览星上发表任何内容，均意味着您完全接受本协议项下的全部条款。</p>"
					+" <h2>总则</h2>"
					+" <p>1．1　用户应当同意本协议的条款并按照页面上的提示完成全部的注册程序。用户在进行注册程序过程中点击\"同意\"按钮即表示用户与博览星网络有限公司达成协议，完全接受本协议项下的全部条款。<br/>1．2　用户注册成功后，博览星将给予每个用户一个用户帐号及相应的密码，该用户帐号和密码由用户负责保管；用户应当对以其用户帐号进行的所有活动和事件承担全部法律责任。<br/>1．3　用户可以使用博览星各个频道单项服务，当用户使用博览星各单项服务时，用户的使用行为视为其对该单项服务的服务条款以及博览星在该单项服务中发出的各类公告的同意。<br/>1．4　博览星会员服务协议以及各个频道单项服务条款和公告可由博览星公司随时更新，且无需另行通知。您在使用相关服务时，应关注并遵守其所适用的相关条款。<br/>您在使用博览星提供的各项服务之前，应仔细阅读本服务协议。如您不同意本服务协议及/或随时对其的修改，您可以主动取消博览星提供的服务；您一旦使用博览星服务，即视为您已了解并完全同意本服务协议各项内容，包括博览星对服务协议随时所做的任何修改，并成为博览星用户。</p>"
					+"<h2>注册信息和隐私保护</h2>"
					+ "<p>2．1　博览星帐号（即博览星用户ID）的所有权归博览星，用户完成注册申请手续后，获得博览星帐号的使用权。用户所有原始键入的资料将引用为注册资料。如果因注册信息不真实而引起的问题，并对问题发生所带来的后果，博览星不负任何责任。<br/>2．2　用户不应将其帐号、密码转让、出售或出借予他人使用，如果博览星发现使用者并非帐号注册者本人，博览星有权停止继续服务。如用户发现其帐号遭他人非法使用，应立即通知博览星。因黑客行为或用户违反本协议规定导致帐号、密码遭他人非法使用的，由用户本人承担因此导致的损失和一切法律责任，博览星不承担任何责任。<br/>2．3　博览星不对外公开或向第三方提供单个用户的注册资料，除非：<br/>（1）事先获得用户的明确授权；<br/>（2）只有透露你的个人资料，才能提供你所要求的产品和服务；<br/>（3）根据有关的法律法规要求；<br/>（4）按照相关政府主管部门的要求；<br/>（5）为维护博览星的合法权益。<br/>2．4　在你注册博览星帐户，使用其他博览星产品或服务，访问博览星网页, 或参加促销和有奖游戏时，博览星会收集你的个人身份识别资料，并会将这些资料用于：改进为你提供的服务及网页内容。</p>"
					+"<h2>使用规则</h2>"
					+"<p>3．1　用户在使用博览星服务时，必须遵守中华人民共和国相关法律法规的规定，用户应同意将不会利用本服务进行任何违法或不正当的活动，包括但不限于下列行为∶<br/>（1）上载、展示、张贴、传播或以其它方式传送含有下列内容之一的信息：<br/>1） 反对宪法所确定的基本原则的；<br/>2） 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；<br/>3） 损害国家荣誉和利益的；<br/>4） 煽动民族仇恨、民族歧视、破坏民族团结的；<br/>5） 破坏国家宗教政策，宣扬邪教和封建迷信的；<br/>6） 散布谣言，扰乱社会秩序，破坏社会稳定的；<br/>7） 散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；<br/>8） 侮辱或者诽谤他人，侵害他人合法权利的；<br/>9） 含有虚假、有害、胁迫、侵害他人隐私、骚扰、侵害、中伤、粗俗、猥亵、或其它道德上令人反感的内容；<br/>10） 含有中国法律、法规、规章、条例以及任何具有法律效力之规范所限制或禁止的其它内容的；<br/>（2）不得为任何非法目的而使用网络服务系统；<br/>（3）不利用博览星服务从事以下活动：<br/>1）未经允许，进入计算机信息网络或者使用计算机信息网络资源的；<br/>2） 未经允许，对计算机信息网络功能进行删除、修改或者增加的；<br/>3） 未经允许，对进入计算机信息网络中存储、处理或者传输的数据和应用程序进行删除、修改或者增加的；<br/>4） 故意制作、传播计算机病毒等破坏性程序的；<br/>5） 其他危害计算机信息网络安全的行为。<br/>3．2　用户违反本协议或相关的服务条款的规定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，您同意赔偿博览星与合作公司、关联公司，并使之免受损害。对此，博览星有权视用户的行为性质，采取包括但不限于删除用户发布信息内容、暂停使用许可、终止服务、限制使用、回收博览星帐号、追究法律责任等措施。对恶意注册博览星帐号或利用博览星帐号进行违法活动、捣乱、骚扰、欺骗、其他用户以及其他违反本协议的行为，博览星有权回收其帐号。同时，博览星公司会视司法部门的要求，协助调查。<br/>3．3　用户不得对本服务任何部分或本服务之使用或获得，进行复制、拷贝、出售、转售或用于任何其它商业目的。<br/>3．4　用户须对自己在使用博览星服务过程中的行为承担法律责任。用户承担法律责任的形式包括但不限于：对受到侵害者进行赔偿，以及在博览星公司首先承担了因用户行为导致的行政处罚或侵权损害赔偿责任后，用户应给予博览星公司等额的赔偿。</p>"
					+"<h2>服务内容</h2>4．1　博览星网络服务的具体内容由博览星根据实际情况提供。<br/>4．2　除非本服务协议另有其它明示规定，博览星所推出的新产品、新功能、新服务，均受到本服务协议之规范。<br/>4．3　为使用本服务，您必须能够自行经有法律资格对您提供互联网接入服务的第三方，进入国际互联网，并应自行支付相关服务费用。此外，您必须自行配备及负责与国际联网连线所需之一切必要装备，包括计算机、数据机或其它存取装置。<br/>4．4　鉴于网络服务的特殊性，用户同意博览星有权不经事先通知，随时变更、中断或终止部分或全部的网络服务（包括收费网络服务）。博览星不担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作担保。<br/>4．5　博览星需要定期或不定期地对提供网络服务的平台或相关的设备进行检修或者维护，如因此类情况而造成网络服务（包括收费网络服务）在合理时间内的中断，博览星无需为此承担任何责任。博览星保留不经事先通知为维修保养、升级或其它目的暂停本服务任何部分的权利。<br/>4．6 本服务或第三人可提供与其它国际互联网上之网站或资源之链接。由于博览星无法控制这些网站及资源，您了解并同意，此类网站或资源是否可供利用，博览星不予负责，存在或源于此类网站或资源之任何内容、广告、产品或其它资料，博览星亦不予保证或负责。因使用或依赖任何此类网站或资源发布的或经由此类网站或资源获得的任何内容、商品或服务所产生的任何损害或损失，博览星不承担任何责任。<br/>4．7 用户明确同意其使用博览星网络服务所存在的风险将完全由其自己承担。用户理解并接受下载或通过博览星服务取得的任何信息资料取决于用户自己，并由其承担系统受损、资料丢失以及其它任何风险。博览星对在服务网上得到的任何商品购物服务、交易进程、展示信息，都不作担保。<br />4．8　博览星有权于任何时间暂时或永久修改或终止本服务（或其任何部分），而无论其通知与否，博览星对用户和任何第三人均无需承担任何责任。<br/>4．9　终止服务<br/>你同意博览星得基于其自行之考虑，因任何理由，包含但不限于长时间未使用，或博览星认为你已经违反本服务协议的文字及精神，终止你的密码、帐号或本服务之使用（或服务之任何部分），并将你在本服务内任何内容加以移除并删除。你同意依本服务协议任何规定提供之本服务，无需进行事先通知即可中断或终止，你承认并同意，博览星可立即关闭或删除你的帐号及你帐号中所有相关信息及文件，及/或禁止继续使用前述文件或本服务。此外，你同意若本服务之使用被中断或终止或你的帐号及相关信息和文件被关闭或删除，博览星对你或任何第三人均不承担任何责任。<h2>知识产权和其他合法权益（包括但不限于名誉权、商誉权）</h2><p>5．1　用户专属权利<br/>博览星尊重他人知识产权和合法权益，并呼吁用户同样尊重知识产权和他人合法权益。若你认为你的知识产权或其他合法权益被侵犯，请按照以下说明向博览星提供资料∶<br/>请注意：如果权利通知的陈述失实，权利通知提交者将承担对由此造成的全部法律责任（包括但不限于赔偿各种费用及律师费）。如果上述个人或单位不确定网络上可获取的资料是否侵犯了其知识产权和其他合法权益，博览星建议该个人或单位首先咨询专业人士。<br/>为了博览星有效处理上述个人或单位的权利通知，请使用以下格式（包括各条款的序号）：<br/>1. 权利人对涉嫌侵权内容拥有知识产权或其他合法权益和/或依法可以行使知识产权或其他合法权益的权属证明；<br/>2. 请充分、明确地描述被侵犯了知识产权或其他合法权益的情况并请提供涉嫌侵权的第三方网址（如有）。<br/>3. 请指明涉嫌侵权网页的哪些内容侵犯了第2项中列明的权利。<br/>4. 请提供权利人具体的联络信息，包括姓名、身份证或护照复印件（对自然人）、单位登记证明复印件（对单位）、通信地址、电话号码、传真和电子邮件。<br/>5. 请提供涉嫌侵权内容在信息网络上的位置（如指明你举报的含有侵权内容的出处，即：指网页地址或网页内的位置）以便我们与你举报的含有侵权内容的网页的所有权人/管理人联系。<br/>6. 请在权利通知中加入如下关于通知内容真实性的声明： \"我保证，本通知中所述信息是充分、真实、准确的，如果本权利通知内容不完全属实，本人将承担由此产生的一切法律责任。\"<br/>7. 请你签署该文件，如果你是依法成立的机构或组织，请您加盖公章。<br/>请把以上资料和联络方式书面发往以下地址：<br/>中国示例市示例路1号示例大厦，博览星网络有限公司，邮政编码：000000。<br/>5．2　对于用户通过博览星服务上传到博览星网站上可公开获取的任何内容，用户同意博览星在全世界范围内具有免费的、永久性的、不可撤销的、非独家的和完全可再许可的权利和许可，以使用、复制、修改、改编、出版、翻译、据以创作衍生作品、传播、表演和展示此等内容（整体或部分），和/或将此等内容编入当前已知的或以后开发的其他任何形式的作品、媒体或技术中。<br/>5．3　博览星拥有本网站内所有资料的版权。任何被授权的浏览、复制、打印和传播属于本网站内的资料必须符合以下条件：<br/>（1） 所有的资料和图象均以获得信息为目的；<br/>（2） 所有的资料和图象均不得用于商业目的；<br/>（3） 所有的资料、图象及其任何部分都必须包括此版权声明；<br/>（4） 本网站（www.bolanxing.example）所有的产品、技术与所有程序均属于博览星知识产权，在此并未授权。<br/>（5）'bolanxing', '博览星'及相关图形等为博览星的注册商标。<br/>（6） 未经博览星许可，任何人不得擅自（包括但不限于：以非法的方式复制、传播、展示、镜像、上载、下载）使用。否则，博览星将依法追究法律责任。</p><h2>其他</h2><p>6．1　本协议的订立、执行和解释及争议的解决均应适用中华人民共和国法律。<br/>6．2　如双方就本协议内容或其执行发生任何争议，双方应尽量友好协商解决；协商不成时，任何一方均可向博览星所在地的人民法院提起诉讼。<br/>6．3　博览星未行使或执行本服务协议任何权利或规定，不构成对前述权利或权利之放弃。<br/>6．4　如本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，本协议的其余条款仍应有效并且有约束力。<br/></p><p>请你在发现任何违反本服务协议以及其他任何单项服务的服务条款、博览星各类公告之情形时，通知博览星。你可以通过如下联络方式同博览星联系：中国示例市示例路1号示例大厦，博览星网络有限公司，邮政编码：000000。或email：help#bolanxing.example（请将#改为@）。</p>"));
			break;
		case R.id.re_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.re_login_fast:
			startActivity(new Intent(this, FastLoginActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Turns a server result string into a toast and returns true only for ErrorCode.Success; name
	 * selects which model is read, and an unmatched name returns false.
	 */
	public boolean judgeReslut(String name) {
		boolean tag = false;// 请求结果是否成功
		if ("获取验证码".equals(name)) {
			String VerifyResult = mobileVerifyReturnModel.getVerifyResult();
			// parseInt throws NumberFormatException on a non-numeric or null result, which is not
			// caught here.
			switch (Integer.parseInt(VerifyResult)) {
			case ErrorCode.UnkonwError:
				Toast.makeText(this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.Success:
				Toast.makeText(this, "验证码已发送！", Toast.LENGTH_SHORT).show();
				tag = true;
				break;
			case ErrorCode.MobileExist:
				Toast.makeText(this, "该号码已被注册！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.MobileInvalid:
				Toast.makeText(this, "手机号无效！", Toast.LENGTH_SHORT).show();
				break;
			// Result codes outside the listed cases show no message and leave tag false, so the
			// caller treats them as failure.
			default:
				break;
			}
		}
		if ("注册提交".equals(name)) {
			// Registration adds a VerifyCodeInvalid case that the code request branch does not
			// check.
			String VerifyResult = mobileRegisterReturnModel.getRegisterResult();
			switch (Integer.parseInt(VerifyResult)) {
			case ErrorCode.UnkonwError:
				Toast.makeText(this, "注册失败！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.Success:
				Toast.makeText(this, "注册成功！", Toast.LENGTH_SHORT).show();
				tag = true;
				break;
			case ErrorCode.MobileExist:
				Toast.makeText(this, "该号码已被注册！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.MobileInvalid:
				Toast.makeText(this, "手机号无效！", Toast.LENGTH_SHORT).show();
				break;
			case ErrorCode.VerifyCodeInvalid:
				Toast.makeText(this, "验证码无效！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
		// The handler relies on this value to decide whether to start the countdown or to save the
		// customer and finish.
		return tag;
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; msg.obj is
	 * expected to hold the parsed model or null.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Answer to the code request sent from getCode.
			case 100:
				re_getCode.setEnabled(true);// 恢复获取验证码按钮

				// A null object means the request or parsing produced no model, reported as a
				// network error.
				mobileVerifyReturnModel = (OutQuickLoginVerifyCodeModel) msg.obj;
				if (mobileVerifyReturnModel == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					if (judgeReslut("获取验证码")) {
						// The countdown is started with 120, the same number of seconds submit
						// accepts after tBegin.
						countdown(120);
						LogUtil.I("获取验证码成功！");
						// tBegin is set only after the success result, so a failed request leaves
						// submit still refusing to send.
						tBegin=System.currentTimeMillis();//获取验证码的开始时间
					}
				}
				break;
			// Answer to the registration post from submit.
			case 200:
				re_submit.setEnabled(true);// 恢复注册按钮
				mobileRegisterReturnModel = (MobileRegisterReturnModel) msg.obj;
				if (mobileRegisterReturnModel == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					// Only on success are the customer fields saved; each value is stored as a
					// string under its own key, and "LoginCode" is set to "LoginComplete" before
					// finishing.
					if (judgeReslut("注册提交")) {
						// 注册成功后进行的操作
						// 注册未成功不会执行下面代码
						Customer customer = mobileRegisterReturnModel
								.getCustomerModel();
						// 将用户信息保存到文件
						SharedPreferencesUtils.saveString(ct, "CustomerID",
								customer.getCustomerId());
						SharedPreferencesUtils.saveString(ct, "Mobile",
								customer.getMobile());
						SharedPreferencesUtils.saveString(ct, "UserName",
								customer.getUserName());
						SharedPreferencesUtils.saveString(ct, "RealName",
								customer.getRealName());
						SharedPreferencesUtils.saveString(ct, "Email",
								customer.getEmail());
						SharedPreferencesUtils.saveString(ct, "Company",
								customer.getCompany());
						SharedPreferencesUtils.saveString(ct, "Title",
								customer.getTitle());
						SharedPreferencesUtils.saveString(ct, "LoginCode",
								"LoginComplete");
						// 结束当前注册页面
						finish();
					}
				}
				break;
			}
		}
	};

	/**
	 * Returning to this screen, for example from the login screen, closes it when a CustomerID
	 * with a non-empty value has been saved.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		/* 如果已经登录了，就结束当前页面 */
		if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(ct,
				"CustomerID", ""))) {
			finish();
		}
	}
}

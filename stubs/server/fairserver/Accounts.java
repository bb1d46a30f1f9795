// Stand-in for the app's backend (which can't be had here): accounts and profiles, api.md #1-15.
package fairserver;

import static fairserver.Store.code;
import static fairserver.Store.obj;

import fairserver.FairServer.Params;
import fairserver.Store.Customer;
import java.util.Base64;
import java.util.Map;
import java.util.function.Function;

final class Accounts {
	private final Store s;

	Accounts(Store s) {
		this.s = s;
	}

	void addTo(Map<String, Function<Params, Object>> r) {
		r.put("customer/getverifycode", this::verifyCode);
		r.put("customer/postregister", this::register);
		r.put("customer/postlogin", this::login);
		r.put("customer/postloginbythirdparty", this::thirdPartyLogin);
		r.put("customer/getquickloginverifycode", this::quickLoginCode);
		r.put("customer/postquicklogin", this::quickLogin);
		r.put("customer/gettestmobileoremail", this::testMobileOrEmail);
		r.put("customer/getresetpasswrod", this::resetPassword);
		r.put("customer/postupdatepassword", this::updatePassword);
		r.put("customer/postupdatemobile", this::updateMobile);
		r.put("customer/postupdateemail", this::updateEmail);
		r.put("customer/postupdatenickname", this::updateNickName);
		r.put("customer/postupdatebasicinfor", this::updateBasicInfo);
		r.put("customer/postuploadcustomerimg", this::uploadImage);
		r.put("customer/postpersonalstatistics", this::statistics);
	}

	static boolean isMobile(String v) {
		return v.matches("1\\d{10}");
	}

	static boolean isEmail(String v) {
		return v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	private Customer customer(Params p) {
		return s.customer(p.num("CustomerId", 0));
	}

	/** The customer as the app's Customer bean reads it. */
	private Map<String, Object> json(Customer c) {
		return obj("CustomerId", String.valueOf(c.id), "Email", c.email, "Mobile", c.mobile, "UserName", c.name,
				"CreatedOnUtc", c.created, "LastLoginDateUtc", c.lastLogin, "LastActivityDateUtc", c.lastLogin,
				"IsEmailValided", c.emailValid, "RealName", c.realName, "Company", c.company, "Title", c.title,
				"ImgUrl", s.avatar(c), "CustomerRole", c.role);
	}

	private Customer create(String mobile, String name) {
		Customer c = new Customer();
		c.id = s.newId();
		c.mobile = mobile;
		c.name = name.isEmpty() || taken(c, name) ? "用户" + c.id : name;
		c.created = Store.now();
		s.customers.add(c);
		return c;
	}

	/** Whether another customer already uses this nickname. */
	private boolean taken(Customer c, String name) {
		return s.customers.stream().anyMatch(o -> o != c && name.equals(o.name));
	}

	/** Whether the request carries the SMS code last sent to the mobile; the code itself is never answered. */
	private boolean verified(Params p, String mobile) {
		return p.str("VerifyCode").equals(s.verifyCode(mobile));
	}

	private Object verifyCode(Params p) {
		String mobile = p.str("mobilePhone");
		String result = !isMobile(mobile) ? "103" : s.customer(mobile) != null ? "102" : "1";
		if (result.equals("1")) {
			s.sendCode(mobile);
		}
		return obj("VerifyResult", result);
	}

	private Object register(Params p) {
		String mobile = p.str("MobilePhone"), password = p.str("Password");
		String result = !isMobile(mobile) ? "103" : s.customer(mobile) != null ? "102" : !verified(p, mobile) ? "104"
				: password.length() < 5 || password.length() > 16 ? "0" : "1";
		Customer c = null;
		if (result.equals("1")) {
			c = create(mobile, "");
			c.password = password;
		}
		return obj("RegisterResult", result, "CustomerModel", c == null ? null : json(c));
	}

	private Object login(Params p) {
		String account = p.str("loginCertificate");
		Customer c = s.customer(account);
		String result = account.contains("@") ? (!isEmail(account) ? "105" : c == null ? "106" : null)
				: (!isMobile(account) ? "105" : c == null ? "107" : null);
		if (result == null) {
			result = p.str("password").equals(c.password) ? "1" : "108";
		}
		if (result.equals("1")) {
			c.lastLogin = Store.now();
		}
		return obj("LoginResult", result, "CustomerModel", result.equals("1") ? json(c) : null);
	}

	private Object thirdPartyLogin(Params p) {
		String id = p.str("ThirdIdentifier"), type = p.str("ThirdPartyType");
		if (id.isEmpty() || type.isEmpty()) {
			return obj("ErrorCode", 0);
		}
		String key = type + ":" + id;
		Customer c = s.customers.stream().filter(o -> key.equals(o.thirdParty)).findFirst().orElse(null);
		if (c == null) {
			c = create(null, p.str("ThirdUserName"));
			c.thirdParty = key;
			c.imgUrl = p.str("ImgStr").isEmpty() ? null : p.str("ImgStr");
		}
		c.lastLogin = Store.now();
		return obj("ErrorCode", 1, "CustomerModel", json(c));
	}

	private Object quickLoginCode(Params p) {
		String mobile = p.str("mobilePhone");
		if (isMobile(mobile)) {
			s.sendCode(mobile);
		}
		return obj("VerifyResult", isMobile(mobile) ? "1" : "103");
	}

	/** Logs in by mobile; a mobile with no account gets one. */
	private Object quickLogin(Params p) {
		String mobile = p.str("MobilePhone");
		if (!isMobile(mobile) || !verified(p, mobile)) {
			return code(isMobile(mobile) ? "0" : "105");
		}
		Customer c = s.customer(mobile) != null ? s.customer(mobile) : create(mobile, "");
		c.lastLogin = Store.now();
		return obj("ErrorCode", "1", "CustomerModel", json(c));
	}

	/** Forgotten password: an SMS code for a mobile (1), a reset mail for an email (112). */
	private Object testMobileOrEmail(Params p) {
		String account = p.str("emailOrMobile");
		boolean email = account.contains("@");
		if (!(email ? isEmail(account) : isMobile(account))) {
			return code("103");
		}
		if (s.customer(account) == null) {
			return code("111");
		}
		if (!email) {
			s.sendCode(account);
		}
		return code(email ? "112" : "1");
	}

	private Object resetPassword(Params p) {
		String mobile = p.str("MobilePhone");
		Customer c = isMobile(mobile) ? s.customer(mobile) : null;
		String result = !isMobile(mobile) ? "103" : c == null ? "111"
				: verified(p, mobile) ? "1" : "0";
		return obj("ErrorCode", result, "CustomerId", result.equals("1") ? String.valueOf(c.id) : null);
	}

	private Object updatePassword(Params p) {
		Customer c = customer(p);
		String password = p.str("NewPassword");
		if (c == null) {
			return code("111");
		}
		if (password.length() < 5 || password.length() > 16) {
			return code("0");
		}
		c.password = password;
		return code("1");
	}

	private Object updateMobile(Params p) {
		Customer c = customer(p);
		String mobile = p.str("MobilePhone");
		Customer owner = isMobile(mobile) ? s.customer(mobile) : null;
		String result = !isMobile(mobile) ? "103" : c == null ? "111" : owner != null && owner != c ? "114"
				: verified(p, mobile) ? "1" : "0";
		if (result.equals("1")) {
			c.mobile = mobile;
		}
		return code(result);
	}

	private Object updateEmail(Params p) {
		Customer c = customer(p);
		String email = p.str("Email");
		Customer owner = isEmail(email) ? s.customer(email) : null;
		String result = c == null ? "111" : !isEmail(email) ? "0" : owner != null && owner != c ? "116" : "1";
		if (result.equals("1") && !email.equalsIgnoreCase(c.email)) {
			c.email = email;
			c.emailValid = false;
		}
		return code(result);
	}

	private Object updateNickName(Params p) {
		Customer c = customer(p);
		String name = p.str("NickName");
		String result = c == null ? "111" : name.isEmpty() ? "0" : taken(c, name) ? "115" : "1";
		if (result.equals("1")) {
			c.name = name;
		}
		return code(result);
	}

	private Object updateBasicInfo(Params p) {
		Customer c = customer(p);
		if (c == null) {
			return code("111");
		}
		basicInfo(c, p);
		return code("1");
	}

	/** Changes only the fields sent: RealName, Company, Duty (the job title). */
	static void basicInfo(Customer c, Params p) {
		c.realName = p.has("RealName") ? p.str("RealName") : c.realName;
		c.company = p.has("Company") ? p.str("Company") : c.company;
		c.title = p.has("Duty") ? p.str("Duty") : c.title;
	}

	private Object uploadImage(Params p) {
		Customer c = customer(p);
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(p.str("ImgByte"));
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		if (c == null || image.length == 0) {
			return code("0");
		}
		c.imgUrl = s.keep("/content/upload/avatar-" + c.id + "-" + s.newId() + ".jpg", image);
		return obj("ErrorCode", "1", "ImgUrl", c.imgUrl);
	}

	private Object statistics(Params p) {
		Customer c = customer(p);
		if (c == null) {
			return code("111");
		}
		long comments = s.comments.stream().filter(m -> m.customer == c.id).count();
		return obj("ErrorCode", "1", "Customer", json(c), "PersonalStatistics",
				obj("CommentCount", String.valueOf(comments), "TikcetCount", String.valueOf(s.tickets(c.id).size()),
						"VoucherCount", "0", "WatchCount", String.valueOf(s.watches(c.id).size())));
	}
}

package backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in: login and sessions, registration, password reset by phone
 * or email, password change, the version record and the generic echo. The SMS and mail codes
 * it "sends" are written to the log (System.out).
 */
public class AccountApi extends Api {
	private static final SecureRandom RANDOM = new SecureRandom();

	public AccountApi(Store store) {
		super(store);
		route("/user.login", this::login);
		route("/register.getcode", this::registerCode);
		route("/register.step1", this::registerStep1);
		route("/register.step2", this::registerStep2);
		route("/user.getrcode", this::resetCodeBySms);
		route("/user.subreemail", this::resetCodeByMail);
		route("/user.validatevcode", this::checkResetCode);
		route("/user.updatepwd", this::resetPassword);
		route("/user.savepwd", this::changePassword);
		route("/user.upgrade", req -> store.version);
		route("/user.echo", req -> req.data);
	}

	/** Password login {account, pwd}, or auto-login {autoLoginData: the _AL secret}. */
	private Object login(Req req) throws ApiError {
		String account = req.str("account");
		String secret = req.str("autoLoginData");
		Store.User user;
		if (account == null || account.isEmpty()) {
			user = null;
			for (Store.User u : store.users) {
				if (secret != null && secret.equals(u.al)) {
					user = u;
				}
			}
			if (user == null) {
				throw ApiError.refused("自动登录失败，请重新登录");
			}
		} else {
			user = store.userByAccount(account);
			if (user == null) {
				throw ApiError.refused("账号不存在");
			}
			if (!user.password.equals(req.str("pwd"))) {
				throw ApiError.refused("密码错误");
			}
			if (user.al == null) {
				user.al = UUID.randomUUID().toString();
			}
		}
		Store.Area area = store.area(user.areaId);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("token", newSession(user));
		out.put("_AL", user.al);
		out.put("piclarge", area == null ? null : area.photo);
		out.put("introduction", area == null ? null : area.introduction);
		out.put("userBase", userBase(store, user));
		return out;
	}

	/** The user record that login and registration return. */
	static Map<String, Object> userBase(Store store, Store.User user) {
		Store.Area area = store.area(user.areaId);
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("id", user.id);
		u.put("account", user.account);
		u.put("name", user.name);
		u.put("headpiclarge", user.head);
		u.put("mobile", user.mobile);
		u.put("areaId", user.areaId);
		u.put("areaName", area == null ? null : area.name);
		u.put("birthdaysolar", user.birthday);
		u.put("gender", user.gender);
		return u;
	}

	private String newSession(Store.User user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		store.sessions.put(token, user.id);
		return token;
	}

	/** {account: phone}: an SMS code for registering (or binding) a phone not yet in use. */
	private Object registerCode(Req req) throws ApiError {
		String phone = phone(req);
		if (store.userByAccount(phone) != null) {
			throw ApiError.refused("该手机号已注册");
		}
		send("reg", phone, "SMS");
		return null;
	}

	/** {account, phonevalidCode, password}: creates the user and logs it in. */
	private Object registerStep1(Req req) throws ApiError {
		String phone = phone(req);
		if (store.userByAccount(phone) != null) {
			throw ApiError.refused("该手机号已注册");
		}
		checkCode("reg", phone, req.str("phonevalidCode"));
		String password = password(req.str("password"));
		store.codes.remove("reg:" + phone);
		Store.User user = new Store.User();
		user.id = store.nextId("users");
		user.account = phone;
		user.mobile = phone;
		user.password = password;
		user.gender = 1;
		store.users.add(user);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("token", newSession(user));
		out.put("userBase", userBase(store, user));
		return out;
	}

	/** {areaid, name, sex "1"|"2", birthday "yyyy-MM-dd"}: the new user's base info. */
	private Object registerStep2(Req req) throws ApiError {
		Store.User user = req.user();
		Integer areaId = req.integer("areaid");
		String name = req.str("name");
		if (store.area(areaId) == null) {
			throw ApiError.refused("请选择小区");
		}
		if (name == null || name.trim().isEmpty()) {
			throw ApiError.refused("请填写名字");
		}
		Long birthday = day(req.str("birthday"));
		user.areaId = areaId;
		user.name = name.trim();
		user.gender = "2".equals(req.str("sex")) ? 2 : 1;
		user.birthday = birthday;
		store.event("U", "CA", user.id, areaId, user.id);
		return null;
	}

	/** {account: phone}: an SMS code for resetting the password of that phone's user. */
	private Object resetCodeBySms(Req req) throws ApiError {
		String phone = req.str("account");
		if (phone == null || store.userByAccount(phone) == null) {
			throw ApiError.refused("该手机号未注册");
		}
		send("reset", phone, "SMS");
		return null;
	}

	/** {account: email}: a mail code for resetting the password of that email's user. */
	private Object resetCodeByMail(Req req) throws ApiError {
		String email = req.str("account");
		if (email == null || store.userByAccount(email) == null) {
			throw ApiError.refused("该邮箱未注册");
		}
		send("reset", email, "Mail");
		return null;
	}

	/** {account, vCode}: checks the reset code; the password may then be reset. */
	private Object checkResetCode(Req req) throws ApiError {
		String account = req.str("account");
		checkCode("reset", account, req.str("vCode"));
		store.verified.add(account);
		return null;
	}

	/** {account, pwd, pwd1}: a new password for an account whose reset code was checked. */
	private Object resetPassword(Req req) throws ApiError {
		String account = req.str("account");
		Store.User user = store.userByAccount(account);
		if (user == null || !store.verified.contains(account)) {
			throw ApiError.refused("请先验证验证码");
		}
		String password = password(req.str("pwd"));
		if (!password.equals(req.str("pwd1"))) {
			throw ApiError.refused("两次输入的密码不一致");
		}
		user.password = password;
		store.verified.remove(account);
		store.codes.remove("reset:" + account);
		return null;
	}

	/** {pwd: old, pwd1, pwd2}: the logged-in user changes the password. */
	private Object changePassword(Req req) throws ApiError {
		Store.User user = req.user();
		if (!user.password.equals(req.str("pwd"))) {
			throw ApiError.refused("原密码错误");
		}
		String password = password(req.str("pwd1"));
		if (!password.equals(req.str("pwd2"))) {
			throw ApiError.refused("两次输入的密码不一致");
		}
		user.password = password;
		return null;
	}

	private static String phone(Req req) throws ApiError {
		String phone = req.str("account");
		if (phone == null || !phone.matches("\\d{11}")) {
			throw ApiError.refused("手机号码格式错误");
		}
		return phone;
	}

	private static String password(String password) throws ApiError {
		if (password == null || password.length() < 6) {
			throw ApiError.refused("密码长度不能少于6位");
		}
		return password;
	}

	/** Makes a 6-digit code for purpose and address and "sends" it: one line in the log. */
	private void send(String purpose, String to, String how) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		store.codes.put(purpose + ":" + to, code);
		System.out.println(how + " code for " + to + ": " + code);
	}

	private void checkCode(String purpose, String to, String code) throws ApiError {
		String sent = store.codes.get(purpose + ":" + to);
		if (sent == null || !sent.equals(code)) {
			throw ApiError.refused("验证码错误");
		}
	}
}

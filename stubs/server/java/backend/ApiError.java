package backend;

/**
 * Backend stand-in: a refused request. The server answers it as retCode {@link #code} with
 * errorMsg {@link #getMessage()} and data "{}".
 */
public class ApiError extends Exception {
	/** 4000: bad envelope, sign or parameter. */
	public static final int BAD_REQUEST = 4000;
	/** 4001: no session for the token (the client only checks for 2000). */
	public static final int NOT_LOGGED_IN = 4001;
	/** 4004: no such endpoint. */
	public static final int NOT_FOUND = 4004;
	/** 4100: a rule of the endpoint refused the request (wrong code, taken account ...). */
	public static final int REFUSED = 4100;

	public final int code;

	public ApiError(int code, String msg) {
		super(msg);
		this.code = code;
	}

	/** A refusal by an endpoint's own rule. */
	public static ApiError refused(String msg) {
		return new ApiError(REFUSED, msg);
	}
}

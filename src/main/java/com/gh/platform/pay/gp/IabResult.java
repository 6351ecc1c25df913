package com.gh.platform.pay.gp;

/**
 * The outcome of a billing operation: the Play billing response code (0 is OK, 7 is "already
 * owned") or one of IabHelper's own negative codes, and a message.
 */
public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		// The code is appended to the text, e.g. "User canceled. (response: -1005)".
		this.message = message + " (response: " + response + ")";
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Only 0 is success; "already owned" (7) counts as a failure too.
	 */
	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	/**
	 * The item is owned already: it must be consumed before it can be bought again.
	 */
	public boolean isAlready() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
	}

	@Override
	public String toString() {
		return "IabResult: " + message;
	}
}

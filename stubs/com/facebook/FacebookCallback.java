// Stand-in for the Facebook SDK's FacebookCallback: the callback interface as this project implements it.
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}

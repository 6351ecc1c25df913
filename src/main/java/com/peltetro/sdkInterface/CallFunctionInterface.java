/*
 * Passes one result string back to the game through a single callback.
 */
package com.peltetro.sdkInterface;

/**
 * 回调给游戏的函数
 */
public interface CallFunctionInterface {
	void callBack(String result);
}

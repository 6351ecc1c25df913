/*
 * Two constants choosing which Facebook friend list is requested.
 */
package com.gh.sdk.invite;

/**
 * 获取Facebook好友的方式：可邀请的好友 / 已在玩的好友
 */
public enum GetFBFriendsMode {
	GET_INVIALBE_FRIENDS,
	GET_FRIENDS
}

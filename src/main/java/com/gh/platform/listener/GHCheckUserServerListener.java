/*
 * Single callback delivering a status, a string code and the server info resulting from a player
 * server check.
 */
package com.gh.platform.listener;

import com.gh.platform.dto.GHServerInfo;

/**
 * 检测玩家所在服务器监听
 * 
 */
public interface GHCheckUserServerListener {

	void onCheckUserServerResult(int status, String code, GHServerInfo serverInfo);

}

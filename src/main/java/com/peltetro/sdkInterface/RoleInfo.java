/*
 * Plain holder for a game role, with every field kept as a String behind a getter and setter and
 * no checking, so an unset field reads back as null.
 */
package com.peltetro.sdkInterface;

/**
 * 游戏角色：isNew "1" 为新角色，kingdom "0" 为未选服
 */
public class RoleInfo {
	private String pid;
	private String playerName;
	/**
	 * The level is text, so callers must parse it before comparing; as strings, "10" sorts before
	 * "9".
	 */
	private String playerLevel;
	private String isNew;
	private String kingdom;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerLevel() {
		return playerLevel;
	}

	public void setPlayerLevel(String playerLevel) {
		this.playerLevel = playerLevel;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getKingdom() {
		return kingdom;
	}

	public void setKingdom(String kingdom) {
		this.kingdom = kingdom;
	}
}

/*
 * Carries how one upload body was processed: whether it is compressed and which encryption mode
 * applies. ADData.PreSendWrap describes both in the header it writes.
 */
package com.zendanex.adsdk.datacollect;

/**
 * 记录处理数据方式，如压缩、加密等
 *
 */
public class Status {
	/** 数据压缩*/
	public boolean compressed = false;
	
	/** 数据加密方式*/
	public static int ENCRYPT_NOT = 0;
	public static int ENCRYPT_BLOWFISH = 1;
	public static int ENCRYPT_AD_POST = 2;
	public static int ENCRYPT_AD_POST_FROM_FILE = 3;
	public int encrypted = 0;

	public boolean isCompressed() {
		return compressed;
	}
	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}
	public int getEncrypted() {
		return encrypted;
	}
	public void setEncrypted(int encrypted) {
		this.encrypted = encrypted;
	}
	
	

	
}

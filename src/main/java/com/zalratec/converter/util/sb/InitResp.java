/*
 * Holds a response whose fields map to JSON keys through Gson's @SerializedName. Boxed Long fields
 * stay null when a key is absent, and the class is Serializable with a fixed serialVersionUID of
 * 1.
 */
package com.zalratec.converter.util.sb;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InitResp implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("aesKey") public String aesKey;
	@SerializedName("timestamp") public Long   timestamp;
	@SerializedName("expiresIn") public Long   expiresIn;
	@SerializedName("accessRefreshKey")  public String accessRefreshKey;
	@SerializedName("configure")  public  ArrayList<ConfigureItem>  configure;

	/**
	 * Prints every field in full, key strings included.
	 */
	@Override
	public String toString() {
		return "InitResp{" +
				"aesKey='" + aesKey + '\'' +
				", timestamp=" + timestamp +
				", expiresIn=" + expiresIn +
				", accessRefreshKey='" + accessRefreshKey + '\'' +
				", configure=" + configure +
				'}';
	}
}

/*
 * Init reply carrying a symmetric key, a timestamp, a key expiry, a refresh-token key and a list
 * of ConfigureItem entries. Gson maps each field to the JSON key of the same name. The annotations
 * fix those keys, so renaming a field in Java does not change the JSON it reads.
 */
package com.zalratec.converter.util.sb.resp;

import com.google.gson.annotations.SerializedName;
import com.zalratec.converter.util.sb.entity.ConfigureItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 初始化接口返回
 */
public class InitResp implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps accepting stored instances while the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 对称密钥
     */
    @SerializedName(value = "aesKey")
    public String aesKey;

    /**
     * 时间戳
     */
    @SerializedName(value = "timestamp")
    public Long timestamp;

    /**
     * 密钥过期时间
     */
    @SerializedName(value = "expiresIn")
    public Long expiresIn;

    /**
     * RefreshToken key
     */
    @SerializedName(value = "accessRefreshKey")
    public String accessRefreshKey;

    /**
     * 配置项
     */
    @SerializedName(value = "configure")
    public ArrayList<ConfigureItem> configure;

    /**
     * Lists all five fields and wraps the two string ones in single quotes; configure prints
     * through ArrayList's own toString.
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

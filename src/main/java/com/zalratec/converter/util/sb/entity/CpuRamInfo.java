/*
 * Snapshot of device load, with CPU and RAM use as ints and battery temperature as a float.
 */
package com.zalratec.converter.util.sb.entity;

import java.io.Serializable;

public class CpuRamInfo implements Serializable {
    /**
     * CPU使用率
     */
    public int cpuRate;
    /**
     * 内存使用率
     */
    public int ramRate;
    /**
     * 电池温度
     */
    public float batteryTemp;
}

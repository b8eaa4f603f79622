/*
 * Holds no logic, only public fields that the caller sets before the object is serialized.
 * TrimmerUtils.getTrimType turns trimType into the number the trim screens switch on.
 */
package com.zalratec.converter.TrimmerUtil;

/**
 * Range and output options for the trim screens, passed between activities as Gson JSON. A plain
 * new TrimVideoOptions() picks the DEFAULT range rule, and zero durations mean "the whole video".
 */
public class TrimVideoOptions {

    public enum TrimType {
        DEFAULT, FIXED_DURATION, MIN_DURATION, MIN_MAX_DURATION
    }

    public TrimType trimType = TrimType.DEFAULT;
    public String fileName;
    public boolean accurateCut;
    public String local;
    public CompressOption compressOption;
    public boolean showFileLocationAlert;

    // Seconds.
    public long fixedDuration;
    public long minDuration;
    public long[] minToMax;
}

// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarFinalValueListener: the range when a drag ends.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {

    void finalValue(Number minValue, Number maxValue);
}

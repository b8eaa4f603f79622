// Stand-in for CrystalRangeSeekbar's OnSeekbarFinalValueListener: the value when a drag ends.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarFinalValueListener {

    void finalValue(Number value);
}

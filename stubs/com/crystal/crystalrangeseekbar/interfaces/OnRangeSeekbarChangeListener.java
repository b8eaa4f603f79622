// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener: the range while it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {

    void valueChanged(Number minValue, Number maxValue);
}

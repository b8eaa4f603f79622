/*
 * Declares only the listener interface, through which a range bar reports both thumb values
 * together in one call.
 */
package com.zalratec.converter.Player;

/**
 * Holds the callback of a two-thumb range bar; the thumb values are seconds.
 */
public class VideoSliceSeekBarH {

    public interface SeekBarChangeListener {
        void seekBarValueChanged(long leftThumb, long rightThumb);
    }
}

/*
 * Callbacks reporting the user's chosen output format, bitrate or frequency as strings.
 */
package com.zalratec.converter.Interface;

public interface onAudioCut {
    void onFormatClick(String  format);
    void onBitrateClick(String bitrate);
    void onFrequnceClick(String Frequnce);
}

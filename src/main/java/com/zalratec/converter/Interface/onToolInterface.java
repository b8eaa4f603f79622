/*
 * Single callback reporting which tool was tapped by its integer id.
 */
package com.zalratec.converter.Interface;

public interface onToolInterface {
    void onToolClick(int id);
}

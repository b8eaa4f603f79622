/*
 * Abstract base for list items that tracks two flags, scanning and selected. Comparable is
 * implemented raw, so each subclass supplies compareTo against Object.
 */
package com.zalratec.converter.util.sb.entity;

import java.io.Serializable;

public abstract class BaseModel implements Serializable,Comparable {

    public BaseModel() {
    }

    public BaseModel(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Starts true, so a new item counts as still scanning until setScaning(false) is called.
     */
    private boolean isScaning = true;

    public boolean isScaning() {
        return isScaning;
    }

    public void setScaning(boolean scaning) {
        isScaning = scaning;
    }

    /**
     * False unless it is set through the boolean constructor or setSelect.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}

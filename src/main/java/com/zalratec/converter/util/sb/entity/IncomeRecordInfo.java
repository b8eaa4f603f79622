package com.zalratec.converter.util.sb.entity;

import java.io.Serializable;

/**
 * One entry of the income record list. No caller reads a field of it yet.
 */
public class IncomeRecordInfo implements Serializable {
}

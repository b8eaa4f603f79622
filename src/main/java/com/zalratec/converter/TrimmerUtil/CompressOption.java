package com.zalratec.converter.TrimmerUtil;

/**
 * Compression settings carried in TrimVideoOptions. No screen sets or reads any yet.
 */
public class CompressOption {
}

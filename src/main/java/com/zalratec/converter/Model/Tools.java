package com.zalratec.converter.Model;

/**
 * Element type of MainActivity's tool list; the grid itself is built from the string arrays.
 */
public class Tools {
}

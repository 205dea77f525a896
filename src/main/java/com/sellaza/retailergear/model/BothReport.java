package com.sellaza.retailergear.model;

/**
 * Named only as a list element type.
 */
public class BothReport {
}

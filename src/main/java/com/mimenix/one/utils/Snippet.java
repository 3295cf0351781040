/*
 * Holds an empty main method that does nothing when run.
 */
package com.mimenix.one.utils;

public class Snippet {
    public static void main(String[] args) {
    }
}

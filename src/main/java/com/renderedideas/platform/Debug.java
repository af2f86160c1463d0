/*
 * Writes a debug message to standard output, one line per call.
 */
package com.renderedideas.platform;

public class Debug {

    public static void print(Object message) {
        System.out.println(message);
    }
}

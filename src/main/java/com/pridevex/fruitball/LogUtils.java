/*
 * Two logging hooks whose bodies are empty, so calls do nothing.
 */
package com.pridevex.fruitball;

public class LogUtils {

	public static void out(String message) {
	}

	public static void purchase(String message) {
	}
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.ralmemex.Activity;

public class SplashScreen {
}

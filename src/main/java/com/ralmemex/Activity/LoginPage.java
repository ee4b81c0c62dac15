/*
 * Declares a public class in the activity package that has no members.
 */
package com.ralmemex.Activity;

public class LoginPage {}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.solmerix;

public class DataBindingInfo {}

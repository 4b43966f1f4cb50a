/*
 * Declares an empty public class that has no fields or methods.
 */
package com.dorlelio.easyreader;

public class DataBindingTriggerClass {}

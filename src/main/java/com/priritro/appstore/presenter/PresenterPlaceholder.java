/*
 * Declares an empty public class with no fields or methods.
 */
package com.priritro.appstore.presenter;

public class PresenterPlaceholder {}

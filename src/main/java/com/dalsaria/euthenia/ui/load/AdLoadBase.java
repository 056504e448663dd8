/*
 * Empty base class that AdLoadController extends; it adds no members.
 */
package com.dalsaria.euthenia.ui.load;

public class AdLoadBase {
}

/*
 * An empty serializable class with no fields or behaviour.
 */
package com.dalsaria.euthenia.ad.model;

import java.io.Serializable;

public class AdRecord2 implements Serializable {
}

/*
 * Serializable holder for one entity_picture string, whose toString prints it as ProductRes
 * [entity_picture=value], e.g. ProductRes [entity_picture=null] when unset.
 */
package com.priritro.payment.pojo;

import java.io.Serializable;

public class SetPice implements Serializable {
    private String entity_picture;

    public String getEntity_picture() {
        return entity_picture;
    }

    public void setEntity_picture(String entity_picture) {
        this.entity_picture = entity_picture;
    }

    @Override
    public String toString() {
        return "ProductRes [entity_picture=" + entity_picture + "]";
    }
}

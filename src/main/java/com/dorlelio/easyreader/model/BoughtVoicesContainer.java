/*
 * Wraps a set of voice ids, offering membership, count and an array of all ids. The set passed in
 * is kept by reference, so later changes to it show through here.
 */
package com.dorlelio.easyreader.model;

import java.util.Set;

public class BoughtVoicesContainer {

    private Set<String> boughtVoices;

    public BoughtVoicesContainer(Set<String> boughtVoices){
        this.boughtVoices = boughtVoices;
    }

    public boolean contains(String id) {
        return boughtVoices.contains(id);
    }

    public int size() {
        return boughtVoices.size();
    }

    public String[] getAllIds() {
        // The array is sized to the set, so toArray fills it in place.
        String[] ids = new String[boughtVoices.size()];
        boughtVoices.toArray(ids);

        return ids;
    }

}

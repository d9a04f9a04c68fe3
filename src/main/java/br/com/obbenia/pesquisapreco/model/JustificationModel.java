/*
 * Stores one justification as a single motive string, and FotoModel keeps lists of these for each
 * photo slot.
 */
package br.com.obbenia.pesquisapreco.model;

import io.realm.RealmObject;

public class JustificationModel extends RealmObject {
    private String motive;

    public JustificationModel() {
    }

    public String getMotive() {
        return motive;
    }

    public void setMotive(String motive) {
        this.motive = motive;
    }
}

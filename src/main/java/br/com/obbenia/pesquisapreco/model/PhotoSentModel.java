package br.com.obbenia.pesquisapreco.model;

import io.realm.RealmObject;

import java.util.Date;

/**
 * One record per survey sent, keyed by a random id. Home counts those of today.
 */
public class PhotoSentModel extends RealmObject {
    private String id;
    private Date date;

    public PhotoSentModel() {
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}

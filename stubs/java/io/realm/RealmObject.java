/*
 * Stand-in for Realm's RealmObject (see Realm): the superclass of every stored class.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    transient Realm realm;

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not stored in a Realm.");
        }
        realm.delete(this);
    }
}

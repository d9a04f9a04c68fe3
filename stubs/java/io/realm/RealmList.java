/*
 * Stand-in for Realm's RealmList (see Realm): a plain list, stored with the object that holds it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}

package br.com.obbenia.pesquisapreco.utils;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Migration to schema 8, which added FotoModel.isClosed. The field is a nullable Boolean, so
 * records stored before it simply read null and nothing has to be rewritten.
 */
public class ClosedAddingMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}

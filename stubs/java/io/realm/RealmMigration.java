/*
 * Stand-in for Realm's RealmMigration (see Realm): run when the stored schema version is older.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

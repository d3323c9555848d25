// Stand-in for Realm Java's io.realm.RealmMigration (Realm Java only loads on a device).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

package telsavio.apps.eschoolshelves.DatabasePackage;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Runs when the stored schema version (the app's VERSION_CODE when the file was written) is below
 * the running one. This is the first schema, so there is nothing to change yet.
 */
public class DatabaseMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}

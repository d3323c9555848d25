package telsavio.apps.eschoolshelves.DatabasePackage;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class DatabaseMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}

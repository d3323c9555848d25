// Stand-in for Realm Java's io.realm.DynamicRealm (Realm Java only loads on a device), as handed to a RealmMigration.
package io.realm;

public class DynamicRealm {
}

// Stand-in for Realm Java's io.realm.RealmList (Realm Java only loads on a device): a plain list kept inside a stored object.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}

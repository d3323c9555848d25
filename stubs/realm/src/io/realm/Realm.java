// Stand-in for Realm Java's io.realm.Realm (skeleton: the data layer fills it in).
package io.realm;

import android.content.Context;

public class Realm {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    public void close() {
    }
}

// Stand-in for Realm Java (which only loads on a device): keeps the stored objects in memory and writes them to one file, with Java serialization, at each commit.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Realm {
    private static Context appContext;
    private final File file;
    private final long schemaVersion;
    private HashMap<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    @SuppressWarnings("unchecked")
    private Realm(RealmConfiguration configuration) {
        this.file = new File(appContext.getFilesDir(), configuration.name);
        this.schemaVersion = configuration.schemaVersion;
        if (this.file.exists()) {
            long storedVersion;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(this.file))) {
                storedVersion = in.readLong();
                this.tables = (HashMap<Class<?>, List<RealmObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + this.file, e);
            }
            for (List<RealmObject> table : this.tables.values()) {
                for (RealmObject object : table) {
                    object.realm = this;
                }
            }
            if (storedVersion < this.schemaVersion) {
                configuration.migration.migrate(new DynamicRealm(), storedVersion, this.schemaVersion);
                save();
            }
        }
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void close() {
        this.closed = true;
    }

    public void beginTransaction() {
        this.inTransaction = true;
    }

    public void commitTransaction() {
        this.inTransaction = false;
        save();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /** Commits at once; as in Realm Java, onSuccess runs later on the caller's looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransaction(transaction);
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSuccess.onSuccess();
            }
        });
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz));
    }

    /** Unlike Realm Java, the given object itself becomes the managed one. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        table(object.getClass()).add(object);
        object.realm = this;
        return object;
    }

    void remove(RealmObject object) {
        checkInTransaction();
        table(object.getClass()).remove(object);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> table(Class<?> clazz) {
        if (!this.tables.containsKey(clazz)) {
            this.tables.put(clazz, new ArrayList<>());
        }
        return (List<E>) this.tables.get(clazz);
    }

    private void checkInTransaction() {
        if (!this.inTransaction) {
            throw new IllegalStateException("Changing a Realm is only allowed in a write transaction");
        }
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(this.file))) {
            out.writeLong(this.schemaVersion);
            out.writeObject(this.tables);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + this.file, e);
        }
    }
}

/*
 * Stand-in for Realm Java (the real one needs its Gradle plugin and native libraries). Objects
 * live in memory, one list per class, and are written to a file in the app's files folder on
 * every commit, so stored data outlives a restart of the app. The key of a class is its field
 * named "id".
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static File filesDir;
    private static final Map<String, Store> stores = new HashMap<>();

    private final Store store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The stored tables and the schema version they were written with. */
    static class Store implements Serializable {
        long schemaVersion;
        HashMap<Class<?>, ArrayList<RealmObject>> tables = new HashMap<>();
        transient File file;
    }

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        filesDir = context.getApplicationContext().getFilesDir();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        // One file whatever the configuration, where real Realm takes the file name and folder
        // from the RealmConfiguration.
        File file = new File(filesDir, "default.realm");
        Store store = stores.get(file.getAbsolutePath());
        // A store whose file is gone belongs to an earlier install of the app
        if (store == null || (!file.exists() && !store.tables.isEmpty())) {
            store = load(file);
            stores.put(file.getAbsolutePath(), store);
        }
        Realm realm = new Realm(store);
        if (store.schemaVersion < configuration.schemaVersion) {
            if (file.exists() && configuration.migration != null) {
                // The migration gets an empty DynamicRealm here, with no schema to read or change.
                configuration.migration.migrate(new DynamicRealm(), store.schemaVersion, configuration.schemaVersion);
            }
            store.schemaVersion = configuration.schemaVersion;
        }
        for (List<RealmObject> table : store.tables.values()) {
            for (RealmObject object : table) {
                object.realm = realm;
            }
        }
        return realm;
    }

    private static Store load(File file) {
        Store store = new Store();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                store = (Store) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        store.file = file;
        return store;
    }

    public void executeTransaction(Transaction transaction) {
        // No write lock, thread or nesting check here; real Realm throws on a nested begin and
        // makes other writers wait.
        beginTransaction();
        // An exception here leaves the in-memory changes in place, unsaved until a later commit,
        // where real Realm cancels the transaction.
        transaction.execute(this);
        commitTransaction();
    }

    public void beginTransaction() {
        checkOpen();
    }

    public void commitTransaction() {
        synchronized (store) {
            for (List<RealmObject> table : store.tables.values()) {
                for (RealmObject object : table) {
                    fillLists(object);
                }
            }
            File temp = new File(store.file.getPath() + ".tmp");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
                out.writeObject(store);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + store.file, e);
            }
            if (!temp.renameTo(store.file)) {
                throw new IllegalStateException("Cannot write " + store.file);
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** A closed instance refuses queries and transactions, as in real Realm. */
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // A duplicate key raises IllegalArgumentException here, where real Realm throws
        // RealmPrimaryKeyConstraintException; neither this method nor copyToRealm checks for the
        // open write transaction that real Realm requires.
        if (find(clazz, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            field(clazz, "id").set(object, primaryKeyValue);
            return copyToRealm(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Unlike real Realm the object itself becomes the managed one; no copy is made. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // No primary-key check here, so an unmanaged object whose id is already stored is added a
        // second time, where real Realm throws.
        if (object.realm != null) {
            return object;
        }
        object.realm = this;
        table(object.getClass()).add(object);
        for (Object value : values(object)) {
            if (value instanceof RealmObject) {
                copyToRealm((RealmObject) value);
            } else if (value instanceof RealmList) {
                for (Object element : (RealmList<?>) value) {
                    if (element instanceof RealmObject) {
                        copyToRealm((RealmObject) element);
                    }
                }
            }
        }
        fillLists(object);
        return object;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object.realm == null) {
            RealmObject stored = find(object.getClass(), read(object, "id"));
            if (stored != null) {
                table(object.getClass()).remove(stored);
            }
        }
        return copyToRealm(object);
    }

    void delete(RealmObject object) {
        table(object.getClass()).remove(object);
        object.realm = null;
        // Links to a deleted object turn into null, and lists drop it
        for (List<RealmObject> table : store.tables.values()) {
            for (RealmObject owner : table) {
                for (Field field : fields(owner.getClass())) {
                    try {
                        Object value = field.get(owner);
                        if (value == object) {
                            field.set(owner, null);
                        } else if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(element -> element == object);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    ArrayList<RealmObject> table(Class<?> clazz) {
        synchronized (store) {
            ArrayList<RealmObject> table = store.tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                store.tables.put(clazz, table);
            }
            return table;
        }
    }

    private RealmObject find(Class<?> clazz, Object key) {
        for (RealmObject stored : table(clazz)) {
            if (Objects.equals(read(stored, "id"), key)) {
                return stored;
            }
        }
        return null;
    }

    /** Lists of a stored object are never null, as in real Realm. */
    private static void fillLists(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            try {
                if (field.getType() == RealmList.class && field.get(object) == null) {
                    field.set(object, new RealmList<>());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static List<Object> values(Object object) {
        List<Object> values = new ArrayList<>();
        for (Field field : fields(object.getClass())) {
            try {
                values.add(field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    static Object read(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}

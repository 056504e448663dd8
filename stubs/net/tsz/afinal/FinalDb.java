// Replacement for afinal's FinalDb: keeps objects in SQLite, one table per class, one column per plain field, the field "id" as key.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {

    private final SQLiteDatabase db;

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dir, String dbName, boolean isDebug) {
        new File(dir).mkdirs();
        return new FinalDb(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null));
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : cls.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
            if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private String table(Class<?> cls) {
        String name = cls.getName().replace('.', '_').replace('$', '_');
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
        boolean first = true;
        for (Field f : fields(cls)) {
            sql.append(first ? "" : ", ").append(f.getName()).append(f.getName().equals("id") ? " TEXT PRIMARY KEY" : " TEXT");
            first = false;
        }
        db.execSQL(sql.append(")").toString());
        return name;
    }

    private ContentValues values(Object obj) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(obj.getClass())) {
                Object v = f.get(obj);
                values.put(f.getName(), v == null ? null : String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object id(Object obj) {
        try {
            Field f = obj.getClass().getDeclaredField("id");
            f.setAccessible(true);
            return f.get(obj);
        } catch (Exception e) {
            throw new IllegalArgumentException(obj.getClass() + " has no id field", e);
        }
    }

    public void save(Object obj) {
        db.insertOrThrow(table(obj.getClass()), null, values(obj));
    }

    public void update(Object obj) {
        db.update(table(obj.getClass()), values(obj), "id = ?", new String[]{String.valueOf(id(obj))});
    }

    public void delete(Object obj) {
        deleteById(obj.getClass(), id(obj));
    }

    public void deleteById(Class<?> cls, Object id) {
        db.delete(table(cls), "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> cls, String where) {
        db.delete(table(cls), where, null);
    }

    public void deleteAll(Class<?> cls) {
        db.delete(table(cls), null, null);
    }

    public <T> List<T> findAll(Class<T> cls) {
        return findAllByWhere(cls, null);
    }

    public <T> T findById(Object id, Class<T> cls) {
        List<T> found = query(cls, "id = ?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAllByWhere(Class<T> cls, String where) {
        return query(cls, where, null);
    }

    private <T> List<T> query(Class<T> cls, String where, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(table(cls), null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                T obj = cls.newInstance();
                for (Field f : fields(cls)) {
                    String s = c.getString(c.getColumnIndex(f.getName()));
                    if (s != null) f.set(obj, parse(f.getType(), s));
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static Object parse(Class<?> t, String s) {
        if (t == String.class) return s;
        if (t == int.class || t == Integer.class) return Integer.valueOf(s);
        if (t == long.class || t == Long.class) return Long.valueOf(s);
        if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(s);
        if (t == double.class || t == Double.class) return Double.valueOf(s);
        if (t == float.class || t == Float.class) return Float.valueOf(s);
        if (t == short.class || t == Short.class) return Short.valueOf(s);
        if (t == byte.class || t == Byte.class) return Byte.valueOf(s);
        return s.charAt(0);
    }
}

/*
 * Wraps a FinalDb database in a process-wide instance for saving and querying cached objects.
 * save, update and delete take the object itself. The delete-by and find methods instead pick
 * their table from the runtime class of the object last passed to setTarget. That target is shared
 * state, so callers set it right before each by-class call.
 */
package com.priritro.payment.util;

import android.content.Context;
import android.util.Log;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class CacheManager {
	private FinalDb database;
	private static CacheManager instance;
	
	private Object target;
	
	public static CacheManager getInstance(Context context){
		// The first Context passed creates the instance; later calls return it and ignore their
		// context.
		if (instance==null) {
			instance = new CacheManager(context);
		}
		return instance;
	}
	
	public CacheManager(Context context){
		// The database goes in the external cache directory when external storage is mounted, and
		// otherwise in the app's internal cache directory.
		String cachePath = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ? context
				.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
		Log.i("TAG", "cachePath:" + cachePath);
		database = FinalDb.create(context, cachePath, "xxtbkt.db", true);
	}
	
	/**
	 * target is used only for its runtime class, which picks the table for the delete and find
	 * methods, so call this before them. Returns the shared instance, not this.
	 */
	public CacheManager setTarget(Object target){
		this.target=target;
		return instance;
	}
	
	public void save(Object obj){
		database.save(obj);
	}
	
	public void update(Object obj){
		database.update(obj);
	}
	
	public void delete(Object obj){
		database.delete(obj);
	}
	
	public void deleteByWhere(String sql){
		// No exception is caught here, so a target that was never set, or a failing delete,
		// reaches the caller.
		database.deleteByWhere(target.getClass(), sql);
	}
	
	public void deleteById(String id){
		database.deleteById(target.getClass(), id);
	}
	
	public void deleteAll(){
		database.deleteAll(target.getClass());
	}
	
	public List<? extends Object> findAll() { 
		// Any exception, including one from a target that was never set, yields null rather than
		// an empty list, so callers must check for null.
		try {
			return database.findAll(target.getClass());
		} catch (Exception e) {
			return null;
		}
    }

	public List<? extends Object> findByWhere(String where) {
        try {
            return database.findAllByWhere(target.getClass(), where);
        } catch (Exception e) {
            return null;
        }
	}

    public Object findById(int id) {
        try {
            return database.findById(id, target.getClass());
        } catch (Exception e) {
            return null;
        }
    }
}

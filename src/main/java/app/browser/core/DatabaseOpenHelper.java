/*
 * Opens the named SQLite database through the application context at DaoMaster.SCHEMA_VERSION.
 * SQLiteOpenHelper calls onCreate when the database is new and onUpgrade when the stored version
 * is lower, and both build the greenDAO tables on a StandardDatabase wrapper.
 */
package app.browser.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.database.StandardDatabase;

import com.draneren.browser.dao.DaoMaster;

/**
 * Opens the app's database and creates the greenDAO tables in it on first use.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * The database lives in appContext, so the helper keeps no activity.
     */
    public DatabaseOpenHelper(Context context, Context appContext, String name) {
        super(appContext, name, null, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // false creates the tables without IF NOT EXISTS, so this must only run on a database that
        // has none of them yet.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
    }

    /**
     * Schema 1 is the only one so far; a newer schema starts over with empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped with IF EXISTS before onCreate builds them again, so an upgrade loses
        // every stored row.
        DaoMaster.dropAllTables(new StandardDatabase(db), true);
        onCreate(db);
    }
}

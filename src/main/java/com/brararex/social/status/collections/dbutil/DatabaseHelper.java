package com.brararex.social.status.collections.dbutil;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works with a prebuilt database copied from the assets. One static connection is shared by every
 * instance and by DbUtils.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context myContext;
    public static String DB_NAME = "quotes.sqlite";
    public static String DB_PATH;
    public static String sep = ",";
    public static String apstorphe = "'";
    public static SQLiteDatabase _database;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        try {
            // DB_PATH is static, so each new helper overwrites it. It ends with a slash because
            // DB_NAME is appended directly.
            DB_PATH = context.getDatabasePath(DB_NAME).getParent()+"/";
        }catch (Exception e){
            // Fallback used if the database path cannot be resolved.
            DB_PATH ="/data/data/com.brararex.social.status.collections/databases/";
        }
    }

    /**
     * Copies the bundled database from the assets if it is not present yet.
     */
    public void createDataBase() {

        // Only the file's presence is checked, so an existing file is never replaced by the asset.
        boolean dbExist = myContext.getDatabasePath(DB_NAME).exists();

        if (!dbExist) {
            try {
                // A failed copy is only logged. The later open then creates an empty database file
                // because of CREATE_IF_NECESSARY.
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if the database already exists.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            // database does't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ;
    }

    /**
     * Copies your database from your local assets-folder to the database
     * folder, from where it can be accessed and handled. This is done by
     * transferring bytestream.
     */
    public void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the target db file
        String outFileName = DB_PATH + DB_NAME;
        // Open the target db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[2048];
        int length;
        // Copies in 2048-byte chunks until read reports the end of the stream.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Reuses the shared connection and reopens it only when it is null or closed. Closing it
     * affects every other holder.
     */
    public static SQLiteDatabase openDataBase() throws SQLException {
        // Open the database
        if (_database == null) {
            String myPath = DB_PATH + DB_NAME;
            _database = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE
                            | SQLiteDatabase.CREATE_IF_NECESSARY);
        } else if (!_database.isOpen()) {
            String myPath = DB_PATH + DB_NAME;
            _database = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE
                            | SQLiteDatabase.CREATE_IF_NECESSARY);
        }
        return _database;

    }

    public static void closedatabase() {
        if (_database != null && _database.isOpen()) {
            _database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        createDataBase();

    }

    /**
     * Deletes a file or a directory tree depth-first. It stops and returns false at the first
     * entry that cannot be deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}

/*
 * Defines the schema of the app's hhero SQLite database and hands out writable connections to the
 * DAO classes. The nested helper creates the image and creditcard tables the first time the
 * database is opened, and on a version change drops both and builds them again, so stored rows do
 * not survive an upgrade. getConnection opens or reuses the database through the helper, and
 * closeConnection closes both the connection and the helper.
 */
package au.com.my247.hero.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbAccess {
	 
	private static final String TAG = DbAccess.class.getSimpleName();
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
    private final Context context;

	private static final String DATABASE_NAME = "hhero";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which empties
	 * both tables.
	 */
	private static final int DATABASE_VERSION =2;
 
	private static final String CREATE_TABLE_IMAGE =
			"create table image ( "
					+ "imageid integer primary key autoincrement, "
					+ "dealid text not null, " 
					+ "dealplacelogo text not null, " 
					+ "dealplaceid text not null, " +
							"image BLOB "
					+ "" + ");";


private static final String CREATE_TABLE_CREDITCARD =
	"create table creditcard ( "
			+ "CREDIT_CARD_ID integer primary key autoincrement, "
			+ "CARD_ID integer not null, " 
					+ "CARD_KEY text not null, " 
					+ "CARD_HOLDER_NAME text not null, " 
	+ "CARD_NUMBER text not null, " 
	+ "CARD_TYPE text "
			+ "" + ");";
	
	public DbAccess(Context ctx) {
		this.context = ctx;
DBHelper = new DatabaseHelper(context);
    }
 	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_IMAGE);
			db.execSQL(CREATE_TABLE_CREDITCARD);			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");

			db.execSQL("DROP TABLE IF EXISTS image");
			db.execSQL("DROP TABLE IF EXISTS creditcard");			
			onCreate(db);
		}
	}
		public SQLiteDatabase getConnection() throws SQLException {
			return DBHelper.getWritableDatabase();		
		}

		public void closeConnection(SQLiteDatabase dbConnection) {

			dbConnection.close();
			DBHelper.close();

		}
		
	}

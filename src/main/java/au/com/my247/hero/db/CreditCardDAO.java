/*
 * Stores and reads credit card rows in the creditcard SQLite table, mapping each row to a
 * CreditCard value object. One shared instance, made by getInstance, owns a DbAccess helper. Every
 * public method opens a writable connection through it, runs a single insert, update, delete or
 * query, copies any rows out through getCreditCard, and then closes cursor and connection in
 * close. Nothing stays open between calls, so the methods can be called in any order, though they
 * all overwrite the same db field. Failures are logged and turned into a default result rather
 * than thrown.
 */
package au.com.my247.hero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import au.com.my247.hero.vo.CreditCard;

import java.util.ArrayList;

public class CreditCardDAO {

    private static final String TAG = CreditCardDAO.class.getSimpleName();

    /**
     * Holds the single instance; it keeps the Context passed on the first getInstance call, and
     * contexts passed later are ignored.
     */
    private static CreditCardDAO _instance = null;

    /**
     * Set afresh from dba.getConnection() at the start of every public method and closed again in
     * its finally block, so it only lives for one call.
     */
    private SQLiteDatabase db;
    /**
     * Must match the table name created in DbAccess.
     */
    private String DATABASE_TABLE = "creditcard";
    private final Context context;
    private DbAccess dba;

    private CreditCardDAO(Context context) {
        this.context = context;
        // Builds the helper only; the database file is opened, or created with its tables, on the
        // first getConnection call.
        dba = new DbAccess(context);

    }

    public static final CreditCardDAO getInstance(Context context) {

        // only instantiate one of this class
        if (_instance == null) {
            _instance = new CreditCardDAO(context);
            Log.i(TAG, "Created [CreditCardDAO]");
        }
        return _instance;
    }

    //---insert a row---
    public CreditCard insert(CreditCard aCreditCard) {
        // CREDIT_CARD_ID is left out so that the table's autoincrement key assigns it.
        ContentValues args = new ContentValues();
        args.put("CARD_ID", aCreditCard.getCardIDStr());
        args.put("CARD_KEY", aCreditCard.getCardKeyStr());
        args.put("CARD_HOLDER_NAME", aCreditCard.getCardHolderNameStr());
        args.put("CARD_NUMBER", aCreditCard.getCardNumberStr());
        args.put("CARD_TYPE", aCreditCard.getCardTypeStr());
        try {
            db = dba.getConnection();
            // insert returns the new row id, or -1 when SQLite rejects the row (for example a null
            // in a not-null column), so a failed insert sets the id to "-1" instead of throwing;
            // an exception thrown here leaves the id unchanged.
            aCreditCard.setCreditCardID(Long.valueOf(db.insert(DATABASE_TABLE, null, args)).toString());
        } catch (Exception e) {
            Log.e(TAG, "Error inserting CreditCard :: " + e.getMessage());
        } finally {
            // Runs on success and failure alike, so the connection is closed before the card is
            // returned.
            close(null, db, dba);
        }
        return aCreditCard;
    }

    //---update a row---
    public boolean update(CreditCard aCreditCard) {
        // Stays false if getConnection or update throws, so callers see an error the same way as a
        // missing row.
        boolean updateOk = false;
        ContentValues args = new ContentValues();
        // The key is written back with its own value, so the row keeps its id.
        args.put("CREDIT_CARD_ID", aCreditCard.getCreditCardID());
        args.put("CARD_ID", aCreditCard.getCardIDStr());
        args.put("CARD_KEY", aCreditCard.getCardKeyStr());
        args.put("CARD_HOLDER_NAME", aCreditCard.getCardHolderNameStr());
        args.put("CARD_NUMBER", aCreditCard.getCardNumberStr());
        args.put("CARD_TYPE", aCreditCard.getCardTypeStr());
        try {
            db = dba.getConnection();
            // update returns the number of rows changed; as CREDIT_CARD_ID is the primary key this
            // is 1 for an existing card and 0 when no row has that id.
            if (db.update(DATABASE_TABLE, args, "CREDIT_CARD_ID=?", new String[]{aCreditCard.getCreditCardIDStr()}) > 0) {
                updateOk = true;
            } else {
                updateOk = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error updating CreditCard :: " + e.getMessage());
        } finally {
            close(null, db, dba);
        }
        return updateOk;
    }

    //---deletes a particular Entry---
    public boolean delete(String aCreditCardIdStr) {
        boolean deleteOk = false;
        try {
            db = dba.getConnection();
            // Gives true only when a row with that id was removed; an unknown id deletes 0 rows
            // and gives false.
            if (db.delete(DATABASE_TABLE, "CREDIT_CARD_ID=?", new String[]{aCreditCardIdStr}) > 0) {
                deleteOk = true;
            } else {
                deleteOk = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error deleting CreditCard :: " + e.getMessage());
        } finally {
            close(null, db, dba);
        }
        return deleteOk;
    }

    //---retrieves a particular Entries---
    public CreditCard findByCreditCardID(int aCreditCardID)
    {
        CreditCard creditCard = null;
        Cursor cursor = null;
        try {
            db = dba.getConnection();
            // The int id goes straight into the where clause. The distinct flag changes nothing
            // here because the primary key already makes every row unique. Only the first row is
            // read, and null is returned when none matches or the query fails.
            cursor = db.query(true, DATABASE_TABLE, new String[]{"CREDIT_CARD_ID", "CARD_ID", "CARD_KEY", "CARD_HOLDER_NAME", "CARD_NUMBER", "CARD_TYPE"}, "CREDIT_CARD_ID=" + aCreditCardID, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                creditCard = getCreditCard(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in CreditCard findByAll() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        return creditCard;
    }

/**
 * Reads every row, in whatever order SQLite gives since no order is requested. moveToFirst reads
 * row one and the loop reads the rest, so a table with three rows gives a three-element array; an
 * empty table, or an error before any row is read, gives an empty array, never null.
 */
public CreditCard[] findByAll()
    {
        ArrayList<CreditCard> haArr = new ArrayList<CreditCard>();
        Cursor cursor = null;
        try {
            db = dba.getConnection();
            cursor = db.query(DATABASE_TABLE, new String[]{"CREDIT_CARD_ID", "CARD_ID", "CARD_KEY", "CARD_HOLDER_NAME", "CARD_NUMBER", "CARD_TYPE"}, null, null, null, null, null);
            CreditCard creditCard;
            if (cursor.moveToFirst()) {
                creditCard = getCreditCard(cursor); 
                haArr.add(creditCard);
            }
            while (cursor.moveToNext()) {
                 creditCard = getCreditCard(cursor); 
                haArr.add(creditCard);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in CreditCard findByAll() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        // toArray fills this exactly sized array; rows read before an exception are still
        // returned.
        CreditCard[] retArr = new CreditCard[haArr.size()];
        return haArr.toArray(retArr);
}
//---retrieves a particular Entries---
    public CreditCard[] findByCardID(String aCardID)
    {
        ArrayList<CreditCard> haArr = new ArrayList<CreditCard>();
        Cursor cursor = null;
        try {
            db = dba.getConnection();
            cursor = db.query(DATABASE_TABLE, new String[]{"CREDIT_CARD_ID", "CARD_ID", "CARD_KEY", "CARD_HOLDER_NAME", "CARD_NUMBER", "CARD_TYPE"}, "CARD_ID=?", new String[]{aCardID}, null, null, null);
            CreditCard creditCard;
            if (cursor.moveToFirst()) {
                creditCard = getCreditCard(cursor);
                haArr.add(creditCard);
            }
            while (cursor.moveToNext()) {
                 creditCard = getCreditCard(cursor);
                haArr.add(creditCard);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in CreditCard findByCardID() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        CreditCard[] retArr = new CreditCard[haArr.size()];
        return haArr.toArray(retArr);
}

/**
 * Filters on CARD_KEY; several rows can match, since the schema puts no uniqueness on this column.
 */
public CreditCard[] findByCardKey(String aCardKey)
{
   ArrayList<CreditCard> haArr = new ArrayList<CreditCard>();
Cursor cursor = null;
    try {
            db = dba.getConnection();
            cursor = db.query(DATABASE_TABLE, new String[]{"CREDIT_CARD_ID", "CARD_ID", "CARD_KEY", "CARD_HOLDER_NAME", "CARD_NUMBER", "CARD_TYPE"}, "CARD_KEY=?", new String[]{aCardKey}, null, null, null);
            CreditCard creditCard;
            if (cursor.moveToFirst()) {
                creditCard = getCreditCard(cursor);
                haArr.add(creditCard);
            }
            while (cursor.moveToNext()) {
                 creditCard = getCreditCard(cursor);
                haArr.add(creditCard);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in CreditCard findByCardKey() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        CreditCard[] retArr = new CreditCard[haArr.size()];
        return haArr.toArray(retArr);
}

/**
 * Exact, case-sensitive match on CARD_HOLDER_NAME, bound as an argument.
 */
public CreditCard[] findByCardHolderName(String aCardHolderName)
{
   ArrayList<CreditCard> haArr = new ArrayList<CreditCard>();
Cursor cursor = null;
    try {
            db = dba.getConnection();
            cursor = db.query(DATABASE_TABLE, new String[]{"CREDIT_CARD_ID", "CARD_ID", "CARD_KEY", "CARD_HOLDER_NAME", "CARD_NUMBER", "CARD_TYPE"}, "CARD_HOLDER_NAME=?", new String[]{aCardHolderName}, null, null, null);
            CreditCard creditCard;
            if (cursor.moveToFirst()) {
                creditCard = getCreditCard(cursor);
                 haArr.add(creditCard);
            }
            while (cursor.moveToNext()) {
                 creditCard = getCreditCard(cursor);
                haArr.add(creditCard);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in CreditCard findByCardHolderName() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        CreditCard[] retArr = new CreditCard[haArr.size()];
        return haArr.toArray(retArr);
}

/**
 * Exact text match on CARD_NUMBER; a differently formatted number finds nothing.
 */
public CreditCard[] findByCardNumber(String aCardNumber)
{
   ArrayList<CreditCard> haArr = new ArrayList<CreditCard>();
Cursor cursor = null;
    try {
            db = dba.getConnection();
            cursor = db.query(DATABASE_TABLE, new String[]{"CREDIT_CARD_ID", "CARD_ID", "CARD_KEY", "CARD_HOLDER_NAME", "CARD_NUMBER", "CARD_TYPE"}, "CARD_NUMBER=?", new String[]{aCardNumber}, null, null, null);
            CreditCard creditCard;
            if (cursor.moveToFirst()) {
                creditCard = getCreditCard(cursor);
                 haArr.add(creditCard);
            }
            while (cursor.moveToNext()) {
                 creditCard = getCreditCard(cursor);
                haArr.add(creditCard);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in CreditCard findByCardNumber() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        CreditCard[] retArr = new CreditCard[haArr.size()];
        return haArr.toArray(retArr);
}

/**
 * Filters on CARD_TYPE; rows stored with a null type never match an = comparison.
 */
public CreditCard[] findByCardType(String aCardType)
{
   ArrayList<CreditCard> haArr = new ArrayList<CreditCard>();
Cursor cursor = null;
    try {
            db = dba.getConnection();
            cursor = db.query(DATABASE_TABLE, new String[]{"CREDIT_CARD_ID", "CARD_ID", "CARD_KEY", "CARD_HOLDER_NAME", "CARD_NUMBER", "CARD_TYPE"}, "CARD_TYPE=?", new String[]{aCardType}, null, null, null);
            CreditCard creditCard;
            if (cursor.moveToFirst()) {
                creditCard = getCreditCard(cursor);
                 haArr.add(creditCard);
            }
            while (cursor.moveToNext()) {
                 creditCard = getCreditCard(cursor);
                haArr.add(creditCard);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in CreditCard findByCardType() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        CreditCard[] retArr = new CreditCard[haArr.size()];
        return haArr.toArray(retArr);
}

// =========== Private Methods ============

    private void close(Cursor cursor, SQLiteDatabase db, DbAccess dba) {
        // The cursor is null for insert, update and delete, which open none.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
        try {
            // Close errors are logged or swallowed so that close never throws out of a finally
            // block and replaces the method's result.
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error closing connection::" + e.getMessage());
        }
        try {
            // Also closes the SQLiteOpenHelper, so the next getConnection opens the database again
            // from the start.
            dba.closeConnection(db);
        } catch (Exception e) {
        }
    }

    /**
     * Reads columns by position, so their order must match the projection every query uses:
     * CREDIT_CARD_ID, CARD_ID, CARD_KEY, CARD_HOLDER_NAME, CARD_NUMBER, CARD_TYPE. If a read
     * throws, the card comes back with only the fields set before the failure.
     */
    private CreditCard getCreditCard(Cursor c) {
        CreditCard creditCard = new CreditCard();
        try {
            creditCard.setCreditCardID(c.getInt(0));
            creditCard.setCardID(c.getString(1));
            creditCard.setCardKey(c.getString(2));
            creditCard.setCardHolderName(c.getString(3));
            creditCard.setCardNumber(c.getString(4));
            creditCard.setCardType(c.getString(5));
        } catch (Exception e) {
            Log.e(TAG, "Error reading Cursor into Value Object :: CreditCard :: " + e.getMessage());
        }
        return creditCard;
    }
}

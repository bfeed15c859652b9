/*
 * Stores and reads deal images in the image SQLite table, mapping each row to an Image value
 * object whose picture is held as a blob. One shared instance owns a DbAccess helper; each public
 * method opens a connection, runs one statement, copies rows out through getImage and closes
 * everything in close before returning. Errors are logged and turned into a default result: the
 * unchanged object, false, null or an empty array. getByteArray turns a Bitmap into PNG bytes that
 * can be put in the image column.
 */
package au.com.my247.hero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import au.com.my247.hero.vo.Image;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ImageDAO {

    private static final String TAG = ImageDAO.class.getSimpleName();

    /**
     * Keeps the Context from the first getInstance call; contexts passed later are ignored.
     */
    private static ImageDAO _instance = null;

    private SQLiteDatabase db;
     private String DATABASE_TABLE = "image";
     private final Context context;
     private DbAccess dba;

    private ImageDAO(Context context) {
        this.context = context;
        dba = new DbAccess(context);

    }

    public static final ImageDAO getInstance(Context context) {

        // only instantiate one of this class
        if (_instance == null) {
            _instance = new ImageDAO(context);
 	Log.i(TAG, "Created [ImageDAO]");
 		}
        return _instance;
    }

    //---insert a row---
    public Image insert(Image anImage) 
    {
    	Log.i(TAG, "Inserting image");
        ContentValues args = new ContentValues();
            // Key case differs from the schema (dealid, imageid), but SQLite matches column names
            // regardless of case. imageid is left out so that autoincrement assigns it.
            args.put("dealID", anImage.getdealIDStr());
    args.put("dealPlaceLogo", anImage.getdealPlaceLogoStr()); 
    args.put("dealPlaceID", anImage.getdealPlaceIDStr()); 
    args.put("image", anImage.getimage()); 
 try {
            db = dba.getConnection();
            // insert returns the new row id, or -1 when a not-null column such as dealid is
            // missing, in which case the image id becomes "-1".
            anImage.setimageID(Long.valueOf(db.insert(DATABASE_TABLE,null,args)).toString());
        } catch (Exception e) {
            Log.e(TAG, "Error inserting Image :: " + e.getMessage());
        } finally {
             close(null, db, dba);
        }
        return anImage;
    }

    //---update a row---
    public boolean update(Image anImage){
            boolean updateOk = false;
        ContentValues args = new ContentValues();
            // The key is written back with its own value; the row itself is selected by the where
            // clause below.
            args.put("imageID", anImage.getimageID());
    args.put("dealID", anImage.getdealIDStr()); 
    args.put("dealPlaceLogo", anImage.getdealPlaceLogoStr()); 
    args.put("dealPlaceID", anImage.getdealPlaceIDStr());
    args.put("image", anImage.getimage()); 
        try {
            db = dba.getConnection();
              // True only when a row with that id existed and was changed.
              if (db.update(DATABASE_TABLE, args, "imageID=?", new String[]{anImage.getimageIDStr()})> 0) {
                updateOk = true;
              }
              else
                {
                      updateOk = false;
                }
        } catch (Exception e) {
            Log.e(TAG, "Error updating Image :: " + e.getMessage());
        } finally {
            close(null, db, dba);
        }
          return updateOk;
    }

    //---deletes a particular Entry---
    public boolean delete(String aImageIdStr) 
    {
    	boolean deleteOk = false;
    	 try {
            db = dba.getConnection();
             // delete returns the number of removed rows, so an unknown id gives false.
             if (db.delete(DATABASE_TABLE, "imageID=?",
             new String[]{aImageIdStr}) > 0) {
                       deleteOk = true; 
             }
             else {
                      deleteOk = false;
             }
        } catch (Exception e) {
           Log.e(TAG, "Error deleting Image :: " + e.getMessage());
         } finally {
             close(null, db, dba);
        }
          return deleteOk;
    }

 	//---retrieves a particular Entries---
	public Image findByimageID(int aimageID)
	{
		Image image = null;
		Cursor cursor = null;
		try {
			db = dba.getConnection();
 			// The int id is concatenated into the where clause; only the first match is read, and
 			// null comes back when nothing matches or the query fails.
 			cursor = db.query(true, DATABASE_TABLE, new String[]{"imageID", "dealID", "dealPlaceLogo", "dealPlaceID", "image"}, "imageID="+aimageID, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				// Transfer the data from the cursor
				// to an Image
				image = getImage(cursor);
				}
		} catch (Exception e) {
			Log.e(TAG, "Error in Image findByAll() :: " + e.getMessage());
		} finally {
			 close(cursor, db, dba);
		}
		return image; 
	}

/**
 * Loads every image with its blob, so memory use grows with the number and size of stored
 * pictures. An empty table or an early error gives an empty array.
 */
public Image[] findByAll()
    {
        ArrayList<Image> haArr = new ArrayList<Image>();
        Cursor cursor = null;
        try {
            db = dba.getConnection();
            cursor = db.query(DATABASE_TABLE, new String[]{"imageID", "dealID", "dealPlaceLogo", "dealPlaceID", "image"}, null, null, null, null, null);
            Image image;
            if (cursor.moveToFirst()) {
                image = getImage(cursor); 
                haArr.add(image);
            }
            while (cursor.moveToNext()) {
                 image = getImage(cursor); 
                haArr.add(image);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in Image findByAll() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        Image[] retArr = new Image[haArr.size()];
        return haArr.toArray(retArr);
}
//---retrieves a particular Entries---
    public Image[] findBydealID(String adealID)
    {
        ArrayList<Image> haArr = new ArrayList<Image>();
        Cursor cursor = null;
        try {
            db = dba.getConnection();
            // The deal id is bound as a ? argument; every image stored with that dealid is
            // returned.
            cursor = db.query(DATABASE_TABLE, new String[]{"imageID", "dealID", "dealPlaceLogo", "dealPlaceID", "image"}, "dealID=?", new String[]{adealID}, null, null, null);
            Image image;
            if (cursor.moveToFirst()) {
                image = getImage(cursor);
                haArr.add(image);
            }
            while (cursor.moveToNext()) {
                 image = getImage(cursor);
                haArr.add(image);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in Image findBydealID() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        Image[] retArr = new Image[haArr.size()];
        return haArr.toArray(retArr);
}

public Image[] findBydealPlaceLogo(String adealPlaceLogo)
    {
        ArrayList<Image> haArr = new ArrayList<Image>();
        Cursor cursor = null;
        try {
            db = dba.getConnection();
            // Exact text match on dealPlaceLogo, bound as an argument.
            cursor = db.query(DATABASE_TABLE, new String[]{"imageID", "dealID", "dealPlaceLogo", "dealPlaceID", "image"}, "dealPlaceLogo=?", new String[]{adealPlaceLogo}, null, null, null);
            Image image;
            if (cursor.moveToFirst()) {
                image = getImage(cursor);
                 haArr.add(image);
            }
            while (cursor.moveToNext()) {
                 image = getImage(cursor);
                haArr.add(image);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in Image findBydealPlaceLogo() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        Image[] retArr = new Image[haArr.size()];
        return haArr.toArray(retArr);
}

    /** Gets a byte array from a bitmap */
    public  byte[] getByteArray(Bitmap bitmap) {       
    	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	    // PNG is lossless, so the quality value 0 is ignored and pixels are kept exactly; a
    	    // null bitmap throws here, as this method has no catch.
    	    bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
    	    
    	    return bos.toByteArray();
    	}
    
public Image[] findBydealPlaceID(String adealPlaceID)
    {
        ArrayList<Image> haArr = new ArrayList<Image>();
        Cursor cursor = null;
        try {
            db = dba.getConnection();
            // Same pattern filtered on dealPlaceID; several images can share one place id.
            cursor = db.query(DATABASE_TABLE, new String[]{"imageID", "dealID", "dealPlaceLogo", "dealPlaceID", "image"}, "dealPlaceID=?", new String[]{adealPlaceID}, null, null, null);
            Image image;
            if (cursor.moveToFirst()) {
                image = getImage(cursor);
                haArr.add(image);
            }
            while (cursor.moveToNext()) {
                 image = getImage(cursor);
                haArr.add(image);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in Image findBydealPlaceID() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        Image[] retArr = new Image[haArr.size()];
        return haArr.toArray(retArr);
}

/**
 * Finds rows whose blob equals the given bytes exactly, byte for byte.
 */
public Image[] findByimage(byte[] aimage)
    {
        ArrayList<Image> haArr = new ArrayList<Image>();
        Cursor cursor = null;
        try {
            // a blob is matched by its hex text, as query arguments are bound as text
            StringBuilder hex = new StringBuilder();
            for (byte b : aimage) {
                // A Byte argument formats as its unsigned value, so each byte becomes two
                // upper-case digits: {0x0A, -1} gives "0AFF", the same text SQLite's hex() yields
                // for that blob. A null array throws here and is caught below, giving an empty
                // result.
                hex.append(String.format("%02X", b));
            }
            db = dba.getConnection();
            // Comparing hex(image) means every stored blob is converted to text for each row
            // scanned.
            cursor = db.query(DATABASE_TABLE, new String[]{"imageID", "dealID", "dealPlaceLogo", "dealPlaceID", "image"}, "hex(image)=?", new String[]{hex.toString()}, null, null, null);
            Image image;
            if (cursor.moveToFirst()) {
                image = getImage(cursor);
                haArr.add(image);
            }
            while (cursor.moveToNext()) {
                 image = getImage(cursor);
                haArr.add(image);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in Image findByimage() :: " + e.getMessage());
        } finally {
             close(cursor, db, dba);
        }
        Image[] retArr = new Image[haArr.size()];
        return haArr.toArray(retArr);
}

    // =========== Private Methods ============

    private void close(Cursor cursor, SQLiteDatabase db, DbAccess dba) {
        // Only the query methods pass a cursor; the write methods pass null.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
        try {
            // Close errors are logged or dropped so they cannot replace the method's return value
            // from inside a finally block.
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Error closing connection::" + e.getMessage());
        }
        try {
            // Also closes the helper; the next getConnection opens the database afresh.
            dba.closeConnection(db);
        } catch (Exception e) {
        }
    }
    /**
     * Columns are read by position and must follow the projection order imageID, dealID,
     * dealPlaceLogo, dealPlaceID, image. A failing read returns an Image holding only the fields
     * set before it.
     */
    private Image getImage(Cursor c) {
        Image image = new Image();
        try {
            image.setimageID(c.getInt(0));
            image.setdealID(c.getString(1));
    image.setdealPlaceLogo(c.getString(2));
    image.setdealPlaceID(c.getString(3));
            image.setimage(c.getBlob(4));
        } catch (Exception e) {
            Log.e(TAG, "Error reading Cursor into Value Object :: Image :: " + e.getMessage());
        }
        return image;
    }
}

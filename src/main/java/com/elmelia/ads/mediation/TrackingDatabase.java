/*
 * Keeps a local SQLite record of auctions and their items in two tables linked by aucPkId, through
 * a process-wide singleton whose data methods are synchronized on the instance. insertAuctionItem
 * finds or creates the parent auction row by its auctionId text and copies that row's key into the
 * item before writing it. getAllAuctions reads every auction and attaches its items with one extra
 * query per auction. clearAll deletes all rows and rebuilds the tables once auction keys have
 * grown past 64. Each operation catches and logs its own errors instead of throwing.
 */
package com.elmelia.ads.mediation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store for auction tracking history, which records the auctions and
 * their items until they are sent for mediation analysis.
 */
final class TrackingDatabase {
	/**
	 * Built from the first caller's Context; contexts passed on later calls are ignored.
	 */
	private static TrackingDatabase instance = null;

	private static final String TRACKING_DB_NAME = "chocolate_mediation_history.db";

	private DatabaseHelper dbHelper;

	private TrackingDatabase(final Context context) {
		// The null name and factory are not used by DatabaseHelper, which always opens
		// TRACKING_DB_NAME; the schema version is 1.
		this.dbHelper = new DatabaseHelper(context, null, null, 1);
	}

	/**
	 * The method is synchronized so two threads cannot each create a separate instance and helper.
	 */
	static synchronized TrackingDatabase getInstance(final Context context) {
		if (TrackingDatabase.instance == null) {
			TrackingDatabase.instance = new TrackingDatabase(context);
		}
		return TrackingDatabase.instance;
	}

	public static final String getDatabaseName() {
		return TrackingDatabase.TRACKING_DB_NAME;
	}

	/**
	 * Each index has its own try, so a failure on one (for example, because the index already
	 * exists) does not prevent creating the other.
	 */
	private void createIndexes(final SQLiteDatabase db) {
		try {
			final String cmd = String.format("CREATE INDEX %s ON %s(%s);", "chocolate_auction_auctionIdIndex",
					"chocolate_auction", "auctionId");
			db.execSQL(cmd);
		} catch (final Throwable error) {
			ElmeliaLogger.e("TrackingDb", "Error creating database index: ", error);
		}
		try {
			final String cmd = String.format("CREATE INDEX %s ON %s(%s);", "chocolate_auction_item_aucPkIdIndex",
					"chocolate_auction_item", "aucPkId");
			db.execSQL(cmd);
		} catch (final Throwable error) {
			ElmeliaLogger.e("TrackingDb", "Error creating database index: ", error);
		}
	}

	/**
	 * IF EXISTS keeps this from failing when a table is already missing; clearAll calls it before
	 * recreating both tables.
	 */
	private void dropTables(final SQLiteDatabase db) {
		db.execSQL("drop table if exists chocolate_auction");
		db.execSQL("drop table if exists chocolate_auction_item");
	}

	/**
	 * Both CREATE statements share one try, so if the first fails the second is skipped. In the
	 * item table, aucPkId holds the parent auction's autoincrement key and defaults to 0.
	 */
	private void createTables(final SQLiteDatabase db) {
		try {
			db.execSQL(
					"CREATE TABLE chocolate_auction ( "
							+ "aucPkId INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "auctionId TEXT, " + "sdkVersion TEXT )");

			db.execSQL(
					"CREATE TABLE chocolate_auction_item ( "
							+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "aucPkId INTEGER DEFAULT 0, " + "partnerId TEXT, "
							+ "measure TEXT, "
							+ "responseTime TEXT, " + "yield TEXT, " + "pri TEXT, " + "auctionId TEXT, " + "auctionSecret TEXT, " + "timestamp TEXT, " + "extra1 TEXT, " + "extra2 TEXT, "
							+ "extra3 TEXT" + " ); ");
		} catch (final Throwable error) {
			ElmeliaLogger.e("TrackingDb", "Error creating database.  Very bad: ", error);
		}
	}

	/**
	 * In-memory form of one item row. A rowId of 0 means the item has not been stored yet;
	 * insertAuctionItem fills in rowId and auctionPkId.
	 */
	static class AuctionItemRecord {
		int rowId;
		int auctionPkId;
		String auctionIdValue;
		String auctionSecret;
		String yieldValue;
		String pri;
		String measure;
		String partnerId;
		String responseTime;
		String extra1;
		String extra2;
		String extra3;
		String timestamp;
	}

	/**
	 * A primaryKey of 0 marks an auction that has not been inserted yet. Only getAllAuctions fills
	 * items.
	 */
	static class AuctionRecord {
		int primaryKey;
		String auctionId;
		String sdkVersion;

		List<AuctionItemRecord> items = new ArrayList<AuctionItemRecord>(32);
	}

	/**
	 * getAsInteger returns an Integer that is unboxed here, so the row must contain aucPkId and
	 * id; rows read with select * from the item table have both.
	 */
	private AuctionItemRecord itemFromValues(final ContentValues value) {
		final AuctionItemRecord item = new AuctionItemRecord();
		item.auctionPkId = value.getAsInteger("aucPkId");
		item.auctionIdValue = value.getAsString("auctionId");
		item.auctionSecret = value.getAsString("auctionSecret");
		item.rowId = value.getAsInteger("id");
		item.measure = value.getAsString("measure");
		item.partnerId = value.getAsString("partnerId");
		item.pri = value.getAsString("pri");
		item.responseTime = value.getAsString("responseTime");
		item.timestamp = value.getAsString("timestamp");
		item.yieldValue = value.getAsString("yield");
		item.extra1 = value.getAsString("extra1");
		item.extra2 = value.getAsString("extra2");
		item.extra3 = value.getAsString("extra3");
		return item;
	}

	/**
	 * The id column is left out so the database assigns the row id on insert.
	 */
	private ContentValues itemToValues(final AuctionItemRecord auctionItem) {
		final ContentValues result = new ContentValues();
		result.put("aucPkId", auctionItem.auctionPkId);
		result.put("auctionId", auctionItem.auctionIdValue);
		result.put("auctionSecret", auctionItem.auctionSecret);
		result.put("extra1", auctionItem.extra1);
		result.put("extra2", auctionItem.extra2);
		result.put("extra3", auctionItem.extra3);
		result.put("measure", auctionItem.measure);
		result.put("partnerId", auctionItem.partnerId);
		result.put("pri", auctionItem.pri);
		result.put("responseTime", auctionItem.responseTime);
		result.put("timestamp", auctionItem.timestamp);
		result.put("auctionSecret", auctionItem.auctionSecret);
		result.put("yield", auctionItem.yieldValue);
		return result;
	}

	private AuctionRecord auctionFromValues(final ContentValues value) {
		final AuctionRecord auction = new AuctionRecord();
		auction.auctionId = value.getAsString("auctionId");
		auction.primaryKey = value.getAsInteger("aucPkId");
		auction.sdkVersion = value.getAsString("sdkVersion");
		return auction;
	}

	/**
	 * aucPkId is left out so AUTOINCREMENT assigns the auction's key.
	 */
	private ContentValues auctionToValues(final AuctionRecord auction) {
		final ContentValues result = new ContentValues();
		result.put("auctionId", auction.auctionId);
		result.put("sdkVersion", auction.sdkVersion);
		return result;
	}

	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
			// Whatever name and factory the caller passes, this uses the fixed database name and a
			// null cursor factory.
			super(context, TrackingDatabase.getDatabaseName(), null, version);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			createTables(db);
			createIndexes(db);
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS chocolate_auction");
			onCreate(db);
		}
	}

	/**
	 * Returns the first row whose auctionId equals the argument, or null when no row matches or
	 * the query fails. The id is passed as a bound parameter, not spliced into the SQL.
	 */
	public synchronized AuctionRecord getAuction(final String auctionId) {
		AuctionRecord result = null;
		try {
			final String cmd = "select * from chocolate_auction where auctionId = ?";

			final SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			final Cursor query = db.rawQuery(cmd, new String[] { String.valueOf(auctionId) });
			final ContentValues value = new ContentValues();
			if (query.moveToNext()) {
				DatabaseUtils.cursorRowToContentValues(query, value);
				result = auctionFromValues(value);
			}
			query.close();
		} catch (final Throwable error) {
			ElmeliaLogger.e("TrackingDb", "Error in getting auction: ", error);
		}
		return result;
	}

	public synchronized void insertAuction(final AuctionRecord auction) {

		// Only an unsaved auction (primaryKey 0) is written, so calling this again with the same
		// object does nothing.
		if (auction.primaryKey == 0) {
			try {
				final SQLiteDatabase db = this.dbHelper.getWritableDatabase();

				final long newRow = db.replace("chocolate_auction", null, auctionToValues(auction));
				// replace returns the new row id, or -1 on error, and that value becomes the
				// auction's primaryKey.
				auction.primaryKey = (int) newRow;
				ElmeliaLogger.i("TrackingDb", "inserted auction: rowId: " + newRow);
			} catch (final Throwable error) {
				ElmeliaLogger.e("TrackingDb", "Error in storing: ", error);
			}
		}
	}

	public synchronized void insertAuctionItem(final AuctionItemRecord auctionItem) {

		// An item whose rowId is already set is skipped, so repeated calls with one object store a
		// single row.
		if (auctionItem.rowId == 0) {
			// Items that share an auctionId text share one parent row. Example: two items with id
			// "A" both get the key of the auction row created by the first call.
			AuctionRecord auction = getAuction(auctionItem.auctionIdValue);
			if (auction == null) { // create as needed
				auction = new AuctionRecord();
				auction.sdkVersion = "2.7.0";
				auction.auctionId = auctionItem.auctionIdValue;
				insertAuction(auction);
			}
			auctionItem.auctionPkId = auction.primaryKey;

			try {
				final SQLiteDatabase db = this.dbHelper.getWritableDatabase();

				final long newRow = db.replace("chocolate_auction_item", null, itemToValues(auctionItem));
				auctionItem.rowId = (int) newRow;
				ElmeliaLogger.i("TrackingDb", "inserted auction item: rowId: " + newRow);
			} catch (final Throwable error) {
				ElmeliaLogger.e("TrackingDb", "Error in storing: ", error);
			}
		}
	}

	/**
	 * Returns the number of item rows deleted, or 0 on failure. Passing "1" as the where clause
	 * deletes every row and still reports the count.
	 */
	public synchronized int clearAll() {
		int count;
		try {
			final SQLiteDatabase db = this.dbHelper.getWritableDatabase();

			// This is read before the deletes because the maximum key of an empty table reads back
			// as 0.
			final int pkMax = getCurrentPrimaryKey(db);

			final int aCount = db.delete("chocolate_auction", "1", null);
			count = db.delete("chocolate_auction_item", "1", null);
			ElmeliaLogger.d("TrackingDb", "pk max: " + pkMax + " deleted " + aCount + " auctions. " + count + " auction items.");

			// check the primary key to see if we want to re-create the tables
			if (pkMax > 64) {
				dropTables(db);
				createTables(db);
				createIndexes(db);
			}
		} catch (final Throwable error) {
			ElmeliaLogger.e("TrackingDb", "Error in deleting all rss: ", error);
			count = 0;
		}
		return count;
	}

	/**
	 * Returns the largest auction key, or 0 when the table is empty (a SQL NULL read through
	 * getInt gives 0) or the query fails.
	 */
	private int getCurrentPrimaryKey(final SQLiteDatabase db) {
        int result = 0;
		try {
			final String cmd = String.format("select max(aucPkId) from chocolate_auction");
			final Cursor query = db.rawQuery(cmd, null);
			if (query != null) {
				query.moveToFirst();
				result = query.getInt(0);
			}
			query.close();
		} catch (final Throwable error) {
			ElmeliaLogger.e("TrackingDb", "getCurrentPrimaryKey(): ", error);
		}
		return result;
	}

	/**
	 * An error while reading auctions stops the scan and returns the auctions read so far. If an
	 * item query fails, its auction is kept with an empty item list.
	 */
	public synchronized List<AuctionRecord> getAllAuctions() {
		final List<AuctionRecord> result = new ArrayList<AuctionRecord>(32);
		try {
			final String cmd = String.format("select * from chocolate_auction");

			final SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			final Cursor query = db.rawQuery(cmd, null);
			final ContentValues value = new ContentValues();
			while (query.moveToNext()) {
				// One ContentValues object is reused for every row; each call overwrites all of
				// the columns, so values from the previous row do not carry over.
				DatabaseUtils.cursorRowToContentValues(query, value);
				final AuctionRecord auction = auctionFromValues(value);

				// get all auction items
				result.add(auction);
				auction.items.addAll(getAuctionItems(auction.primaryKey));
			}
			query.close();
		} catch (final Throwable error) {
			ElmeliaLogger.e("TrackingDb", "Error in getting all auctions: ", error);
		}
		return result;
	}

	private List<AuctionItemRecord> getAuctionItems(final int auctionPkId) {
		final List<AuctionItemRecord> result = new ArrayList<AuctionItemRecord>(32);
		try {
			// The key is an int, so concatenating it into the SQL needs no quoting.
			final String cmd = String.format("select * from chocolate_auction_item where aucPkId = " + auctionPkId);

			final SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			final Cursor query = db.rawQuery(cmd, null);
			final ContentValues value = new ContentValues();
			while (query.moveToNext()) {
				DatabaseUtils.cursorRowToContentValues(query, value);
				final AuctionItemRecord item = itemFromValues(value);
				result.add(item);
			}
			query.close();
		} catch (final Throwable error) {
			ElmeliaLogger.e("TrackingDb", "Error in getting auction items: ", error);
		}
		return result;
	}

}

/*
 * Room database implementation with one table, account, plus its DAO. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates, validates and drops that table at schema version 2 and
 * records IDENTITY_HASH in room_master_table, which Room checks when the database opens. The table
 * definition is written twice, in createAllTables and onValidateSchema, and the two must match.
 * createInvalidationTracker makes account observable, and accountDao lazily builds one shared
 * AccountDao_Impl.
 */
package cn.welrefen.demo.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.welrefen.demo.database.dao.AccountDao;
import cn.welrefen.demo.database.dao.AccountDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Implementation of AppRoom as Room's annotation processor would generate it (written by hand:
 * the build runs no annotation processor). The account table has the columns AccountDao_Impl uses.
 */
public final class AppRoom_Impl extends AppRoom {
  /**
   * Stored in room_master_table and checked on open. When the schema changes, change this together
   * with the version given to Delegate, because a file with the same version but a different
   * stored hash is refused.
   */
  private static final String IDENTITY_HASH = "account-v2";

  /**
   * Volatile, so a DAO assigned under the lock in accountDao is seen fully built by threads that
   * read it on the unlocked path.
   */
  private volatile AccountDao _accountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is compared with the version stored in the file. A new file gets createAllTables;
    // an older file goes through the configured migrations or, when destructive fallback is
    // allowed, dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types, NOT NULL flags and the primary key here must match the TableInfo
        // built in onValidateSchema exactly, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`_id` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT, `username` TEXT, `phone` TEXT, `calling_code` TEXT, `email` TEXT, `token` TEXT, `avatar` TEXT, `unpaid_orders` INTEGER NOT NULL, `paid_orders` INTEGER NOT NULL, `shipped_orders` INTEGER NOT NULL, `non_reviewed_orders` INTEGER NOT NULL, `cart_num` INTEGER NOT NULL, `is_login` INTEGER NOT NULL, `balance` TEXT NOT NULL, `reward` TEXT NOT NULL, `coupon` TEXT NOT NULL, `wishlist` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so re-creating the tables
        // overwrites the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `account`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder, and each of them sees
        // onCreate after the tables exist; a null list skips the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised, so the tracker and any
        // onOpen callback work on this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(19);
        // Each Column gives its name, type, NOT NULL flag and primary-key position: _id is at
        // position 1, the only key column, and every other column uses 0.
        _columnsAccount.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("calling_code", new TableInfo.Column("calling_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("unpaid_orders", new TableInfo.Column("unpaid_orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("paid_orders", new TableInfo.Column("paid_orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("shipped_orders", new TableInfo.Column("shipped_orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("non_reviewed_orders", new TableInfo.Column("non_reviewed_orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("cart_num", new TableInfo.Column("cart_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("is_login", new TableInfo.Column("is_login", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("balance", new TableInfo.Column("balance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("reward", new TableInfo.Column("reward", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("coupon", new TableInfo.Column("coupon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("wishlist", new TableInfo.Column("wishlist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        // TableInfo.read describes the table as it exists in the file. A false result below makes
        // Room refuse to open the database and report both descriptions.
        final TableInfo _existingAccount = TableInfo.read(_db, "account");
        if (! _infoAccount.equals(_existingAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "account(cn.welrefen.demo.database.entity.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers can watch only the tables named here; a new table must be added here for changes
    // to it to be tracked.
    return new InvalidationTracker(this, "account");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction in the finally block commits only if setTransactionSuccessful ran, so an
      // exception rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `account`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AccountDao accountDao() {
    // Double-checked creation: the unlocked read returns an existing DAO cheaply, and the second
    // check under the lock stops two threads from each building one.
    if (_accountDao != null) {
      return _accountDao;
    }
    synchronized (this) {
      if (_accountDao == null) {
        _accountDao = new AccountDao_Impl(this);
      }
      return _accountDao;
    }
  }
}

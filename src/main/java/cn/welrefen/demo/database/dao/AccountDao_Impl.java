/*
 * Maps Account objects to rows of the SQLite `account` table and back, through Room's
 * RoomDatabase. Inserts, deletes and the five fixed UPDATE statements each run inside their own
 * transaction. The two reads share cursorToAccount, which turns the current cursor row into an
 * Account. The prepared UPDATE statements are held as SharedSQLiteStatement fields, so each update
 * method must pair acquire with release. The is_login column is the login flag; clearLogin,
 * logoutUser and getLoginUser all work through it.
 */
package cn.welrefen.demo.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.welrefen.demo.database.entity.Account;

public final class AccountDao_Impl implements AccountDao {
  /**
   * Database handle shared by every adapter, prepared statement and query below; all transactions
   * begin and end on it.
   */
  private final RoomDatabase db;

  /**
   * Writes one Account per call with INSERT OR REPLACE, so a row whose `_id` already exists is
   * overwritten, not rejected.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAccount;

  /**
   * Deletes by primary key only; no other Account field affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAccount;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands the statement out through acquire;
   * callers must release it before it can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearLogin;

  private final SharedSQLiteStatement __preparedStmtOfLogoutUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAvatar;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCartNum;

  public AccountDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // The nineteen `?` placeholders follow the column list in order, and bind uses the same
        // positions 1 to 19, so a column added here needs a matching bind call at the same index.
        return "INSERT OR REPLACE INTO `account`(`_id`,`first_name`,`last_name`,`username`,`phone`,`calling_code`,`email`,`token`,`avatar`,`unpaid_orders`,`paid_orders`,`shipped_orders`,`non_reviewed_orders`,`cart_num`,`is_login`,`balance`,`reward`,`coupon`,`wishlist`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.get_id());
        // Nullable String fields bind SQL NULL when absent, because bindString does not accept a
        // null value.
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsername());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getCallingCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCallingCode());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getToken());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatar());
        }
        // The order counts and cart_num are primitives, so they are bound without a null check.
        stmt.bindLong(10, value.getUnpaidOrders());
        stmt.bindLong(11, value.getPaidOrders());
        stmt.bindLong(12, value.getShippedOrders());
        stmt.bindLong(13, value.getNonReviewedOrders());
        stmt.bindLong(14, value.getCart_num());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0; cursorToAccount reads any non-zero value back as true.
        _tmp = value.isLogin() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getBalance() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBalance());
        }
        if (value.getReward() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReward());
        }
        if (value.getCoupon() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCoupon());
        }
        if (value.getWishlist() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getWishlist());
        }
      }
    };
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // Only `_id` is bound, so an Account with the right id and stale other fields still
        // deletes the row.
        return "DELETE FROM `account` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__preparedStmtOfClearLogin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets every logged-in row back to 0, so after this call getLoginUser returns null until a
        // row is written with is_login set to 1 again.
        final String _query = "update account set is_login=0 where is_login==1";
        return _query;
      }
    };
    this.__preparedStmtOfLogoutUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Logs out only the rows holding the given token; rows with other tokens keep their flag.
        final String _query = "update account set is_login=0 where token==?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update account set avatar=? where _id==?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run username, email, phone, token, then `_id`; updateInfo binds them in
        // exactly this order.
        final String _query = "update account set username=?, email=?, phone=?, token=? where _id==?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCartNum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // cart_num comes first and token second, which is the reverse of updateCartNum's parameter
        // order.
        final String _query = "update account set cart_num=? where token==?";
        return _query;
      }
    };
  }

  @Override
  public void insertAccount(final Account account) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back; otherwise endTransaction commits it.
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfAccount.insert(account);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteAccount(final Account account) {
    this.db.beginTransaction();
    try {
      // handle reports how many rows were removed, but the count is dropped here; deleting an id
      // with no row is not an error.
      this.__deletionAdapterOfAccount.handle(account);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void clearLogin() {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearLogin.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfClearLogin.release(_stmt);
    }
  }

  @Override
  public void logoutUser(final String token) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfLogoutUser.acquire();
    this.db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null token binds SQL NULL, and `token==NULL` is never true in SQLite, so that call
      // changes no row.
      if (token == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, token);
      }
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfLogoutUser.release(_stmt);
    }
  }

  @Override
  public void updateAvatar(final int id, final String avatar) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAvatar.acquire();
    this.db.beginTransaction();
    try {
      int _argIndex = 1;
      if (avatar == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, avatar);
      }
      // Binding order follows the placeholders, not the parameters: avatar goes to position 1 and
      // id to position 2.
      _argIndex = 2;
      // An id that matches no row leaves the table unchanged and raises no error.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfUpdateAvatar.release(_stmt);
    }
  }

  @Override
  public void updateInfo(final int id, final String username, final String email,
      final String phone, final String token) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateInfo.acquire();
    this.db.beginTransaction();
    try {
      // Each of the four strings may be null and is then written as SQL NULL, clearing that column
      // instead of leaving it as it was.
      int _argIndex = 1;
      if (username == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, username);
      }
      _argIndex = 2;
      if (email == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, email);
      }
      _argIndex = 3;
      if (phone == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, phone);
      }
      _argIndex = 4;
      if (token == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, token);
      }
      _argIndex = 5;
      // The id is bound last, at the WHERE clause's placeholder.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfUpdateInfo.release(_stmt);
    }
  }

  @Override
  public void updateCartNum(final String token, final long cartNum) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateCartNum.acquire();
    this.db.beginTransaction();
    try {
      int _argIndex = 1;
      // cartNum is bound at position 1 although it is the second parameter, because SET comes
      // before WHERE in the SQL.
      _stmt.bindLong(_argIndex, cartNum);
      _argIndex = 2;
      if (token == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, token);
      }
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfUpdateCartNum.release(_stmt);
    }
  }

  @Override
  public Account getUserAccount(final int id) {
    final String _sql = "select * from account where _id==?";
    // Takes a pooled query object sized for one argument; release in the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      // moveToFirst is false on an empty result, so an unknown id gives null; because `_id` is the
      // key, at most one row can match.
      return _cursor.moveToFirst() ? cursorToAccount(_cursor) : null;
    } finally {
      // The cursor is closed before the query object is released, and both happen even if
      // cursorToAccount throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Account getLoginUser() {
    // Several rows could have is_login set to 1; limit 1 keeps one, and since no ORDER BY is
    // given, which one is up to SQLite.
    final String _sql = "select * from account where is_login==1 limit 1";
    // The SQL has no placeholders, so the argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      return _cursor.moveToFirst() ? cursorToAccount(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds each column by name instead of by position, so it works for any projection that includes
   * these names; getColumnIndex returns -1 for a missing column, and that field then takes a
   * default of 0, null or false.
   */
  private Account cursorToAccount(final Cursor cursor) {
    final int _cursorIndexOf_id = cursor.getColumnIndex("_id");
    final int _cursorIndexOfFirstName = cursor.getColumnIndex("first_name");
    final int _cursorIndexOfLastName = cursor.getColumnIndex("last_name");
    final int _cursorIndexOfUsername = cursor.getColumnIndex("username");
    final int _cursorIndexOfPhone = cursor.getColumnIndex("phone");
    final int _cursorIndexOfCallingCode = cursor.getColumnIndex("calling_code");
    final int _cursorIndexOfEmail = cursor.getColumnIndex("email");
    final int _cursorIndexOfToken = cursor.getColumnIndex("token");
    final int _cursorIndexOfAvatar = cursor.getColumnIndex("avatar");
    final int _cursorIndexOfUnpaidOrders = cursor.getColumnIndex("unpaid_orders");
    final int _cursorIndexOfPaidOrders = cursor.getColumnIndex("paid_orders");
    final int _cursorIndexOfShippedOrders = cursor.getColumnIndex("shipped_orders");
    final int _cursorIndexOfNonReviewedOrders = cursor.getColumnIndex("non_reviewed_orders");
    final int _cursorIndexOfCartNum = cursor.getColumnIndex("cart_num");
    final int _cursorIndexOfIsLogin = cursor.getColumnIndex("is_login");
    final int _cursorIndexOfBalance = cursor.getColumnIndex("balance");
    final int _cursorIndexOfReward = cursor.getColumnIndex("reward");
    final int _cursorIndexOfCoupon = cursor.getColumnIndex("coupon");
    final int _cursorIndexOfWishlist = cursor.getColumnIndex("wishlist");
    final int _tmp_id;
    // For example, a cursor without an `_id` column yields an Account with id 0 instead of
    // throwing.
    if (_cursorIndexOf_id == -1) {
      _tmp_id = 0;
    } else {
      _tmp_id = cursor.getInt(_cursorIndexOf_id);
    }
    final String _tmpFirstName;
    if (_cursorIndexOfFirstName == -1) {
      _tmpFirstName = null;
    } else {
      // getString returns null when the stored value is SQL NULL, so NULLs written by the insert
      // adapter come back as null.
      _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
    }
    final String _tmpLastName;
    if (_cursorIndexOfLastName == -1) {
      _tmpLastName = null;
    } else {
      _tmpLastName = cursor.getString(_cursorIndexOfLastName);
    }
    final String _tmpUsername;
    if (_cursorIndexOfUsername == -1) {
      _tmpUsername = null;
    } else {
      _tmpUsername = cursor.getString(_cursorIndexOfUsername);
    }
    final String _tmpPhone;
    if (_cursorIndexOfPhone == -1) {
      _tmpPhone = null;
    } else {
      _tmpPhone = cursor.getString(_cursorIndexOfPhone);
    }
    final String _tmpCallingCode;
    if (_cursorIndexOfCallingCode == -1) {
      _tmpCallingCode = null;
    } else {
      _tmpCallingCode = cursor.getString(_cursorIndexOfCallingCode);
    }
    final String _tmpEmail;
    if (_cursorIndexOfEmail == -1) {
      _tmpEmail = null;
    } else {
      _tmpEmail = cursor.getString(_cursorIndexOfEmail);
    }
    final String _tmpToken;
    if (_cursorIndexOfToken == -1) {
      _tmpToken = null;
    } else {
      _tmpToken = cursor.getString(_cursorIndexOfToken);
    }
    final String _tmpAvatar;
    if (_cursorIndexOfAvatar == -1) {
      _tmpAvatar = null;
    } else {
      _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
    }
    final int _tmpUnpaidOrders;
    if (_cursorIndexOfUnpaidOrders == -1) {
      _tmpUnpaidOrders = 0;
    } else {
      _tmpUnpaidOrders = cursor.getInt(_cursorIndexOfUnpaidOrders);
    }
    final int _tmpPaidOrders;
    if (_cursorIndexOfPaidOrders == -1) {
      _tmpPaidOrders = 0;
    } else {
      _tmpPaidOrders = cursor.getInt(_cursorIndexOfPaidOrders);
    }
    final int _tmpShippedOrders;
    if (_cursorIndexOfShippedOrders == -1) {
      _tmpShippedOrders = 0;
    } else {
      _tmpShippedOrders = cursor.getInt(_cursorIndexOfShippedOrders);
    }
    final int _tmpNonReviewedOrders;
    if (_cursorIndexOfNonReviewedOrders == -1) {
      _tmpNonReviewedOrders = 0;
    } else {
      _tmpNonReviewedOrders = cursor.getInt(_cursorIndexOfNonReviewedOrders);
    }
    // cart_num is read with getLong, matching the bindLong on write and the long parameter of
    // updateCartNum.
    final long _tmpCart_num;
    if (_cursorIndexOfCartNum == -1) {
      _tmpCart_num = 0;
    } else {
      _tmpCart_num = cursor.getLong(_cursorIndexOfCartNum);
    }
    final boolean _tmpIsLogin;
    if (_cursorIndexOfIsLogin == -1) {
      _tmpIsLogin = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsLogin);
      // A stored 1 gives true and 0 gives false; any other non-zero integer also reads as true.
      _tmpIsLogin = _tmp != 0;
    }
    final String _tmpBalance;
    if (_cursorIndexOfBalance == -1) {
      _tmpBalance = null;
    } else {
      _tmpBalance = cursor.getString(_cursorIndexOfBalance);
    }
    final String _tmpReward;
    if (_cursorIndexOfReward == -1) {
      _tmpReward = null;
    } else {
      _tmpReward = cursor.getString(_cursorIndexOfReward);
    }
    final String _tmpCoupon;
    if (_cursorIndexOfCoupon == -1) {
      _tmpCoupon = null;
    } else {
      _tmpCoupon = cursor.getString(_cursorIndexOfCoupon);
    }
    final String _tmpWishlist;
    if (_cursorIndexOfWishlist == -1) {
      _tmpWishlist = null;
    } else {
      _tmpWishlist = cursor.getString(_cursorIndexOfWishlist);
    }
    // Arguments follow the same order as the INSERT column list, so the Account constructor must
    // take its nineteen values in that order too.
    final Account _result = new Account(_tmp_id,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpPhone,_tmpCallingCode,_tmpEmail,_tmpToken,_tmpAvatar,_tmpUnpaidOrders,_tmpPaidOrders,_tmpShippedOrders,_tmpNonReviewedOrders,_tmpCart_num,_tmpIsLogin,_tmpBalance,_tmpReward,_tmpCoupon,_tmpWishlist);
    return _result;
  }
}

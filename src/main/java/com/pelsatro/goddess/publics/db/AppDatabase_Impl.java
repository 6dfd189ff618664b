/*
 * Defines the concrete schema of AppDatabase: three tables, UserE, Channel and ChannelGroup, none
 * with foreign keys or indices. Room opens the database through the delegate from
 * createOpenDelegate. That delegate creates the tables on a fresh file, drops them before a
 * destructive rebuild, checks on open that each existing table has the expected columns, and
 * starts the invalidation tracker. The same three table names are passed to the invalidation
 * tracker and to clearAllTables, so a new table must be added in all of these places as well as in
 * onValidateSchema.
 */
package com.pelsatro.goddess.publics.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "unchecked", "deprecation" })
public final class AppDatabase_Impl extends AppDatabase {
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 5 plus two identity hashes; Room compares the hash stored in
    // room_master_table with these to decide whether the file on disk holds this schema.
    return new RoomOpenDelegate(5, "4d7551312307cc59d9fb7baf16b3f8ac", "5939f3da363c2d8f5ac48d75ded397fd") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // Each table keys its rows by an autoincrementing integer id; TEXT columns accept null,
        // while the other INTEGER columns are NOT NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `UserE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `number` TEXT)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Channel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `c_id` INTEGER NOT NULL, `c_name` TEXT, `c_num` INTEGER NOT NULL, `c_ntw` TEXT, `c_nen` TEXT, `c_ncn` TEXT, `c_pwd` TEXT, `group_id` INTEGER NOT NULL, `c_pk` INTEGER NOT NULL, `c_logo` TEXT, `isReplay` INTEGER NOT NULL, `GroupPassword` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `ChannelGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `group_name` TEXT, `group_ncn` TEXT, `group_ntw` TEXT, `group_nen` TEXT, `group_pwd` TEXT)");
        // Writing the identity hash here lets later opens tell whether the stored schema still
        // matches; INSERT OR REPLACE keeps a single row.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d7551312307cc59d9fb7baf16b3f8ac')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        // room_master_table is not dropped; createAllTables overwrites its hash row when the
        // tables are rebuilt.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `UserE`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Channel`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `ChannelGroup`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Starts change tracking on this connection so observers of the three tables are told
        // about writes.
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        // Clears any full-text-search sync triggers before migrations run; this schema declares no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection db) {
        // Builds the expected shape of each table and compares it with TableInfo.read on the live
        // connection. Column arguments are name, SQL type, notNull, position in the primary key (0
        // if not part of it), default value and origin. For example, id is INTEGER, not null and
        // at key position 1, while name is nullable TEXT outside the key.
        final HashMap<String, TableInfo.Column> _columnsUserE = new HashMap<String, TableInfo.Column>(3);
        _columnsUserE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserE.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserE.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserE = new TableInfo("UserE", _columnsUserE, _foreignKeysUserE, _indicesUserE);
        final TableInfo _existingUserE = TableInfo.read(db, "UserE");
        // The first mismatching table ends validation; its message shows the expected and found
        // layouts, so a failed open names the exact table and columns.
        if (!_infoUserE.equals(_existingUserE)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserE(com.pelsatro.goddess.publics.model.UserE).\n"
                  + " Expected:\n" + _infoUserE + "\n"
                  + " Found:\n" + _existingUserE);
        }
        // Capacity 13 matches the 13 columns in the Channel CREATE statement; each column name,
        // type and nullability here must agree with that statement, or every open fails
        // validation.
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(13);
        _columnsChannel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChannel.put("c_id", new TableInfo.Column("c_id", "INTEGER", true, 0, null, 1));
        _columnsChannel.put("c_name", new TableInfo.Column("c_name", "TEXT", false, 0, null, 1));
        _columnsChannel.put("c_num", new TableInfo.Column("c_num", "INTEGER", true, 0, null, 1));
        _columnsChannel.put("c_ntw", new TableInfo.Column("c_ntw", "TEXT", false, 0, null, 1));
        _columnsChannel.put("c_nen", new TableInfo.Column("c_nen", "TEXT", false, 0, null, 1));
        _columnsChannel.put("c_ncn", new TableInfo.Column("c_ncn", "TEXT", false, 0, null, 1));
        _columnsChannel.put("c_pwd", new TableInfo.Column("c_pwd", "TEXT", false, 0, null, 1));
        _columnsChannel.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
        _columnsChannel.put("c_pk", new TableInfo.Column("c_pk", "INTEGER", true, 0, null, 1));
        _columnsChannel.put("c_logo", new TableInfo.Column("c_logo", "TEXT", false, 0, null, 1));
        _columnsChannel.put("isReplay", new TableInfo.Column("isReplay", "INTEGER", true, 0, null, 1));
        _columnsChannel.put("GroupPassword", new TableInfo.Column("GroupPassword", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(db, "Channel");
        if (!_infoChannel.equals(_existingChannel)) {
          return new RoomOpenDelegate.ValidationResult(false, "Channel(com.pelsatro.goddess.live.bean.Channel).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        final HashMap<String, TableInfo.Column> _columnsChannelGroup = new HashMap<String, TableInfo.Column>(7);
        _columnsChannelGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChannelGroup.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
        _columnsChannelGroup.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
        _columnsChannelGroup.put("group_ncn", new TableInfo.Column("group_ncn", "TEXT", false, 0, null, 1));
        _columnsChannelGroup.put("group_ntw", new TableInfo.Column("group_ntw", "TEXT", false, 0, null, 1));
        _columnsChannelGroup.put("group_nen", new TableInfo.Column("group_nen", "TEXT", false, 0, null, 1));
        _columnsChannelGroup.put("group_pwd", new TableInfo.Column("group_pwd", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelGroup = new TableInfo("ChannelGroup", _columnsChannelGroup, _foreignKeysChannelGroup, _indicesChannelGroup);
        final TableInfo _existingChannelGroup = TableInfo.read(db, "ChannelGroup");
        if (!_infoChannelGroup.equals(_existingChannelGroup)) {
          return new RoomOpenDelegate.ValidationResult(false, "ChannelGroup(com.pelsatro.goddess.live.bean.ChannelGroup).\n"
                  + " Expected:\n" + _infoChannelGroup + "\n"
                  + " Found:\n" + _existingChannelGroup);
        }
        // Reached only when UserE, Channel and ChannelGroup all match.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches only the three base
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserE","Channel","ChannelGroup");
  }

  @Override
  public void clearAllTables() {
    // The false flag says there are no foreign keys, matching the empty foreign-key sets in
    // onValidateSchema; all three tables are emptied.
    super.performClear(false, "UserE", "Channel", "ChannelGroup");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared; version changes rely on whatever
    // AppDatabase.buildDatabase configures.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No AutoMigrationSpec is needed because there are no automatic migrations.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // No DAO is declared on this database (nothing queries it), so none needs a type converter.
    return _typeConvertersMap;
  }
}

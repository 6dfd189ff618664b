/*
 * Keeps one process-wide Room database in the file "conchRoom-db", built lazily on the first
 * getInstance call from the TVApplication context. getInstance then posts true to databaseReady if
 * that file already exists. AppDatabase_Impl supplies the tables and schema checks.
 */
package com.pelsatro.goddess.publics.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelsatro.goddess.publics.TVApplication;

import threads.ThreadHelper;
import app.util.AppLog;

/**
 * 数据库单例类
 */
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;
    private final MutableLiveData<Boolean> databaseReady = new MutableLiveData<>();

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 无字段变化
        }
    };


    /**
     * 获取数据库实例，第一次调用时初始化
     */
    public static AppDatabase getInstance() {
        // Checked once without the lock and again inside it, so threads racing on the first call
        // build only one database.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    AppLog.logDebug("zhe这理2");
                    instance = buildDatabase(TVApplication.getInstance(), TVApplication.getInstance().getHelper());
                    instance.markReadyIfExists(TVApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /** 标记数据库就绪 */
    private void markReady() {
        databaseReady.postValue(true);
    }

    /** 检查数据库文件是否已存在，若存在则自动标记就绪 */
    private void markReadyIfExists(Context context) {
        // This name must match the one passed to Room in buildDatabase; if the file is absent,
        // databaseReady is left unset here.
        if (context.getDatabasePath("conchRoom-db").exists()) {
            markReady();
        }
    }

    /**
     * 构建数据库
     */
    public static AppDatabase buildDatabase(Context context, ThreadHelper helper) {
        // Queries may run on the UI thread, and a stored schema version with no registered
        // migration makes Room drop and recreate the tables, losing their rows.
        return Room.databaseBuilder(
                        context,
                        AppDatabase.class,
                        "conchRoom-db"
                ).allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }
}

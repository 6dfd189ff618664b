/*
 * Keeps user data in shared preferences through helperSharedPreferences: a history list stored as
 * Gson JSON, plus a movie list and a home list stored as Base64 text of Java-serialized objects.
 * It also reads a video cache object. The history and movie keys end with the app type from
 * AppDataStore.getDataApp, so each type keeps its own lists, while the home and video keys are
 * fixed. getInstance must run first with a Context, which every later read and write uses. History
 * writes and clearing run on the application's executor, history reads come back as Observables,
 * and the movie and home methods run on the calling thread.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.HistoryImpl;
import com.pelsatro.goddess.vod.model.Movie;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import app.session.AppDataStore;
import app.util.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.model.VideoCache;

public class UserDataStore {
    private static volatile UserDataStore instance;
    private Context context;//Android上下文用于存储 请用TVApplication或者当前上下文


    /**
     * Moves an entry to the end: the first stored entry with the same non-null eId is dropped and
     * the new one is appended. For example, [A, B, C] plus a new B becomes [A, C, B]. The null
     * branch covers stored JSON that has no list, since an empty store already yields an empty
     * list.
     */
    private boolean addHistory(History history) {
        List historyList = loadHistoryList();
        if (null == historyList) {
            historyList = new ArrayList<>();
            historyList.add(history);
            saveHistoryList(historyList);
            return true;
        }
        //剔除重复的元素
        int i = 0;
        for (History item : (List<History>) historyList) {
            if (item.getEId() != null && item.getEId().equals(history.getEId())) {
                // The break must follow the remove, because continuing a for-each over an
                // ArrayList after removing from it throws ConcurrentModificationException.
                historyList.remove(i);
                break;
            }
            i++;
        }
        historyList.add(history);
        return saveHistoryList(historyList);
    }

    /**
     * A null list deletes the stored key and reports false. Otherwise the list is wrapped in a
     * HistoryImpl and written as JSON under historyList plus the app type; for example, type tv
     * gives the key historyListtv.
     */
    private boolean saveHistoryList(List historyList) {
        HistoryImpl historyImpl = new HistoryImpl();
        String type = AppDataStore.getDataApp();
        if (null == historyList) {
            helperSharedPreferences.remove("historyList" + type, context);
            return false;
        }
        historyImpl.setHistoryList(historyList);
        String json = new Gson().toJson(historyImpl);
        helperSharedPreferences.putString("historyList" + type, json, context);
        return true;
    }

    /**
     * Returns an empty list when nothing is stored. Otherwise the JSON is parsed, and the result
     * is null if the stored object has no list. Malformed JSON makes Gson throw, and nothing here
     * catches it.
     */
    private List loadHistoryList() {
        String type = AppDataStore.getDataApp();
        String jsonHistory = helperSharedPreferences.getString("historyList" + type, context);
        if (TextUtils.isEmpty(jsonHistory)) {
            return new ArrayList<History>();
        }
        return new Gson().fromJson(jsonHistory, HistoryImpl.class).getHistoryList();
    }

    /**
     * 历史记录倒序排列(从新到旧)
     */
    public boolean isDescending() {
        // Only stores the flag; nothing in this class orders the history by it.
        return helperSharedPreferences.getBoolean("DesOrAsc", context);
    }

    public void setDescending(boolean descending) {
        helperSharedPreferences.putBoolean("DesOrAsc", descending, context);
    }

    /**
     * Returns the first entry whose non-null eId equals the argument, or a new empty History when
     * none matches, so callers never get null.
     */
    private History findHistoryById(String eId) {
        List historyList = loadHistoryList();
        if (null == historyList) {
            return new History();
        }
        for (History item : (List<History>) historyList) {
            if (item.getEId() != null && item.getEId().equals(eId)) {
                return item;
            }
        }
        return new History();
    }

    public Observable<History> observeHistoryById(String eId) {
        // Each subscription reads storage again, on the subscribing thread unless a scheduler is
        // applied, and emits one History and then completes.
        return Observable.create(new ObservableOnSubscribe<History>() {
            @Override
            public void subscribe(ObservableEmitter<History> emitter) {
                AppLog.logInfo("SaveData:---" + emitter.getClass());
                History history = findHistoryById(eId);
                emitter.onNext(history);
                emitter.onComplete();
            }
        });
    }

    private boolean removeHistory(History history) {
        List historyList = loadHistoryList();
        // Returns false only when the parse yields no list. When no entry matches, the unchanged
        // list is still saved and true is returned.
        if (null == historyList) {
            return false;
        }
        int i = 0;
        for (History item : (List<History>) historyList) {
            if (item.getEId() != null && item.getEId().equals(history.getEId())) {
                historyList.remove(i);
                break;
            }
            i++;
        }

        return saveHistoryList(historyList);

    }

    /**
     * Only the first call's Context is kept; once the instance exists, later arguments are
     * ignored.
     */
    public static UserDataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDataStore.class) {
                if (instance == null) {
                    instance = new UserDataStore();
                    instance.context = context;
                }
            }
        }
        return instance;
    }

    /**
     * Runs addHistory on the application's executor, so the app type is read when the task runs.
     * The outcome is only logged, never returned.
     */
    public void saveHistoryAsync(final History history) {
        TVApplication.getInstance().getHelper().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String result = addHistory(history) ? "保存记录成功" : "保存记录失败";
                AppLog.logInfo(result);
            }
        });
    }

    public Observable<List<History>> observeHistoryList() {
        return Observable.create(new ObservableOnSubscribe<List<History>>() {
            @Override
            public void subscribe(ObservableEmitter<List<History>> emitter) {
                // RxJava 3 rejects null items, so a null from loadHistoryList reaches subscribers
                // as an error rather than as a value.
                emitter.onNext(loadHistoryList());
                emitter.onComplete();
            }
        });
    }

    public void removeHistoryAsync(final History history) {
        TVApplication.getInstance().getHelper().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                removeHistory(history);
            }
        });
    }

    public void clearHistory() {
        TVApplication.getInstance().getHelper().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Removes only the current app type's history key, and that type is read when the
                // task runs, not when clearHistory is called.
                String type = AppDataStore.getDataApp();
                helperSharedPreferences.remove("historyList" + type, context);
            }
        });
    }

    /**
     * Matches on eId alone. A null movie, no readable stored list or an empty list all give false.
     */
    public boolean containsMovie(Movie movie) {
        if (movie == null) {
            return false;
        }
        List list = loadMovieList();
        AppLog.logInfo("list-----" + list);
        if (list == null) {
            return false;
        }
        if (list.isEmpty()) {
            return false;
        }
        for (Movie i : (List<Movie>) list) {
            if (i.getEId().equals(movie.getEId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * loadMovieList returns null when nothing is stored or the data cannot be read, so this returns
     * false in that case.
     */
    public boolean removeMovie(Movie movie) {
        int i = 0;
        List<Movie> list = loadMovieList();
        if (list == null) {
            return false;
        }
        // Drops only the first match and stops, since the for-each cannot go on after a remove.
        // The list is saved even when nothing matched.
        for (Movie saved : list) {
            if (saved.getEId().equals(movie.getEId())) {
                list.remove(i);
                break;
            }
            i++;
        }
        return saveMovieList(list);
    }

    public void clearMovieList() {
        String type = AppDataStore.getDataApp();
        // Unlike clearHistory, this removal happens at once on the calling thread.
        helperSharedPreferences.remove("movieList" + type, context);
    }

    /**
     * Follows the same move-to-end rule as history: with [A, B, C] stored, adding B saves [A, C,
     * B]. When loading gives null, whether because nothing is stored or because the data could not
     * be read, the stored value is replaced by a list holding only this item.
     */
    public boolean addMovie(Movie item) {
        List list = loadMovieList();
        if (list == null) {
            list = new ArrayList<Movie>();
            list.add(item);
            saveMovieList(list);
            return true;
        }
        int i = 0;
        for (Movie saved : (List<Movie>) list) {
            if (saved.getEId().equals(item.getEId())) {
                list.remove(i);
                break;
            }
            i++;
        }
        list.add(item);
        return saveMovieList(list);
    }

    private boolean saveMovieList(List movieList) {
        String type = AppDataStore.getDataApp();
        AppLog.logInfo("----111-----" + type);
        // Every element must be Serializable. Otherwise writeObject throws
        // NotSerializableException, which is an IOException, so nothing is written and false is
        // returned.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(movieList);
            // Base64.DEFAULT breaks the text into lines, and loadMovieList decodes with the same
            // flag.
            String result = new String(Base64.encode(
                    byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            helperSharedPreferences.putString("movieList" + type, result, context);
        } catch (IOException e) {
            AppLog.logError("Save Fav list err " + e);
            return false;
        }
        return true;
    }

    public List loadMovieList() {
        String type = AppDataStore.getDataApp();
        AppLog.logInfo("----app类型111-----" + type);
        String result = helperSharedPreferences.getString("movieList" + type, context);
        // An empty stored string yields null rather than an empty list.
        if (result.equals("")) {
            return null;
        }
        byte[] save;
        save = Base64.decode(result, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                save);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);
            // The cast sits inside the try, so a stored object of another type, a missing class or
            // corrupt bytes all end as a logged null.
            return (List) objectInputStream.readObject();
        } catch (Exception e) {
            AppLog.logError("Load Fav list err " + e);
            return null;
        }
    }

    public VideoCache loadVideo() {
        // Reads a fixed key shared by all app types, and no method in this class writes it. Any
        // decode or class failure returns null without logging.
        String result = helperSharedPreferences.getString("Video_Back", context);
        if (result.equals("")) {
            return null;
        }
        byte[] save;
        save = Base64.decode(result, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                save);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);
            return (VideoCache) objectInputStream.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes under one fixed key for every app type, replacing any earlier home list. Elements
     * must be Serializable, or false is returned.
     */
    public boolean saveHomeList(List backCache) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {

            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(backCache);
            String result = new String(Base64.encode(
                    byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            helperSharedPreferences.putString("Home_Back", result, context);
        } catch (IOException e) {
            AppLog.logError("Save Fav list err " + e);
            return false;
        }
        return true;
    }

    /**
     * Counterpart of saveHomeList: empty storage and unreadable data both give null, with no log.
     */
    public List loadHomeList() {
        byte[] save;
        String result = helperSharedPreferences.getString("Home_Back", context);
        if (result.equals("")) {
            return null;
        }
        save = Base64.decode(result, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                save);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);
            return (List) objectInputStream.readObject();
        } catch (Exception e) {
            return null;
        }
    }

}

/*
 * Creates a new SQLiteDatabase.OpenParams.Builder with nothing set, for opening a database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public abstract class OpenParamsBuilderFactory {
    public static SQLiteDatabase.OpenParams.Builder newOpenParamsBuilder() {
        return new SQLiteDatabase.OpenParams.Builder();
    }
}

/*
 * Applies versioned SQL scripts stored as app assets to a database. The open-helper version is
 * fixed at 1 and its callbacks do nothing; schema changes are made by upgrade instead. upgrade
 * reads the last applied version from SharedPreferences under a per-database tag, loads every
 * script, and runs the statements of each script newer than that version. It then stores the
 * highest version applied. The version of each script comes from its file name, and a delimiter
 * splits a script into statements.
 */
package com.owen.im.internal.connect.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.logger.SDKLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String dbName) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns 0 for a null context or a missing key, so every script with a version above 0 is
	 * treated as pending.
	 */
	public long getSavedVersion(Context context, String prefTag) {
		if (context == null) {
			return 0;
		}

		SharedPreferences sp = context.getSharedPreferences(StringScrambler.scramble("").intern(), Context.MODE_PRIVATE);

		return sp.getLong(prefTag + StringScrambler.scramble("").intern(), 0);
	}

	public final List<UpgradeSql> loadUpgradeSqls(Context context) {

		// Delimiter that separates statements inside one script file.
		String split = StringScrambler.scramble("").intern();

		List<UpgradeSql> upgradeSqls = new ArrayList<UpgradeSql>();
		AssetManager assetManager = context.getAssets();
		if (assetManager != null) {
			try {
				String[] names = assetManager.list(StringScrambler.scramble("").intern());
				// An empty listing is only logged; the loop below then adds nothing.
				if (names == null || names.length == 0) {
					SDKLogger.e(StringScrambler.scramble("").intern());
				}

				for (String name : names) {
					StringBuilder builder = new StringBuilder();
					BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(StringScrambler.scramble("").intern() + name)));
					String line = null;
					while ((line = br.readLine()) != null) {
						// Lines are joined with no separator, so a statement spread over lines is
						// joined directly without whitespace.
						builder.append(line);
					}

					// the version number is taken from the file name
					String strver = name.replaceAll(StringScrambler.scramble("").intern(), "");

					List<String> sqls = new ArrayList<String>();
					// A script without the delimiter runs as one single statement.
					if (builder.toString().contains(split)) {
						sqls = Arrays.asList(builder.toString().split(split));
					} else {
						sqls.add(builder.toString());
					}

					upgradeSqls.add(new UpgradeSql(Long.parseLong(strver), sqls));
				}
			} catch (IOException e) {
				SDKLogger.e(StringScrambler.scramble("").intern() + e);
			}
		}
		return upgradeSqls;
	}

	public void upgrade(Context context, SQLiteDatabase db, String prefTag) {
		long curVersion = getSavedVersion(context, prefTag);
		long dstVersion = curVersion;

		List<UpgradeSql> sqls = loadUpgradeSqls(context);
		// Scripts run in the order the assets are listed, not sorted by version; dstVersion keeps
		// the largest version applied.
		for (int i = 0; i < sqls.size(); ++i) {
			if (sqls.get(i).version > curVersion) {
				if (sqls.get(i).sqls != null) {
					if (!sqls.get(i).sqls.isEmpty()) {
						for (String sql : sqls.get(i).sqls) {
							// Empty fragments, such as one after a trailing delimiter, are
							// skipped.
							if (!TextUtils.isEmpty(sql)) {
								db.execSQL(sql);
							}
						}

						// With a saved version of 2 and scripts 1, 3 and 4, only scripts 3 and 4
						// run, and 4 is saved.
						if (sqls.get(i).version > dstVersion) {
							dstVersion = sqls.get(i).version;
						}
					}
				}
			}
		}
		// The version is saved even if no script ran, in which case it is written back unchanged.
		saveVersion(context, prefTag, dstVersion);
	}

	public void saveVersion(Context context, String prefTag, long version) {
		if (context == null) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(StringScrambler.scramble("").intern(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(prefTag + StringScrambler.scramble("").intern(), version);
		// commit writes synchronously, so the new version is stored before upgrade returns.
		editor.commit();
	}

	public static class UpgradeSql {
		public long version;
		public List<String> sqls;

		public UpgradeSql(long version, List<String> sqls) {
			this.version = version;
			this.sqls = sqls;
		}
	}
}

/*
 * Static helper, bound to one attached Activity, that asks the user to pick an SD card root folder
 * and keeps access to it. openDocumentTree launches the folder picker. The host's onActivityResult
 * must forward its results here: a root pick gets a persistable read/write grant and its URI is
 * added to a comma-joined list in SharedPreferences, while any other pick shows a retry dialog.
 * getAccessibleTreeUri later returns the first stored tree that can still be listed. attach must
 * be called first, and detach clears the activity.
 */
package net.zaldetix.snwLibs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ExternalStorageManager {

	/**
	 * Identifies this class's picker results in onActivityResult; attach resets it.
	 */
	static int requestCode = 32768;
	static Activity activity = null;
	static ExternalStorageCallback callback = null;

	/**
	 * Also clears the callback and request code, so any earlier state is dropped.
	 */
	public static void attach(Activity a) {
		activity = a;
		requestCode = 32768;
		callback = null;
	}

	/**
	 * Secondary storage counts as present when getExternalFilesDirs returns a second entry that is
	 * non-null and has a non-empty path; below KitKat, or when detached, the result is false.
	 */
	public static boolean hasSecondaryStorage() {

		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && activity != null) {
			File[] dirs = activity.getExternalFilesDirs(null);
			if (dirs.length >= 2 && dirs[1] != null) {
				if (dirs[1].getAbsolutePath().length() > 0) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * SDカードルートTreeUriの取得
	 *
	 * @return 読み取り可能なSDカードルートディレクトリTreeUri / 取得失敗時はnull
	 */
	public static Uri getAccessibleTreeUri() {

		Uri treeuri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null) {
			// Returns the first stored tree whose child listing gives a cursor. Stored trees that
			// cannot be queried, or whose grant is gone, are skipped.
			List<String> permittedUris = loadPermittedUris();
			if (permittedUris != null) {
				Iterator<String> it = permittedUris.iterator();
				while (it.hasNext()) {
					Uri tmp_treeuri = Uri.parse(it.next());
					Uri childrenuri_with_name =
							DocumentsContract.buildChildDocumentsUriUsingTree(tmp_treeuri, DocumentsContract.getTreeDocumentId(tmp_treeuri));
					Cursor cursor = null;
					try {
						cursor = activity.getContentResolver().query(childrenuri_with_name, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
					} catch (SecurityException e) {
					}
					if (cursor != null) {
						// The cursor only proves that the tree is readable, so it is closed at
						// once.
						cursor.close();
						treeuri = tmp_treeuri;
						break;
					}
				}
			}
		}
		return treeuri;
	}

	/**
	 * SDカードのフォルダ選択を開く
	 */
	public static void openDocumentTree() {
		// There is no null check here, so attach must have been called.
		activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), requestCode);
	}

	public static void detach() {
		activity = null;
	}

	/**
	 * Returns true for every result that carries this request code, including cancels and non-root
	 * picks, so the caller knows the result was consumed here.
	 */
	public static boolean onActivityResult(int rCode, int resultCode, Intent data) {
		boolean found = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null) {
			if (rCode == requestCode) {
				if (resultCode == Activity.RESULT_OK) {

					boolean root_dir = false;
					String path = Uri.decode(data.getData().toString());
					// Picks on primary storage are never treated as a root and always lead to the
					// error dialog.
					if (!path.contains("primary:")) {
						String lastSegment = data.getData().getLastPathSegment();
						if (lastSegment == lastSegment.substring(0, lastSegment.indexOf(":")+1)) {
							root_dir = true;
						}
					}

					if (root_dir) {
						Uri uri = data.getData();
						// The grant is persisted so the stored URI stays usable after the app
						// restarts.
						activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						List<String> permittedUris = loadPermittedUris();
						if (permittedUris == null) {
							permittedUris = new ArrayList<String>();
						}
						permittedUris.add(data.getData().toString());

						// The set drops a URI that was already stored when the same root is picked
						// again; list order is not kept.
						HashSet<String> hashSet = new HashSet<String>(permittedUris);
						permittedUris = new ArrayList<String>(hashSet);

						//配列保存
						saveUriList(permittedUris);
					} else {
						ConfirmDialog dialog = new ConfirmDialog("ディレクトリ選択エラー", "選択されたディレクトリがSDカードのルートディレクトリではありません。再度選択しますか？");
						// The dialog offers to reselect or to dismiss.
						dialog.setPositiveListener(new PositiveClickListener(dialog));
						dialog.setNegativeListener(new DismissClickListener(dialog));
						dialog.show(activity.getFragmentManager(), "snwExternalStorageManager");
					}
				}
				found = true;
			}
		}
		return found;
	}

	/**
	 * UriListの保存
	 *
	 * @param uriList 保存するUriList
	 */
	private static void saveUriList(List<String> uriList) {

		String uris = "";
		for (String uri : uriList) {
			uris += uri + ",";
		}
		// Drops the trailing comma, so ["a", "b"] is stored as "a,b"; the only caller passes at
		// least one entry.
		uris = uris.substring(0, uris.length()-1);
		SharedPreferences pref = activity.getSharedPreferences("ExternalStrageInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("PermittedUriArray", uris);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * UriListの読み込み
	 *
	 * @return UriList
	 */
	private static List<String> loadPermittedUris() {

		List<String> uriList = null;
		SharedPreferences pref = activity.getSharedPreferences("ExternalStrageInfo", Context.MODE_PRIVATE);
		// A missing or empty value yields null rather than an empty list, and both callers check
		// for null.
		String urisString = pref.getString("PermittedUriArray", "");
		if (urisString != null && urisString.length() != 0) {
			// The result is wrapped in an ArrayList so that onActivityResult can add to it.
			uriList = new ArrayList<String>(Arrays.asList(urisString.split(",")));
		}
		return uriList;
	}
}

/*
 * Callback run when the portal service is ready; it decides whether the game may start. With a
 * game transaction id, a shared value of 2 for this package's key, no expansion files and no
 * secondary storage, it shows the SD access dialog. Otherwise it sets the storage path, marks the
 * framework ready, initializes it, resumes the activity and prepares the data path.
 */
package net.dalrivik.snwbp;

import net.dalrivik.gp.ps0054.MainActivity;
import net.zaldetix.snwLibs.ExternalStorageManager;

import util.JniBridge;

/**
 * ポータルサービスからのコールバックを処理します。
 * 
 */
final class GamePortalCallback implements PortalCallback {
	final snwActivity activity;

	GamePortalCallback(snwActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPortalReady() {

		// The key ends with the last package segment, for example "net.dalrivik.gp.ps0054" gives
		// "data_external_ps0054".
		final String key = "data_external_" + activity.getPackageName().substring(activity.getPackageName().lastIndexOf(".") + 1);

		// 外部ストレージにデータを置く設定で拡張ファイルがなく、外部ストレージが使えない場合
		if (snwPortalService.getGameTransactionId() != null && snwPortalService.getSharedInt(key) == 2
				&& activity.expansionFiles == null
				&& !ExternalStorageManager.hasSecondaryStorage()) {
			// SDカードアクセス不可ダイアログ
			activity.showDialog(Framework.DIALOG_SDACCESS);
		} else {
			// This path is what Framework.getExternalStoragePath returns from now on.
			Framework.setExternalStoragePath(snwActivity.getSecondaryStorageRoot(activity));
			activity.framework.ready = true;
			activity.initFramework(activity.gameName, activity.expansionReady);
			activity.onResume();

			MainActivity.initialize();
			// initFramework loads no library while USB debugging is on.
			if (!Framework.isAdbEnabled() && Framework.isReady()) {
				JniBridge.initDataPath();
			}
		}
		
	}
}

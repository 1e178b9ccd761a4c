package net.dalrivik.snwComm;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

final class CommSendTask implements Runnable {

	/**
	 * CommチェックTask
	 */
	final CommCheckTask owner;
	/**
	 * 結果
	 */
	private final CommResult result;

	/**
	 * コンストラクタ
	 * 
	 * @param owner
	 *            呼び出し元のタスク
	 * @param result
	 *            結果
	 */
	CommSendTask(CommCheckTask owner, CommResult result) {
		this.owner = owner;
		this.result = result;
	}

	/** 実行 */
	@Override
	public final void run() {
		
		// 結果とデータ種別から再度送信
		int i_ret = 0;
		// If send throws, the resend failed as without a connection.
		try {
			i_ret = snwComm.send(result.getResult(),
					result.getDataType(), false);
		} catch (RemoteException exception) {
			exception.printStackTrace();
			i_ret = 1;
		}

		// A nonzero return keeps the activity open and shows dialog 0. Zero finishes it with
		// RESULT_CANCELED if snwComm.cancelled is set, else RESULT_OK.
		if (i_ret != 0) {
			owner.activity.showDialog(0);
		} else {			
			if(snwComm.cancelled){
				//キャンセルの場合
				owner.activity.setResult(Activity.RESULT_CANCELED, new Intent());
			}
			else{
				owner.activity.setResult(Activity.RESULT_OK, new Intent());
			}
			owner.activity.finish();
		}
	}

}

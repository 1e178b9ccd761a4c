/*
 * Runnable that pauses the game by calling pauseGame on its owning ConnectTask's framework.
 */
package net.dalrivik.snwbp;

final class PauseRunnable implements Runnable {

	/**
	 * ConnectTask
	 */
	final ConnectTask owner;

	/**
	 * コンストラクタ
	 * 
	 * @param owner
	 *            呼び出し元のタスク
	 */
	PauseRunnable(ConnectTask owner) {
		this.owner = owner;
	}

	/** 実行 */
	@Override
	public final void run() {
		owner.framework.pauseGame();
	}
}

/*
 * Holds a kept request's bytes and its data type together, as snwComm.fetchResult returns them.
 */
package net.dalrivik.snwComm;

/**
 * 再送信する要求 (データとデータ種別)
 */
final class CommResult {
	private final byte[] result;
	private final int dataType;

	CommResult(byte[] result, int dataType) {
		this.result = result;
		this.dataType = dataType;
	}

	final byte[] getResult() {
		return result;
	}

	final int getDataType() {
		return dataType;
	}
}

/*
 * Keeps a synchronized queue of recent byte chunks, evicting the oldest so the total stays near
 * twoFpBlockSize bytes. write appends and advances firstFpStartIndex so getFirstFpBlock copies
 * firstFpBlockSize bytes from that chunk on, while getTwoFpBlocks copies every held byte. A Timer
 * started in the constructor empties the buffer each interval unless resetBufferTimer restarts it
 * first.
 */
package com.ixdavan.mmid.MobileSDK;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

class CircularBuffer {
	private Timer clearBufferTimer = null;
	LinkedList<byte[]> buffer;
	int size;
	int firstFpStartIndex;
	private int firstFpBlockSize;
	private int twoFpBlockSize;
	/**
	 * Converted from seconds in the constructor, e.g. 1.5f becomes 1500; Timer.schedule rejects a
	 * period of zero or less.
	 */
	int clearBufferTimerInterval; // millisecond of clearBuffer interval timer

	CircularBuffer(int firstFpBlockLength,  int twoFpBlockLength, float clearBufferTimerIntervalInSecond)  {
		buffer = new LinkedList<byte[]>();
		size = 0;
		firstFpStartIndex = 0;
		firstFpBlockSize = firstFpBlockLength;
		twoFpBlockSize = twoFpBlockLength;
		clearBufferTimerInterval = (int) (clearBufferTimerIntervalInSecond * 1000);
		resetBufferTimer();
	}

	void write(byte[] newData) {
		synchronized(this) {
			synchronized(buffer) {
				if (size+newData.length>twoFpBlockSize) {
					// remove the oldest buffer to make space
					while (size-buffer.getFirst().length+newData.length>=twoFpBlockSize) {
						size-=buffer.removeFirst().length;
						// Removing the head shifts list indices down by one, keeping
						// firstFpStartIndex on the same chunk.
						if (firstFpStartIndex>0) {
							firstFpStartIndex--;
						}
					}
				}

				buffer.addLast(newData);
				size+=newData.length;

				if (size>firstFpBlockSize) {
					// With firstFpBlockSize 6 and 3-byte chunks, the third write gives size 9 and
					// 9 - 3 >= 6, so the index moves to 1 and chunks 1 and 2 hold the latest 6
					// bytes.
					if (size-buffer.getFirst().length>=firstFpBlockSize) {
						firstFpStartIndex++;
					}
				}
			}
		}
	}

	byte[] getFirstFpBlock() {
		synchronized(this) {
			synchronized(buffer) {
				byte[] firstFpBlock = new byte[firstFpBlockSize];  // need to create the new byte array each time for multiple threads to avoid returning same array.
				try {
					int offset = 0;
					int i = firstFpStartIndex;

					for (i=firstFpStartIndex; i<buffer.size()-1; i++) {
						System.arraycopy(buffer.get(i), 0, firstFpBlock, offset, buffer.get(i).length);
						offset += buffer.get(i).length;
					}
					// Only the needed prefix of the last chunk is copied; any bounds failure falls
					// to the catch and yields null.
					System.arraycopy(buffer.getLast(), 0, firstFpBlock, offset, firstFpBlockSize-offset);
					return firstFpBlock;
				} catch (Exception e) {
					return null;
				}
			}
		}
	}

	//copy data to byte array, need to create byte array each time as multi-thread may return the same byte array
	byte[] getTwoFpBlocks() {
		synchronized(this) {
			synchronized(buffer) {
				byte[] twoFpBlocks = new byte[size];
				try {
					ListIterator<byte[]> itr = buffer.listIterator();
					int offset = 0;
					while (itr.hasNext()) {
						byte[] value = itr.next();
						System.arraycopy(value, 0, twoFpBlocks, offset, value.length);
						offset += value.length;
					}
				} catch (Exception e) {
					return null;
				}

				return twoFpBlocks;

			}
		}
	}
	void clearBuffer() {
		synchronized(this) {
			synchronized(buffer) {
				buffer = null;
				buffer = new LinkedList<byte[]>();
				size = 0;
				firstFpStartIndex = 0;
			}
		}

	}

	void clearFirstFpBlock() {
		synchronized(this) {
			synchronized(buffer) {
				int offset = 0;
				try {
					// Drops whole chunks until at least firstFpBlockSize bytes are gone; running
					// out of chunks throws and the buffer is emptied instead.
					while (offset<firstFpBlockSize) {
						offset += buffer.removeFirst().length;
					}
					size-=offset;
				} catch(Exception e) {
					buffer = null;
					buffer = new LinkedList<byte[]>();
					size = 0;
				}

				firstFpStartIndex = 0;
			}
		}
	}
	protected void clearFirstFpBlockBufferAndResetTimer() {
		clearFirstFpBlock();
		resetBufferTimer();
	}
	protected void clearBufferAndResetTimer() {
		clearBuffer();
		resetBufferTimer();
	}

	protected synchronized void clearBufferTimerCancel() {
		if (clearBufferTimer != null) {
			clearBufferTimer.purge();
			clearBufferTimer.cancel();
			clearBufferTimer = null;
		}
	}

	protected synchronized void startClearBufferTimer() {
		clearBufferTimer = new Timer();
		// The first run also waits one interval, so a buffer reset more often than that is never
		// cleared by the timer.
		clearBufferTimer.schedule(new CircularBufferClearTask(), clearBufferTimerInterval, clearBufferTimerInterval);
	}

	protected void resetBufferTimer() {
		clearBufferTimerCancel();
		startClearBufferTimer();
	}

	class CircularBufferClearTask extends TimerTask {
		private CircularBufferClearTask() {}

		@Override
		public void run() {
			clearBuffer();
		}
	}
}

package com.ixdavan.mmid.MobileSDK;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Decodes the single track of a media file with MediaExtractor and MediaCodec, handing PCM out in
 * caller-sized pieces.
 */
class Decoder {
	// Define media decoder related objects
	FileInputStream fileInputStream = null;
	ByteBuffer remainder = null; // decoded data read beyond pcm buffer size returned to caller
	MediaExtractor extractor = null;
	MediaFormat format = null;
	MediaCodec codec;
	ByteBuffer[] codecInputBuffers;
	ByteBuffer[] codecOutputBuffers;
	/**
	 * Stays 1 until sourceInit succeeds; while nonzero, the other methods return 0.
	 */
	long initError = 1;
	boolean sawInputEOS = false; // input end of stream already queued, kept across getData calls

	@TargetApi(16)
	long sourceInit(File mediaFile) {
		try {
			fileInputStream = new FileInputStream(mediaFile);
			extractor = new MediaExtractor();
			extractor.setDataSource(fileInputStream.getFD());

			// This runs before the track check, so a file with no tracks throws here and init
			// reports 1.
			format = extractor.getTrackFormat(0);
			if (extractor.getTrackCount() != 1) {
				// Only single-track files are accepted; track 0 is taken as the audio.
				throw new Exception();
			}
			@SuppressWarnings("deprecation")
			String mediaFormat = format.getString(MediaFormat.KEY_MIME);
			codec = MediaCodec.createDecoderByType(mediaFormat);

			codec.configure(format, null, null, 0);
			codec.start();
			codecInputBuffers = codec.getInputBuffers();
			codecOutputBuffers = codec.getOutputBuffers();

			extractor.selectTrack(0);
			initError = 0;
		} catch (Exception e) {
			// handled by initError 
		}

		return initError;
	}

	@TargetApi(16)
	long samplesPerSecond() {
		if (format != null && initError == 0) {
			@SuppressWarnings("deprecation")
			int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			return sampleRate;
		} else {
			return 0;
		}
	}

	@TargetApi(16)
	long numberOfChannels() {
		if (format != null && initError == 0) {
			@SuppressWarnings("deprecation")
			int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			return channelCount;
		} else {
			return 0;
		}
	}

	long sampleSizeInBits() {
		if  (initError == 0) {
			// Fixed at 16 bits after a successful init; no format key is read.
			return 16;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the bytes written into pcmBuffer. Any exception returns 0, even when some bytes were
	 * already written.
	 */
	@TargetApi(16)
	long getData(ByteBuffer pcmBuffer, long pcmBufferSizeInBytes) {
		boolean sawOutputEOS = false;

		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

		long pcmOffset = 0;
		int inputBufIndex = 0 ; // define in while loop but initialize here for debugging to tell what may happen
		int outputBufIndex = 0 ; // define in while loop but initialize here for debugging to tell what may happen
		int retryCount = 0; // track how many times dequeueOutputBuffer returned no result, if exceed 50 times, return
		if (initError != 0) {
			return 0;
		}

		try {
			// if exceed 50 times of trying to dequeueOutput with info.size>0, something is wrong, just want out
			if (remainder != null) // if leftover pcmBuffer from previous call, fill pcmBuffer first
			{
				if (remainder.remaining() <= pcmBufferSizeInBytes) { // if remaining does not fill the buffer SizeInBytes
					pcmOffset += remainder.remaining();
					pcmBuffer.put(remainder);
					remainder = null;
				} else {
					// The limit is narrowed temporarily so put copies only the requested bytes.
					// For example, a remainder of 3000 and a request of 1024 leaves 1976 for the
					// next call.
					int rebuildLimit = remainder.limit();
					((Buffer) remainder).limit(remainder.position() + (int) pcmBufferSizeInBytes);
					pcmBuffer.put(remainder);
					pcmOffset += pcmBufferSizeInBytes;
					((Buffer) remainder).limit(rebuildLimit);
				}
				// fill pcmBufferSizeInBytes not reach, need fill the buffer before return
				if (pcmOffset == pcmBufferSizeInBytes) {
					return pcmOffset;
				}
			}

			// Stops on output end of stream, on a full buffer, or after 50 passes in a row without
			// output data. Each dequeue waits up to 5 ms.
			while (!sawOutputEOS && (retryCount < 50) && (pcmOffset < pcmBufferSizeInBytes) ) {
				retryCount++; // keep roughly track of times returned from dequeueOutput without output result

				if (!sawInputEOS) {
					inputBufIndex = codec.dequeueInputBuffer(5000);

					if (inputBufIndex >= 0) {
						ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
						int size = extractor.readSampleData(dstBuf, 0);
						long presentationTimeUs = 0;

						// A negative size means no more samples. An empty buffer is queued with
						// the end-of-stream flag so the codec flushes its last output.
						if (size < 0) {
							sawInputEOS = true;
							size = 0;
						} else {
							presentationTimeUs = extractor.getSampleTime();
						}

						codec.queueInputBuffer(inputBufIndex,
								0,
								size,
								presentationTimeUs,
								sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

						if (!sawInputEOS) {
							extractor.advance();
						}
					}
				} // !sawInputEOS

				outputBufIndex = codec.dequeueOutputBuffer(info, 5000);
				if (outputBufIndex >= 0) {
					if (info.size > 0) {
						retryCount = 0;  // found result, use retryCount to roughly track of how many times dequeueOutputBuffer returned no result
					}

					ByteBuffer outBuf = codecOutputBuffers[outputBufIndex];
					if (info.size > 0) {
						// Copies are bounded by pcmBuffer.remaining(), not pcmBufferSizeInBytes.
						// The two agree only if the caller's buffer has exactly that much space.
						if (pcmBuffer.remaining() >= info.size) {  // copy over pcm data directly
							((Buffer) outBuf).limit(info.size);			// put all data decoded, need to set limit when read from buffer
							pcmBuffer.put(outBuf);	// write over to pcmBuffer
							pcmOffset += info.size;		// record pcmOffset
						} else {								// caller pcmBuffer does not have space for all info.size
							// fill the remaining space first
							((Buffer) outBuf).limit(pcmBuffer.remaining());
							// For example, info.size 4096 with 1000 bytes free puts 1000 into
							// pcmBuffer and 3096 into remainder.
							pcmOffset += pcmBuffer.remaining();
							pcmBuffer.put(outBuf);

							// save the remaining data into remainder - this would have to be done first so the remainder of outBuf can be saved
							((Buffer) outBuf).limit(info.size); // set it back for remainder to copy over all data of outBuf
							remainder = ByteBuffer.allocate(outBuf.remaining());
							remainder.put(outBuf);
							((Buffer) remainder).position(0);			// rewind so the saved data is read from the start on the next call
						}
						((Buffer) outBuf).clear();							// set position to 0 and limit to capacity
					}
					codec.releaseOutputBuffer(outputBufIndex, false);

					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						sawOutputEOS = true;
					}
				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					// Indices returned after this point refer to the new array.
					codecOutputBuffers = codec.getOutputBuffers();
				} else {
					// Other negative codes, such as try-again-later or a format change, are only
					// logged, and the loop retries.
					Log.d("Decoder", "dequeueOutputBuffer returned " + outputBufIndex);
				}
			} // while !sawOutputEOS
		} catch (Exception e) {
			e.printStackTrace();
			pcmOffset = 0;

		}
		return pcmOffset;
	}

	@TargetApi(16)
	public void close() {
		// The codec is stopped before release. The file is closed last, and close errors are
		// ignored.
		if (codec != null) {
			codec.stop();
			codec.release();
		}
		if (extractor != null) {
			extractor.release();
		}
		try {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
		} catch (IOException e) {

		}
	}
}

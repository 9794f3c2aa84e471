package com.ixdavan.mmid.MobileSDK;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 
 * Class is private, for internal use only
 * 
 */
class GNBundleIngest {

	private static final String LIB_VERSION = "3.3.3.15";
	
	static {
		System.loadLibrary("gnencryption" + (LIB_VERSION.length() != 0 ? "." + LIB_VERSION : LIB_VERSION));
	}
	
	// chunk types
	private static final int FP_CHUNK_TYPE_DATE_START = 1;
	private static final int FP_CHUNK_TYPE_DATE_END = 2;
	private static final int FP_CHUNK_TYPE_FP_PHILIPS = 3;
	private static final int FP_CHUNK_TYPE_META_VIDEO_WORK = 4;
	private static final int FP_CHUNK_TYPE_META_TVPROG = 5;
	private static final int FP_CHUNK_TYPE_ALBUM = 6;
	private static final int FP_CHUNK_TYPE_META_USER = 7;

	// GCSL compression header: length of the hex encoded uncompressed size
	private static final int GCSL_COMPRESSION_NUMLEN = 8;

	private static int INT_32_SIZE = 4;
	private static int INT_64_SIZE = 8;
	private static int CHAR_SIZE = 1;

	private static int STAMP_SIZE = 10;
	private static int CHECKSUM_SIZE = 16;
	private static int BUNDLE_ITEM_ID_SIZE = 64;

	private static String BUNDLESTAMP = "GNFPBUNDLE";
	private static String BUNDLEITEMSTAMP = "GNFPBNDITM";

	protected int totalBytesRead = 0;
	private int MAXBYTES = 10000000;

	private BufferedInputStream input = null;
	private boolean done = false;

	/**
	 * the application or API has to supply input stream to the constructor
	 * 
	 * @param is
	 * 		input stream to bundle file to parse
	 */
	public GNBundleIngest(InputStream is) 
	{
		input = new BufferedInputStream(is);
	}

	/**
	 * 
	 * @return true if the whole file has been parsed, false otherwise
	 */
	protected boolean isDone() 
	{
		return done;
	}

	/**
	 * close internal input stream (used to read the bundle file) 
	 */
	protected void closeInputStream() 
	{
		if (input != null) 
		{
			try
			{
				input.close();
			} catch (IOException e) 
			{
				Log.e("Parse Bundle","failed to close input stream");
			}
		}
	}

	/**
	 * parses bundle header only and the first bundle segment
	 * 
	 * @return
	 * 		list of individual bundle items
	 * @throws Exception
	 * 		when I/O error occurs
	 */
	protected ArrayList<BundleItem> parseFirstBundleSegment() throws Exception
	{
		try 
		{
			if( input == null)
			{
				throw new Exception("Input stream is null");
			}

			ArrayList<BundleItem> bundleItems = null;

			// parse the header first
			byte[] stamp = new byte[STAMP_SIZE];
			int read = input.read(stamp, 0, STAMP_SIZE);

			if(read != STAMP_SIZE)
			{
				throw new BundleException("bundle contains invalid data");
			}

			String strStamp = bytesToString(stamp);

			if(strStamp.equalsIgnoreCase(BUNDLESTAMP))
			{
				parseBundleHeader(input);
				bundleItems =  parseBundleSegment();
			}
			else if(strStamp.equalsIgnoreCase(BUNDLEITEMSTAMP))
			{
				bundleItems = new ArrayList<BundleItem>();
				bundleItems.add(parseBundleItem(input));
				done = true;
			}
			else 
			{
				throw new BundleException("bundle contains invalid data"); 
			}			

			return bundleItems;	
		}
		catch (FileNotFoundException e)
		{
			throw new Exception("File doesn't exist");
		}
		catch (IOException e)
		{
			throw new Exception("bundle parsing: I/O exception occured while reading file");
		}
		catch (BundleException be)
		{
			throw be;
		}
		catch (Exception e)
		{
			throw new Exception("Exception occured while parsing bundle");
		}
	}

	/**
	 * parses the bundle header that follows the bundle stamp:
	 * version, checksum, bundle id and bundle size
	 * 
	 * @param input
	 * 		the stream positioned right after the bundle stamp
	 */
	private void parseBundleHeader(BufferedInputStream input) throws Exception
	{
		try
		{
			if(input == null)
			{
				throw new Exception("Input stream is null");
			}

			// version
			byte[] version = new byte[INT_32_SIZE];
			if(input.read(version, 0, version.length) != INT_32_SIZE)
			{
				throw new BundleException("bundle contains invalid data");
			}
			log("Version " + bytesToInt(version));

			// checksum
			byte[] checksum = new byte[CHECKSUM_SIZE];
			if(input.read(checksum, 0, checksum.length) != CHECKSUM_SIZE)
			{
				throw new BundleException("bundle contains invalid data");
			}

			// bundle id
			byte[] id = new byte[BUNDLE_ITEM_ID_SIZE];
			if(input.read(id, 0, id.length) != BUNDLE_ITEM_ID_SIZE)
			{
				throw new BundleException("bundle contains invalid data");
			}
			log("Id " + bytesToString(id));

			// bundle size
			byte[] bundleSize = new byte[INT_32_SIZE];
			if(input.read(bundleSize, 0, bundleSize.length) != INT_32_SIZE)
			{
				throw new BundleException("bundle contains invalid data");
			}
			log("bundleSize " + bytesToInt(bundleSize));
		}
		catch (IOException e)
		{
			throw new Exception("I/O exception occured while reading file");
		}
		catch (BundleException be)
		{
			throw be;
		}
	}

	/**
	 * takes the MAXBYTES constants of bytes from the file and parses it: 
	 * - parses individual GCS lists
	 * - decrypts data if needed
	 * - PARSES SPECIFIC CHUNKS FROM GCS DATA
	 * 
	 * @return List of BundleItems containing individual gcs lists
	 */
	protected ArrayList<BundleItem> parseBundleSegment() throws Exception
	{
		try 
		{			
			if(input == null)
			{
				throw new BundleException("bundle contains invalid data");
			}

			ArrayList<BundleItem> bundleItems = new ArrayList<BundleItem>();

			while ((input.available() > 0) && (totalBytesRead <= MAXBYTES))
			{				
				byte[] stamp = new byte[STAMP_SIZE];
				int read = input.read(stamp, 0, STAMP_SIZE);
				totalBytesRead += read;

				if(read != STAMP_SIZE)
				{
					throw new BundleException("bundle contains invalid data");
				}

				String strStamp = bytesToString(stamp);

				if(!strStamp.equalsIgnoreCase(BUNDLEITEMSTAMP))
				{
					Log.e("parseBundle: bundleItemStamp",strStamp);
					throw new BundleException("bundle contains invalid data"); 
				}

				BundleItem bundle = parseBundleItem(input);
				bundleItems.add(bundle);
			}

			// set new max bytes for next run, if available, otherwise close and stop
			MAXBYTES = totalBytesRead + 10000000;

			if (input.available() == 0)
			{
				done = true;
				input.close();
			}
			return bundleItems;
		} 
		catch (IOException e) 
		{
			throw new Exception("I/O exception occured while reading file");
		}
		catch (BundleException be)
		{
			throw be;
		}
	}

	/**
	 * DOES ACTUAL PARSING OF 1 BUNDLE_ITEM --> geneates an item out of it with each chunk type list
	 * @param input
	 * 		the inputstream that contains the info for this item
	 * @return BundleItem
	 * 		the item with filled in chunk-type lists
	 */
	private BundleItem parseBundleItem(InputStream input) throws Exception
	{
		try 
		{
			if(input == null)
			{
				throw new BundleException("bundle contains invalid data");
			}

			// 1. Version
			byte[] version = new byte[INT_32_SIZE];
			int read = input.read(version, 0, version.length);
			totalBytesRead += read;

			if(read != INT_32_SIZE)
			{
				throw new BundleException("bundle contains invalid data"); 
			}

			int nVersion = bytesToInt(version);
			log("Version " + nVersion);

			// 2. CHECKSUM
			byte[] checksum = new byte[CHECKSUM_SIZE];
			read = input.read(checksum, 0, checksum.length);
			totalBytesRead += read;

			if(read != CHECKSUM_SIZE)
			{
				throw new BundleException("bundle contains invalid data"); 
			}

			// 3. GCSL_Size
			byte[] gcsSize = new byte[INT_32_SIZE];
			read = input.read(gcsSize, 0, gcsSize.length);
			totalBytesRead += read;

			if(read != INT_32_SIZE)
			{
				throw new BundleException("bundle contains invalid data"); 
			}

			int size = bytesToInt(gcsSize);		
			log("Size " + size);

			// 4. encryptionType
			byte[] encType = new byte[INT_32_SIZE];
			read = input.read(encType, 0, encType.length);
			totalBytesRead += read;

			if(read != INT_32_SIZE)
			{
				throw new BundleException("bundle contains invalid data"); 
			}


			int encryptionType = bytesToInt(encType);
			log("EncryptionType " + encryptionType);	

			byte[] bundleItemData = null;
			if(encryptionType == 1)
			{
				// encrypted
				// 5. encryptedKey_Size
				byte[] encKeySize = new byte[INT_32_SIZE];
				read = input.read(encKeySize, 0, encKeySize.length);
				totalBytesRead += read;

				if(read != INT_32_SIZE)
				{
					throw new BundleException("bundle contains invalid data"); 
				}					

				int encryptedKeySize = bytesToInt(encKeySize);		
				log("EncryptedKeySize " + encryptedKeySize);

				byte[] encryptedKey = new byte[encryptedKeySize];
				read = input.read(encryptedKey, 0, encryptedKey.length);
				totalBytesRead += read;

				if (read != encryptedKeySize)
				{
					throw new BundleException("bundle contains invalid data");
				}				

				// 7. encryptedDataSize
				byte[] encDataSize = new byte[INT_32_SIZE];
				read = input.read(encDataSize, 0, encDataSize.length);
				totalBytesRead += read;

				if(read != INT_32_SIZE)
				{
					throw new BundleException("bundle contains invalid data"); 
				}					

				int encryptedDataSize = bytesToInt(encDataSize);		
				log("EncryptedKeySize " + encryptedDataSize);

				byte[] encryptedData = new byte[encryptedDataSize];
				read = input.read(encryptedData, 0, encryptedData.length);
				totalBytesRead += read;

				if (read != encryptedDataSize)
				{
					throw new BundleException("bundle contains invalid data");
				}
				bundleItemData = null;
				final String bundleID = "9400010000020b0000000acc01c15c6787fc0097d21000000016cbcd2b3730ad3be862012735e31497000000000000000000000000000000000000000000b0d29e189a07776c67576a2f6198aaf5bee7d26323819439f737dcb68658";
				if (bundleID != null && encryptedKey != null && encryptedData != null && encryptedKeySize > 0 && encryptedDataSize > 0) 
				{					
					bundleItemData = decryptBundle(bundleID, encryptedKey, encryptedKeySize, encryptedData, encryptedDataSize);
				}
				else
				{
					Log.i("decryption", "aborted, wrong inputs");
				}
				if (bundleItemData == null)
				{
					Log.i("decryption", "failed");
					throw new BundleException("bundle contains invalid data");
				}
			}
			else
			{							
				// calculate the size
				int totalSize = 4 + 4 + 16 + 4 + 10;

				// GCSL_data --> size are the bytes of this gcsl, minus the bytes we already read (stamp + Version + checksum + GCSL_size + EncryptionType)
				bundleItemData = new byte[size - totalSize];
				read = input.read(bundleItemData, 0, bundleItemData.length);
				totalBytesRead += read;

				if (read != bundleItemData.length)
				{
					throw new BundleException("bundle contains invalid data");
				} 				
			}

			// parse the actual GCSL data
			// 1. GNID
			byte[] id = subbytes(bundleItemData, 0, BUNDLE_ITEM_ID_SIZE);
			String _id = bytesToString(id);
			log("ID " + _id);

			// 2. Revision
			byte[] rev = subbytes(bundleItemData, BUNDLE_ITEM_ID_SIZE, BUNDLE_ITEM_ID_SIZE + 4);
			int _rev = bytesToInt(rev);
			log("Revision " + _rev);

			// 3. DeleteFlag
			byte[] deleteflag = subbytes(bundleItemData, BUNDLE_ITEM_ID_SIZE + 4, BUNDLE_ITEM_ID_SIZE + 4 + 1);
			boolean _deleteFlag = bytesToBool(deleteflag);
			log("DeleteFlag " + _deleteFlag);

			// 4. Start Date chunks and optional End Date chunk
			DateChunk startdate = null;
			DateChunk enddate = null;

			ArrayList<FPChunk> fpChunks = new ArrayList<FPChunk>();
			ArrayList<MetadataChunk> metadataChunks = new ArrayList<MetadataChunk>();

			int currentOffset = BUNDLE_ITEM_ID_SIZE + 4 + 1;
			int chunkType = -1;

			// 5. all the other chunks: fp, metadata, album, passport, dateRev
			while(true)
			{
				log(currentOffset);

				if (currentOffset == bundleItemData.length)
					break;

				// peek 1 int to determine the chunk type
				byte[] bytes = subbytes(bundleItemData, currentOffset, currentOffset + 4);
				chunkType = bytesToInt(bytes);
				currentOffset += 4;

				log("Chunk Type " + chunkType);

				switch(chunkType)
				{
				case FP_CHUNK_TYPE_DATE_START:
				{
					if(startdate != null)
					{
						throw new BundleException("error parsing bundle");
					}
					startdate = parseDateChunk(bundleItemData, chunkType, currentOffset);
					currentOffset += startdate.getSize()-4;
					break;
				}
				// END DATE CHUNK
				case FP_CHUNK_TYPE_DATE_END:
				{
					if(enddate != null)
					{
						throw new BundleException("error parsing bundle");
					}
					enddate = parseDateChunk(bundleItemData, chunkType, currentOffset);
					currentOffset += enddate.getSize()-4;
					break;
				}
				// FP CHUNK
				case FP_CHUNK_TYPE_FP_PHILIPS: 
				{
					FPChunk chunk = parseFpPhilipsChunk(bundleItemData, chunkType, currentOffset);
					if (chunk != null)
					{
						fpChunks.add(chunk);		
						currentOffset += chunk.getSize()-4;
					}
					break;
				}
				// METADATA CHUNK
				case FP_CHUNK_TYPE_META_VIDEO_WORK:
				case FP_CHUNK_TYPE_META_TVPROG: 
				{
					currentOffset += parseChunkSize(bundleItemData, chunkType, currentOffset) - 4;
					break;
				}
				case FP_CHUNK_TYPE_ALBUM: 
				{
					MetadataChunk chunk = parseMetadataChunk(bundleItemData, chunkType, currentOffset);
					if (chunk != null)
					{
						metadataChunks.add(chunk);	
						currentOffset += chunk.getSize()-4;
					}
					break;
				}
				case FP_CHUNK_TYPE_META_USER: 
				{
					currentOffset += parseChunkSize(bundleItemData, chunkType, currentOffset) - 4;
					break;
				}
				default:
				{
					throw new BundleException("bundle contains invalid data");
				}
				}

				log("--------------------------------------------");
			}

			return new BundleItem(_id, nVersion, _rev, _deleteFlag, 
					startdate, enddate, fpChunks, metadataChunks);

		} 
		catch (IOException e)
		{
			throw new Exception("bundle parsing: I/O exception occured while reading file");
		}
		catch (BundleException be)
		{
			throw be;
		}
	}

	private static byte[] subbytes(byte[] source, int offset)
	{
		return subbytes(source, offset, source.length);
	}

	private static void getBytes(byte[] src, int srcBegin, int srcEnd, byte[] dst, int dstBegin)
	{
		System.arraycopy(src, srcBegin, dst, dstBegin, srcEnd - srcBegin);
	}

	private static byte[] subbytes(byte[] source, int srcBegin, int srcEnd)
	{
		byte[] destination = new byte[srcEnd - srcBegin];
		getBytes(source, srcBegin, srcEnd, destination, 0);
		return destination;
	}

	/**
	 * PARSES DATE INFORMATION
	 * @param data
	 * 		the bytes of the gcsl data
	 * @return
	 * 		DateChunk containing this info
	 */
	private static DateChunk parseDateChunk(byte[] data, int chunkType, int offset) throws Exception
	{
		try 
		{
			if(data == null)
			{
				throw new BundleException("bundle contains invalid data: date is null");
			}

			// version
			byte[] b = subbytes(data, offset, offset + 4);
			int version = bytesToInt(b);
			offset += 4;

			log("Version " + version);

			// date chunk size
			b = subbytes(data, offset, offset + 4);
			int size = bytesToInt(b);
			offset += 4;

			log("Size " + size);

			// date value
			b = subbytes(data, offset, offset + 8);
			long _date = bytesToLong(b);
			offset += 8;

			log("Time " + _date);

			return new DateChunk(chunkType, size, version, _date);			
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/**
	 * STEP 2: PARSES FINGERPRINT CHUNK
	 * @param data
	 * 		the whole bundle item as byte array
	 * @return
	 * 		an FP_Philips_Chunk containing this info
	 */
	private static FPChunk parseFpPhilipsChunk(byte[] data, int chunkType, int offset) throws Exception
	{
		try 
		{
			if(data == null)
			{
				throw new BundleException("bundle contains invalid data: fingerprint data is null");
			}
		
			
			// version
			byte[] b = subbytes(data, offset, offset + 4);
			int version = bytesToInt(b);
			offset += 4;

			log("Version " + version);

			// PhilipsChunk size
			b = subbytes(data, offset, offset + 4);
			int size = bytesToInt(b);
			offset += 4;

			log("Size " + size);

			// compression
			b = subbytes(data, offset, offset + 4);
			int compressionType = bytesToInt(b);
			offset += 4;

			log("Compression Type " + compressionType);

			byte[] fpData = subbytes(data, offset, offset + (size - 16));
			if(compressionType == 1)
			{
				byte[] decompressed = deCompressDataFromData(fpData);
				if (decompressed == null)
				{
					throw new BundleException("bundle contains invalid data");
				}
				fpData =  _unxor32(decompressed, decompressed.length);
			}

			return new FPChunk(chunkType, version, size, fpData);
		}
		catch (Exception e) 
		{
			throw e;
		}
	}

	/**
	 * HELPER METHOD CONTAINING THE XOR DECRYPTION
	 */
	private static byte[] _unxor32(byte[] bytes, int len) 
	{
	    byte[] key = {bytes[0], bytes[1], bytes[2], bytes[3]};

	    int size = len / 4;
	    for (int i = 1; i < size; i++) 
	    {
	    	
	    	bytes[i * 4] ^= key[0];
	        key[0] = bytes[i * 4];   	
	    	
	    	bytes[i * 4 + 1] ^= key[1];
	        key[1] = bytes[i * 4 + 1];
	        
	        bytes[i * 4 + 2] ^= key[2];
	        key[2] = bytes[i * 4 + 2];
	        
	        bytes[i * 4 + 3] ^= key[3];
	        key[3] = bytes[i * 4 + 3];
	    }
		return bytes;
	}

	/**
	 * PARSES METADATA CHUNK
	 * @param data
	 * 		the whole bundle item as byte array
	 * @return
	 * 		a MetadataChunk containing this information
	 */
	private static MetadataChunk parseMetadataChunk(byte[] data, int chunkType, int offset) throws Exception
	{
		try 
		{
			if(data == null)
			{
				throw new BundleException("bundle contains invalid data: metadata is null");
			}
			
			byte[] b = subbytes(data, offset, offset + 4);
			int version = bytesToInt(b);
			offset += 4;

			log("Version " + version);

			// chunk size
			b = subbytes(data, offset, offset + 4);
			int size = bytesToInt(b);
			offset += 4;

			log("Size " + size);

			// compression
			b = subbytes(data, offset, offset + 4);
			int compressionType = bytesToInt(b);
			offset += 4;

			log("Compression Type " + compressionType);
		
			byte[] metadata = subbytes(data, offset, offset + (size - 16));
			if (chunkType == FP_CHUNK_TYPE_ALBUM)
			{
				String metadataString = bytesToString((compressionType == 1) ? deCompressDataFromData(metadata) : metadata);
				log("MetadataXMl" + metadataString);

				return new MetadataChunk(chunkType, version, size, metadataString);
			}

			return null;
		} catch (Exception e) 
		{
			throw e;
		}
	}

	/**
	 * peeks the size of the chunk
	 * @param data
	 * 		the whole bundle item as byte array
	 * @return
	 * 		the size in bytes of the chunk
	 * @throws Exception
	 */
	private static int parseChunkSize(byte[] data, int chunkType, int offset) throws Exception
	{
		try
		{
			if(data == null)
			{
				throw new BundleException("bundle contains invalid data");
			}

			// version
			byte[] b = subbytes(data, offset, offset + 4);
			log("Version " + bytesToInt(b));
			offset += 4;

			// chunk size
			b = subbytes(data, offset, offset + 4);
			int size = bytesToInt(b);
			log("Size " + size);

			return size;
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	private static void parseMetadataUserChunk(InputStream input) throws Exception
	{
		try 
		{
			if(input == null)
			{
				throw new BundleException("bundle contains invalid data");
			}

			// to be implemented

		} catch (Exception e) 
		{
			throw e;
		}
	}

	/**
	 * helper method to peek type
	 * 
	 * @param input
	 * 		the inputstream
	 * @return
	 * 		the int presenting the chunk type
	 * @throws IOException
	 */
	private int getChunkType(InputStream input) throws IOException
	{	    
		byte[] type = new byte[INT_32_SIZE];
		int read = input.read(type, 0, type.length);
		totalBytesRead += read;

		int nType = -1;
		if( read > 0)
		{
			nType = bytesToInt(type);
			log(nType);
		}
		return nType;
	}

	// logging is disabled
	private static void log(Object o)
	{
	}

	/**
	 * decompress data from data (with header, enc length)
	 */	
	private static byte[] deCompressDataFromData(byte[] data)
	{
		byte[] tmp = subbytes(data, 0, GCSL_COMPRESSION_NUMLEN);
		String sizeAsString = bytesToString(tmp);		
		BigInteger bigint = new BigInteger(sizeAsString, 16);
		
		int n = bigint.intValue();

		if( n == -1 )
			return null;

		tmp = subbytes(data, GCSL_COMPRESSION_NUMLEN, data.length);		
		return decompress(tmp, n);		
	}

	/**
	 * decompress original data (without header: number of uncompressed bytes)
	 */
	private static byte[] decompress(byte[] data, int nuncompressedBytes)
	{
		Inflater decompresser = new Inflater();
		decompresser.setInput(data, 0, data.length);

		byte[] temp = new byte[nuncompressedBytes];
		byte[] decompressedData = null;

		try {	
			int decompressedDataLength = decompresser.inflate(temp);
			decompressedData = new byte[decompressedDataLength];
			System.arraycopy(temp, 0, decompressedData, 0, decompressedDataLength);

		} catch (DataFormatException e) {
			e.printStackTrace();
		}
		decompresser.end();
		return decompressedData;
	}

	/**
	 * converts byte array into String
	 */
	private static String bytesToString(byte[] bytes) 
	{
		String s = "";
		try 
		{
			int i = 0;
			while( (i < bytes.length) && (bytes[i] != 0) )
				i++;
			s =  new String(bytes, 0, i, "UTF-8");
			return s;
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * converts byte array into boolean
	 */
	private static boolean bytesToBool(byte[] bytes) 
	{
		try 
		{
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			String s = Byte.toString(bb.get());

			return s.equalsIgnoreCase("1") ? true : s.equalsIgnoreCase("0") ? false : false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * converts byte array into int
	 */
	private static int bytesToInt(byte[] bytes) 
	{
		try  {
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			return bb.getInt();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * converts byte array into long
	 */
	private static long bytesToLong(byte[] bytes) 
	{
		try  
		{
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			return bb.getLong();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Helper method to peek into a BufferedInputStream and read bundle ID 
	 * while not advancing the stream (will use mark and reset)
	 * @return
	 * 		the bundle id read from the stream or null if no id could be found due to wrong bundle format
	 * 		or invalid stream
	 */
	protected String parseBundleIDFromStartofInputStream()
	{
		try
		{
			if(input == null)
			{
				Log.e("parse bundleID", "input stream is null");
				return null;
			}
			if(!input.markSupported())
			{
				Log.e("parseBundleId", "failed to peek into stream, BufferedInputStream.mark() not supported");
				return null;
			}
			
			// peek at bundleID, increase buffer size to hold enough data
			input.mark(STAMP_SIZE+100);
			String bundleID = null;
			byte[] stamp = new byte[STAMP_SIZE];
			int read = -1;
			read = input.read(stamp, 0, STAMP_SIZE);
			
			if(read == STAMP_SIZE)
			{
				String strStamp = bytesToString(stamp);

				if(strStamp.equalsIgnoreCase(BUNDLESTAMP))
				{			
					// jump header size and read id
					byte[] temp = new byte[4 + CHECKSUM_SIZE];
					read = input.read(temp, 0, temp.length);
					temp = null;
					temp = new byte[BUNDLE_ITEM_ID_SIZE];
					read = input.read(temp, 0, temp.length);
					
					if(read == BUNDLE_ITEM_ID_SIZE)
						bundleID = bytesToString(temp);
				}
			}

			// reset stream to the mark and return ID
			input.reset();
			return bundleID;	
		}
		catch (FileNotFoundException e)
		{
			return null;
		}
		catch (IOException e)
		{
			return null;		
		}
	}

	protected static native byte[] decrypt(byte[] data, int len);
	protected static native byte[] encrypt(byte[] data, int len);
	protected static native byte[] decryptBundle(String bundleID, byte[] encKey, int encLen, byte[] encData, int encDataLen);
}

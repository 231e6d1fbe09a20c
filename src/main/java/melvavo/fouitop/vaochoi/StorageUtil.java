/*
 * Reports free space on external storage from the StatFs block size times the available blocks.
 * Any exception is logged and gives -1 bytes.
 */
package melvavo.fouitop.vaochoi;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {
	
	public static long getAvailableStorageBytes() {
		long bytesAvailable = -1;
		try {
		    StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
		    long blockSize = stats.getBlockSize();
		    @SuppressWarnings("deprecation")
			long availableBlocks = stats.getAvailableBlocks();
		    bytesAvailable = blockSize * availableBlocks;
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    return bytesAvailable;
	}
	
	public static long getAvailableStorageMb() {
		// Integer division: -1 becomes 0, so a failed query reads as no free space.
		return getAvailableStorageBytes() / 1024 / 1024;
	}
	
}

package evridor.sdk;

import java.util.Hashtable;

/**
 * Parsed file set: parallel arrays of path, name and size per file, plus a table from name to
 * array index. It can be enabled only if it was loaded from data.
 */
public final class FileSetInfo {

	private static final char SEPARATOR = ',';

	String[] names;

	String[] paths;

	int[] sizes;

	long totalSize;

	int fileCount;

	Hashtable nameIndex;

	boolean enabled;

	boolean loaded;

	private FileSetInfo(long totalSize, int fileCount, Hashtable nameIndex, 
			String[] paths, String[] names, int[] sizes, boolean flag) {
		this.totalSize = totalSize;
		this.fileCount = fileCount;
		this.nameIndex = nameIndex;
		this.paths = paths;
		this.names = names;
		this.sizes = sizes;
		this.loaded = flag;
	}

	/**
	 * Parse file set info.
	 *
	 * @param data the configuration information
	 * @return the parsed file set info
	 * @throws IllegalArgumentException if data is invalid
	 */
	public static FileSetInfo parse(String[] data) {
		// Null or empty data gives an unloaded set with zero counts and null arrays. Non-numeric
		// fields throw NumberFormatException, and a negative file count throws
		// NegativeArraySizeException.
		if (FeatureFlags.flagOne) {
			Log2.log("createInstance", 16384L, (byte) 8);
		}

		int fileCount = 0;
		long totalSize = 0L;
		Hashtable nameIdx = null;
		String[] paths = null;
		String[] names = null;
		int[] sizes = null;

		if (data != null && data.length != 0) {
			// extract total size and total files count
			String[] props = StringUtil2.split(data[0], SEPARATOR, false);

			if (props == null || props.length != 2) {
				throw new IllegalArgumentException(
				"invalid fileset info");
			}

			totalSize = Long.parseLong(props[0]);
			fileCount = Integer.parseInt(props[1]);

			// size arrays
			paths = new String[fileCount];
			names = new String[fileCount];
			sizes = new int[fileCount];
			nameIdx = new Hashtable();

			int i = 1;

			// i stays one ahead of j because data[0] is the header, so data needs at least
			// fileCount + 1 entries.
			for (int j = 0; j < fileCount; ++j, ++i) {
				props = StringUtil2.split(data[i], SEPARATOR, false);

				if (props == null || props.length != 3) {
					throw new IllegalArgumentException("invalid file info");
				}
				paths[j] = props[0];
				// An empty name falls back to the path. With duplicate names, the later put wins,
				// so the index points to the last file.
				names[j] = props[1].equals("") ? props[0] : 
					props[1];
				sizes[j] = Integer.parseInt(props[2]);
				nameIdx.put(names[j], new Integer(j));
			}

			return new FileSetInfo(totalSize, fileCount, nameIdx, paths,
					names, sizes, true);
		}

		return new FileSetInfo(totalSize, fileCount, nameIdx, paths, names, 
				sizes, false);
	}

	/**
	 * Enable/disable file set.
	 *
	 * @param flag
	 *                if true then enable, otherwise disable
	 */
	void setEnabled(boolean flag) {
		// Enabling has no effect on an unloaded set, so isEnabled stays false.
		enabled = loaded && flag;
	}

	/**
	 * Check if file set is enabled.
	 *
	 * @return true, if is enabled
	 */
	boolean isEnabled() {
		return loaded && enabled;
	}
}

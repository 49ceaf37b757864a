/*
 * Loads strings, bitmaps and raw bytes out of one zip archive kept in the application's assets.
 * When that archive cannot be opened, it falls back to another installed package's assets. The
 * constructor fixes the AssetManager and a screen-density folder prefix, and the loaders reuse
 * both. Each loader opens a fresh stream over the archive, walks its entries in order until a name
 * matches, reads that entry straight from the ZipInputStream, and closes the streams in finally.
 * Image and string lookups compare lowercased entry names, while readEntryBytes compares names
 * exactly.
 */
package evridor.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.evridor.common.internal.NBIContextImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ResourceLoader2 {

	private AssetManager assets;
	/**
	 * One of the four folder prefixes, always ending in "/". It is prepended to image file names
	 * when matching entries.
	 */
	private String densityDir;
	/**
	 * Path of the zip archive inside the assets. Every loader reopens it from the start.
	 */
	private String assetPath;

	private final static String mediumResDir = "medium_res/";
	private final static String highResDir = "high_res/";
	private final static String extraHighResDir = "extra_high_res/";
	private final static String lowResDir = "low_res/";
	private final static String valuesDir = "values/";
	private final static String stringTag = "string";
	private final static String nameAttribute = "name";

	/**
	 * Throws RuntimeException when the archive cannot be opened locally and the fallback package
	 * is not installed.
	 */
	public ResourceLoader2(Context context, String assetRelativePath) {
		this.assetPath = assetRelativePath;
		assets = openAssets(context, assetPath);
		this.densityDir = resolveDensityDir(context);
	}

	/**
	 * This reads strings xml file and puts its name/value pairs into the
	 * given table
	 * 
	 * @throws IOException
	 */
	private void readStringResources(InputStream input,
			Hashtable<String, String> strings) throws IOException {
		Node node;
		Element element;
		Document doc;
		String key;
		String value;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
				// parser does not support these features
			}
			DocumentBuilder db = factory.newDocumentBuilder();
			InputSource is = new InputSource(input);
			doc = db.parse(is);
			// Merging adjacent text nodes lets the first child below hold a string's whole text.
			doc.getDocumentElement().normalize();
			NodeList nodes = doc.getElementsByTagName(stringTag);
			for (int i = 0; i < nodes.getLength(); i++) {
				node = nodes.item(i);
				element = (Element) node;
				key = element.getAttribute(nameAttribute);
				// An element with no child, such as <string name="x"/>, makes item(0) null. The
				// resulting NullPointerException is caught below and reported as IOException.
				value = element.getChildNodes().item(0).getNodeValue();
				// A repeated name overwrites the earlier value in the table.
				if (key != null && value != null)
					strings.put(key, value);
			}
		} catch (Exception x) {
			// Every parse or read failure surfaces as IOException. loadStringsFromZip turns that
			// into IllegalArgumentException.
			throw new IOException();
		}

	}

	/**
	 * Probes the archive by opening and closing it. If that fails, it returns the fallback
	 * package's assets without probing them.
	 */
	@SuppressWarnings("null")
	private AssetManager openAssets(Context context, String assetPath) {
		AssetManager assets = null;
		assets = context.getResources().getAssets();
		InputStream openTest = null;
		
		try {
			openTest = assets.open(assetPath);
			openTest.close();
		} catch (IOException ioe) {
			assets = null;
		}
		if (assets == null) {
			PackageManager pkgManager = context.getPackageManager();
			Resources extRes;
			try {
				extRes = pkgManager
						.getResourcesForApplication("com.telecomsys.nbi.service");
			} catch (PackageManager.NameNotFoundException nnf) {
				throw new RuntimeException("Failed to locate " + assetPath);
			}
			return extRes.getAssets();
		}
		return assets;
	}
	
	/**
	 * This reads image file from given zip archive. it considers the density
	 * directory of the device to select the image
	 * 
	 * @param fileName
	 * @return Bitmap
	 */
	public Bitmap loadImage(String fileName) {
		Bitmap image = null;

		ZipInputStream zis = null;
		BufferedInputStream bis = null;
		InputStream is = null;

		try {

			is = assets.open(assetPath);
			bis = new BufferedInputStream(is);
			zis = new ZipInputStream(bis);
			ZipEntry entry;

			while ((entry = zis.getNextEntry()) != null) {

				// Entry names are lowercased before comparing, so fileName must be lowercase.
				// Example: "pin.png" on a medium-density phone matches the entry
				// "medium_res/pin.png".
				if (entry.getName().toLowerCase().equals(densityDir + fileName)) {
					Log3.logText("INFO", "Image found, unzip it and provide to system call");
					// The stream is positioned at the matched entry's data. decodeStream returns
					// null if that data is not an image.
					image = BitmapFactory.decodeStream(zis);
					break;
				}
			}

		} catch (IOException ioe) {
			// IO errors are only printed, so the caller gets null, the same as when nothing
			// matches.
			ioe.printStackTrace();
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}

		return image;
	}

	/**
	 * The whole entry is held in memory. The result is null when readEntryBytes finds nothing or
	 * fails.
	 */
	public InputStream openResourceStream(Context context, String resourcePath) {
	    byte[] data = readEntryBytes(context, resourcePath);
	    if (data != null) {
	        return new ByteArrayInputStream(data);
	    }
	    return null;
	}

	String resolveDensityDir(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		float dpi = dm.density;
		// Converts pixels to density-independent units with integer arithmetic, pixels × 160 /
		// densityDpi. Example: 1280 px wide at 160 dpi gives 1280.
		int screen_w = Math.round(dm.widthPixels * DisplayMetrics.DENSITY_DEFAULT / dm.densityDpi);
		int screen_h = Math.round(dm.heightPixels * DisplayMetrics.DENSITY_DEFAULT / dm.densityDpi);

		boolean isTablet = false;
		// A tablet is at least 960×720 or 720×920 in those units. A 1280×800 landscape screen at
		// 160 dpi qualifies.
		if ((screen_w >= 960 && screen_h >= 720) || (screen_w >= 720 && screen_h >= 920)) {
			isTablet = true;
		}

		// A scale of exactly 2.0 picks extra_high_res/. Exactly 1.0 picks high_res/ on tablets and
		// medium_res/ otherwise. Below 1.0 picks low_res/, and any other scale, such as 1.5 or
		// 3.0, picks high_res/.
		if (dpi == 2.0f) {
			return extraHighResDir;
		} else if (dpi == 1.0f) {
			if (isTablet) {
				return highResDir;
			} else {
				return mediumResDir;
			}
		} else if (dpi < 1.0f) {
			return lowResDir;
		} else {
			return highResDir;
		}

	}

	/**
	 * This reads strings file from given zip archive and fills the given
	 * hashtable with name/value pairs
	 * 
	 * @param fileName
	 * @param strings
	 * @throws IllegalArgumentException
	 */
	public void loadStringsFromZip(String fileName,
			Hashtable<String, String> strings) {
		InputStream is = null;
		ZipInputStream zis = null;
		// Once a directory entry ending in "values/" is seen, this stays true for the rest of the
		// scan. Only files listed after such a directory entry are checked, so an archive without
		// directory entries never matches.
		boolean inValuesFolder = false;
		try {

			is = assets.open(assetPath);
			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					if (entry.getName().toLowerCase().endsWith(valuesDir)) {
						inValuesFolder = true;
					}
				} else {
					if (inValuesFolder) {
						// Matching is by suffix on the lowercased name. A missing file leaves the
						// table unchanged and raises no exception.
						if (entry.getName().toLowerCase().endsWith(fileName)) {
							readStringResources(zis, strings);
							break;
						}
					}
				}
			}

		} catch (IOException e) {
			// Both IO failures and parse failures from readStringResources end up here, with the
			// original exception kept as the cause.
			IllegalArgumentException t = new IllegalArgumentException("File "
					+ fileName + " doesn't exist or incorrect");
			t.initCause(e);
			throw t;
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// ignore it
			}
		}
	}

	/**
	 * This reads all png images from the current density directory and puts
	 * them into the given hashtable with name and bitmap image.
	 * Name is stripped of the directory.
	 */
	public void loadImagesFromZip(Hashtable<String, Bitmap> images) {
		InputStream is = null;
		ZipInputStream zis = null;
		BufferedInputStream bis = null;
		ZipEntry entry;

		// Length of the density prefix, used to strip it from each key. Example:
		// "high_res/pin.png" is stored as "pin.png". A nested "high_res/icons/a.png" keeps
		// "icons/a.png".
		int startIndex = densityDir.length();

		try {

			is = assets.open(assetPath);
			bis = new BufferedInputStream(is);
			zis = new ZipInputStream(bis);

			while ((entry = zis.getNextEntry()) != null) {
				String entryName = null;
				if (entry.isDirectory()) {
					continue;
				} 
				entryName = entry.getName().toLowerCase();

				// Lowercasing makes both the prefix test and the stored keys case-insensitive.
				if (entryName.startsWith(densityDir) && entryName.endsWith(".png")) {
					String imgName = entryName.substring(startIndex);
					// each image not yet in the table is added for
					// further consumption
					if(images.get(imgName) == null)
						images.put(imgName, BitmapFactory.decodeStream(zis));
				} 
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}

	}

	/**
	 * Maps the resource type to a folder, and names containing "-tone" go to the tone folder
	 * instead. Example: navres with "beep-tone.aac" reads "tones/beep-tone.aac". The lookup is an
	 * exact, case-sensitive entry match.
	 */
	public byte[] loadResource(String name, NBIContextImpl.ResSource resType) {
		String filePath = null;
		switch(resType){
		case navres:
			filePath = "audio/";
			if(name.contains("-tone")){
				filePath = "tones/";
			}
			break;
		case mapres:
			filePath = "voices/aac/enUS-female-5-aac-v3/";
			if(name.contains("-tone")){
				filePath = "voices/aac/tones/";
			}
			break;
		}
		return readEntryBytes(null, filePath+name);
	}
	
	/**
	 * This reads navigation image file from the routing icons directory of
	 * given zip archive
	 * 
	 * @param fileName
	 * @return Bitmap
	 */
	public Bitmap loadNavImage(String fileName) {
		Bitmap image = null;

		ZipInputStream zis = null;
		BufferedInputStream bis = null;
		InputStream is = null;

		try {

			is = assets.open(assetPath);
			bis = new BufferedInputStream(is);
			zis = new ZipInputStream(bis);
			ZipEntry entry;

			while ((entry = zis.getNextEntry()) != null) {

				// Looks only in routing_icons/, whatever the screen density. The name is compared
				// lowercased.
				if (entry.getName().toLowerCase().equals("routing_icons/" + fileName)) {
					Log3.logText("INFO", "NavImage found, unzip it and provide to system call");
					image = BitmapFactory.decodeStream(zis);
					break;
				}
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}

		return image;
	}

	

	/**
	 * Returns the full bytes of the entry whose name equals name exactly. It returns null when no
	 * entry matches or reading fails.
	 */
	public byte[] readEntryBytes(Context context, String name) {
		InputStream is = null;
		ZipInputStream zis = null;
		BufferedInputStream bis = null;
		byte[] bytes = null;
		try {
			AssetManager am = assets;
			if(context != null){
				context.getResources().getAssets();
			}
			is = am.open(assetPath);
			bis = new BufferedInputStream(is);
			zis = new ZipInputStream(bis);
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if (entry.getName().equals(name)) {
					// getSize returns -1 when the entry header has no size, which sends the read
					// down the buffered branch below.
					int entryLength = (int) entry.getSize();
					// A size missing from the entry's header (-1) is found by reading the entry to
					// its end.
					if (entryLength < 0) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int n;
						while ((n = zis.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
						bytes = out.toByteArray();
						break;
					}
					// With a known size, reads are repeated until the buffer is full or the stream
					// ends. A zero-length entry skips the loop.
					bytes = new byte[entryLength];
					int br = zis.read(bytes, 0, bytes.length);
					int totalRead = br;
					while (bytes.length != 0 && br != -1 && totalRead != entryLength) {
						br = zis.read(bytes, totalRead, bytes.length - totalRead);
						totalRead += br;
					}
					break;
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
		return bytes;
	}

}

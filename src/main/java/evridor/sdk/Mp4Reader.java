/*
 * Parses an MP4 stream into a tree of Atom objects under a synthetic root atom, and can write that
 * tree back out. read loops over atom headers, each a 4-byte size and a 4-byte name, and
 * dispatches on the name. Container atoms (moov, trak, mdia, minf, stbl) become the new parent
 * without reading their bodies, so their children are read next. Leaf atoms read their own body
 * and step back to their parent. parentAtom and currentAtom form a cursor into the tree that every
 * read method shares, and the public atom fields keep the atoms found for later use.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class Mp4Reader
{
	//Atoms we check for
	public static String FTYP = "ftyp";
	public static String MOOV = "moov";
	public static String MVHD = "mvhd";
	public static String TRAK = "trak";
	public static String TKHD = "tkhd";
	public static String MDIA = "mdia";
	public static String MDHD = "mdhd";
	public static String HDLR = "hdlr";
	public static String MINF = "minf";
	public static String SMHD = "smhd";
	public static String DINF = "dinf";
	public static String STSD = "stsd";
	public static String STTS = "stts";
	public static String STSC = "stsc";
	public static String STSZ = "stsz";
	public static String STCO = "stco";
	public static String UDTA = "udta";
	public static String FREE = "free";
	public static String MDAT = "mdat";
	public static String STBL = "stbl";

	//Atoms we are interested in
	public Atom minfAtom;
	public Atom stblAtom;
	public TimeToSampleAtom sttsAtom;
	public StscAtom stscAtom;
	public SampleSizeAtom stszAtom;
	public StszAtom stcoAtom;
	public Atom freeAtom;
	public Atom mdatAtom;
	public Atom moovAtom;
	public MovieHeaderAtom mvhdAtom;
	public Atom trakAtom;
	public TkhdAtom tkhdAtom;
	public Atom mdiaAtom;
	public MediaHeaderAtom mdhdAtom;
	//State kept while reading the file
	private Atom rootAtom = null;
	private Atom currentAtom = null;
	/**
	 * Size and name of the atom whose header was read last; each read method builds its atom from
	 * them.
	 */
	private int atomSize = -1;
	private String atomName = null;
	//Parent of the atom being read
	private Atom parentAtom = null;

	public Mp4Reader()
	{
	}

	/**
	 * The root's size is whatever available() reports at the start, not a size read from the
	 * stream; if that call throws, read returns null. Only one tree is held, so each call replaces
	 * the previous root.
	 */
	public Atom read(DataInputStream fileInputStream)
	{
		rootAtom = new Atom();
		try
		{
			atomSize = fileInputStream.available();
		}
		catch (Exception e)
		{
			System.out.println("Error: AAC_reader.read()");
			System.out.println(e.toString());
			atomSize = -1;
			return null;
		}
		rootAtom.setSize(atomSize);
		rootAtom.setType(Atom.ROOT_NAME);
		parentAtom = rootAtom;
		// The loop ends once available() reports no bytes left or throws.
		while (hasMoreData(fileInputStream))
		{
			atomSize = readAtomSize(fileInputStream);
			atomName = readAtomName(fileInputStream);

			System.out.println("Found node:" + atomName + " with size:" + atomSize);
			if (atomName.equals(FTYP))
			{
				readFileType(fileInputStream);
			}
			else if (atomName.equals(MOOV))
			{
				readMovieBox(fileInputStream);
			}
			else if (atomName.equals(MVHD))
			{
				readMovieHeader(fileInputStream);
			}
			else if (atomName.equals(TRAK))
			{
				readTrackBox(fileInputStream);
			}
			else if (atomName.equals(TKHD))
			{
				readTrackHeader(fileInputStream);
			}
			else if (atomName.equals(MDIA))
			{
				readMediaBox(fileInputStream);
			}
			else if (atomName.equals(MDHD))
			{
				readMediaHeader(fileInputStream);
			}
			else if (atomName.equals(HDLR))
			{
				readHandler(fileInputStream);
			}
			else if (atomName.equals(MINF))
			{
				readMediaInfoBox(fileInputStream);
			}
			else if (atomName.equals(STBL))
			{
				readSampleTableBox(fileInputStream);
			}
			else if (atomName.equals(SMHD))
			{
				readSoundHeader(fileInputStream);
			}
			else if (atomName.equals(DINF))
			{
				readDataInfo(fileInputStream);
			}
			else if (atomName.equals(STSD))
			{
				readSampleDescription(fileInputStream);
			}
			else if (atomName.equals(STTS))
			{
				readTimeToSample(fileInputStream);
			}
			else if (atomName.equals(STSC))
			{
				readSampleToChunk(fileInputStream);
			}
			else if (atomName.equals(STSZ))
			{
				readSampleSize(fileInputStream);
			}
			else if (atomName.equals(STCO))
			{
				readChunkOffset(fileInputStream);
			}
			else if (atomName.equals(UDTA))
			{
				readUserData(fileInputStream);
			}
			else if (atomName.equals(FREE))
			{
				readFreeBox(fileInputStream);
			}
			else if (atomName.equals(MDAT))
			{
				readMediaData(fileInputStream);
			}
			else if (atomSize >= 8)
			{
				currentAtom = new Atom(atomSize, atomName);
				currentAtom.readAtom(fileInputStream);
				parentAtom.addChild(currentAtom);
				ascend();
			}

		}
		System.out.println("Done");
		return rootAtom;
	}

	/**
	 * Needs a prior read, which creates rootAtom; the whole tree is written through the root
	 * atom's writeAtom.
	 */
	public void write(DataOutputStream outputStream)
	{
		rootAtom.writeAtom(outputStream);
	}

	public void readFileType(DataInputStream fileInputStream)
	{
		currentAtom = new Atom(atomSize, atomName);
		parentAtom.addChild(currentAtom);
		currentAtom.readAtom(fileInputStream);
		ascend();
	}

	/**
	 * Containers add themselves to the tree and descend without reading their contents, so the
	 * loop's next header is taken as their first child.
	 */
	public void readMovieBox(DataInputStream fileInputStream)
	{
		moovAtom = new Atom(atomSize, atomName);
		currentAtom = moovAtom;
		parentAtom.addChild(currentAtom);
		descend();
	}

	public void readMovieHeader(DataInputStream fileInputStream)
	{
		// Leaf handlers build a typed atom where one exists, mvhd here, let it read its own body,
		// attach it to the current parent and step back up.
		mvhdAtom = new MovieHeaderAtom(atomSize, atomName);
		currentAtom = mvhdAtom;
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	public void readTrackBox(DataInputStream fileInputStream)
	{
		trakAtom = new Atom(atomSize, atomName);
		currentAtom = trakAtom;
		parentAtom.addChild(currentAtom);
		descend();
	}

	public void readTrackHeader(DataInputStream fileInputStream)
	{
		tkhdAtom = new TkhdAtom(atomSize, atomName);
		currentAtom = tkhdAtom;
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	public void readMediaBox(DataInputStream fileInputStream)
	{
		mdiaAtom = new Atom(atomSize, atomName);
		currentAtom = mdiaAtom;
		parentAtom.addChild(currentAtom);
		descend();
	}

	public void readMediaHeader(DataInputStream fileInputStream)
	{
		mdhdAtom = new MediaHeaderAtom(atomSize, atomName);
		currentAtom = mdhdAtom;
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	public void readHandler(DataInputStream fileInputStream)
	{
		currentAtom = new Atom(atomSize, atomName);
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	public void readMediaInfoBox(DataInputStream fileInputStream)
	{
		minfAtom = new Atom(atomSize, atomName);
		currentAtom = minfAtom;
		parentAtom.addChild(currentAtom);
		descend();
	}

	public void readSoundHeader(DataInputStream fileInputStream)
	{
		currentAtom = new Atom(atomSize, atomName);
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	public void readDataInfo(DataInputStream fileInputStream)
	{
		currentAtom = new Atom(atomSize, atomName);
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	public void readSampleTableBox(DataInputStream fileInputStream)
	{
		stblAtom = new Atom(atomSize, atomName);
		currentAtom = stblAtom;
		parentAtom.addChild(currentAtom);
		descend();
	}

	public void readSampleDescription(DataInputStream fileInputStream)
	{
		currentAtom = new Atom(atomSize, atomName);
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	public void readTimeToSample(DataInputStream fileInputStream)
	{
		sttsAtom = new TimeToSampleAtom(atomSize, atomName);
		currentAtom = sttsAtom;
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	public void readSampleToChunk(DataInputStream fileInputStream)
	{
		stscAtom = new StscAtom(atomSize, atomName);
		currentAtom = stscAtom;
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	public void readSampleSize(DataInputStream fileInputStream)
	{
		stszAtom = new SampleSizeAtom(atomSize, atomName);
		currentAtom = stszAtom;
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	/**
	 * ascend runs five times after this atom. Given the nesting moov, trak, mdia, minf, stbl that
	 * the descend calls build, the first call returns to stbl and the next four climb to minf,
	 * mdia, trak and then moov. A following trak or udta therefore attaches to the movie box.
	 */
	public void readChunkOffset(DataInputStream fileInputStream)
	{
		stcoAtom = new StszAtom(atomSize, atomName);
		currentAtom = stcoAtom;
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
		ascend();
		ascend();
		ascend();
		ascend();
	}

	/**
	 * Two ascend calls: the first returns to the container of udta, the second climbs one level
	 * above it. For a udta inside moov this ends at the root.
	 */
	public void readUserData(DataInputStream fileInputStream)
	{
		currentAtom = new Atom(atomSize, atomName);
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
		ascend();
	}

	public void readFreeBox(DataInputStream fileInputStream)
	{
		freeAtom = new Atom(atomSize, atomName);
		currentAtom = freeAtom;
		parentAtom.addChild(currentAtom);
		currentAtom.readAtom(fileInputStream);
		ascend();
	}

	public void readMediaData(DataInputStream fileInputStream)
	{
		mdatAtom = new Atom(atomSize, atomName);
		currentAtom = mdatAtom;
		currentAtom.readAtom(fileInputStream);
		parentAtom.addChild(currentAtom);
		ascend();
	}

	private void ascend()
	{
		// Both pointers move to the current atom's parent. After a leaf, parentAtom ends on the
		// leaf's container, so one call returns to that container; each further call climbs one
		// more level.
		parentAtom = currentAtom.getParent();
		currentAtom = currentAtom.getParent();
	}

	private byte[] readAtomData(DataInputStream fileInputStream, int size)
	{
		byte[] dataBuff = new byte[size];
		try
		{
			fileInputStream.read(dataBuff);
		}
		catch (Exception e)
		{
			System.out.println("Error: AAC_reader.getAtomData()");
			System.out.println(e.toString());
			return null;
		}
		return dataBuff;
	}

	/**
	 * Makes the just-added container the parent of what follows; currentAtom stays null until the
	 * next atom is built.
	 */
	private void descend()
	{
		parentAtom = currentAtom;
		currentAtom =  null;
	}

	private boolean hasMoreData(DataInputStream fileInputStream)
	{
		try
		{
			if (fileInputStream.available() > 0)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			System.out.println("Error: AAC_reader.dataAvailable()");
			System.out.println(e.toString());
		}
		return false;
	}

	/**
	 * Reads the big-endian 4-byte size; returns -1 if the stream fails, for example at the end of
	 * the data.
	 */
	private int readAtomSize(DataInputStream fileInputStream)
	{
		int atomSize;
		try
		{

			atomSize = fileInputStream.readInt();
		}
		catch (Exception e)
		{
			System.out.println("Error: AAC_reader.getAtomSize()");
			System.out.println(e.toString());
			atomSize = -1;
		}
		return atomSize;
	}

	/**
	 * Decodes the 4 bytes with the platform's default charset. A short read leaves trailing zero
	 * bytes in the name, and a failure returns null.
	 */
	private String readAtomName(DataInputStream fileInputStream)
	{
		String atomName;
		byte[] tmpArray = new byte[4];

		try
		{

			fileInputStream.read(tmpArray);
			atomName = new String(tmpArray);
		}
		catch (Exception e)
		{
			System.out.println("Error: AAC_reader.getAtomName()");
			System.out.println(e.toString());
			atomName = null;
		}
		return atomName;
	}

}

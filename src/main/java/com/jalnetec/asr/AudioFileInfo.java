package com.jalnetec.asr;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import evridor.sdk.MapContentInfo;

/**
 * Describes one audio file as map content. getName returns the format, not the file name, and the
 * file name is only reachable through getAudioFileNames.
 */
public final class AudioFileInfo implements MapContentInfo
{
	/**
	 * Listener to be notified of state changes of an audio file.
	 */
	public interface AudioFileListener
	{
		/**
		 * Notifies that the audio file has been started.
		 * @param info Started audio file
		 */
		public void onStarted (MapContentInfo info);

		/**
		 * Notifies that the audio file has been finished.
		 * @param info Finished audio file
		 */
		public void onFinished (MapContentInfo info);
	}

	private boolean finished;

	private boolean started;
	/**
	 * Must not be null, because start and stop call it without a check.
	 */
	private final AudioFileListener listener;
	private final String fileName;

	private final String format;

	private final byte kind;

	/**
	 * Constructs an audio file description.
	 * @param listener Reference to interface that is going to be notified about
	 * state changes.
	 * @param fileName Name of file
	 * @param format Format of audio file.
	 * @param kind Content type.
	 */
	public AudioFileInfo (AudioFileListener listener, String fileName, String format,
			byte kind)
	{
		this.listener = listener;
		this.fileName = fileName;
		this.format = format;
		this.kind = kind;
	}

	/**
	 * Returns the format of the audio file.
	 * @return Format of audio file.
	 */
	@Override
	public String getName ()
	{
		return format;
	}

	/**
	 * Returns content type.
	 * @return Content type.
	 */
	@Override
	public byte getKind ()
	{
		return kind;
	}

	/**
	 * Returns the files of this audio content.
	 * @return Enumeration holding the single file name.
	 */
	@Override
	public Enumeration getAudioFileNames ()
	{
		// Each call returns a fresh enumeration that yields fileName exactly once and then throws
		// NoSuchElementException.
		return new Enumeration()
		{
			private int count;

			@Override
			public boolean hasMoreElements ()
			{
				return count == 0;
			}

			@Override
			public Object nextElement ()
			{
				if (count > 0) {
					throw new NoSuchElementException();
				}
				count++;
				return fileName;
			}
		};
	}

	/**
	 * Checks whether the file is started and not yet finished.
	 * @return True if file is started and not finished.
	 */
	@Override
	public boolean isInProgress ()
	{
		// True only between start and stop. If stop is called before start, this never becomes
		// true.
		return started && !finished;
	}

	/**
	 * Marks the file as finished and notifies the listener.
	 */
	@Override
	public void stop ()
	{
		// The flag is set before the callback, so isCompleted already reads true inside
		// onFinished.
		finished = true;
		listener.onFinished(this);
	}

	/**
	 * Checks whether the file is finished.
	 * @return True if file is finished.
	 */
	@Override
	public boolean isCompleted ()
	{
		return finished;
	}

	/**
	 * Marks the file as started and notifies the listener.
	 */
	@Override
	public void start ()
	{
		// The flag is set before the callback, so isInProgress reads true inside onStarted unless
		// stop already ran.
		started = true;
		listener.onStarted(this);
	}

	@Override
	public String toString ()
	{
		return new StringBuffer().append(AudioFileInfo.class).append("-")
			.append("type=" + kind).append(";").append("fileName=" + fileName)
			.toString();
	}
}

/*
 * Plays one WAV file at a time through a single shared Clip. The play harbor releases any current
 * clip before opening the named file, and the stop harbor does the same release without starting
 * anything. Playback goes on after start returns.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Plays WAV files.
 */
public class WavFilePlayerWidget extends Widget
{
	/**
	 * Null when nothing has been opened, or after stopClip.
	 */
	private Clip clip;
	
	public WavFilePlayerWidget()
	{
		name = "WAV File Player";
		description = "Plays a WAV file.";
		icon = "wavPlayer.png";
		init();
		createHarbors();
	}
	
	/**
	 * Stops and releases the clip playing, if any.
	 */
	private void stopClip()
	{
		if(clip != null)
		{
			clip.stop();
			clip.close();
			// Clearing the field makes a second stop do nothing.
			clip = null;
		}
	}
	
	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("play", "Play a WAV file, stopping the one playing.")
		{
			{
				this.addInputDock("fileName", new InputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				String fileName = (String)this.getInputDock("fileName").getCargo();
				// Stopping first means a new play cuts off the old sound instead of mixing with
				// it.
				stopClip();
				
				try
				{
					clip = AudioSystem.getClip();
					clip.open(AudioSystem.getAudioInputStream(new File(fileName)));
					clip.start();
				}
				// With no audio device getClip throws IllegalArgumentException or
				// LineUnavailableException.
				catch(UnsupportedAudioFileException | IOException | LineUnavailableException | IllegalArgumentException e)
				{
					// Errors are only logged; no exception leaves the harbor.
					System.out.println("Can't play " + fileName + ": " + e);
				}
			}
		});
		
		addHarbor(new Harbor("stop", "Stop the WAV file playing.")
		{
			{
				this.addInputDock("trigger", new InputDock(Empty.class));
			}
			
			@Override
			public void trigger()
			{
				stopClip();
			}
		});
	}
}
